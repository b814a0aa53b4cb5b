/*
 * Holds one recommended-game entry: icon URL, title, description, details URL, direct download URL
 * and package name. All six are plain strings stored and returned by their accessor pairs without
 * validation.
 */
package com.melrorio.sdk;

public class MelroRioRecomBean { 
	
	private String recomIconUrl; //推荐图标
	private String recomTitle;//推荐标题
	private String recomInfo;//推荐详情
	private String recomDetailUrl;//详情url
	private String recomDownUrl;//下载url，直接下载
	
	private String recomPackage; //推荐游戏包名
	
	/**
	 * Leaves every field null until its setter is called.
	 */
	public MelroRioRecomBean(){
		
	}
	
	public void setRecomIconUrl(String recomIconUrl){
		this.recomIconUrl = recomIconUrl;
	}
	
	public String getRecomIconUrl(){
		return recomIconUrl;
	}
	
	public void setRecomTitle(String recomTitle){
		this.recomTitle = recomTitle;
	}
	
	public String getRecomTitle(){
		return recomTitle;
	}
	
	public void setRecomInfo(String recomInfo){
		this.recomInfo = recomInfo;
	}
	
	public String getRecomInfo(){
		return recomInfo;
	}
	
	public void setRecomDetailUrl(String recomDetailUrl){
		this.recomDetailUrl = recomDetailUrl;
	}
	
	public String getRecomDetailUrl(){
		return recomDetailUrl;
	}
	
	public void setRecomDownUrl(String recomDownUrl){
		this.recomDownUrl = recomDownUrl;
	}
	
	public String getRecomDownUrl(){
		return recomDownUrl;
	}
	
	public void setRecomPackage(String recomPackage){
		this.recomPackage = recomPackage;
	}
	
	public String getRecomPackage(){
		return recomPackage;
	}
}
