/*
 * Holds one push message for display: a title, body text, an update time kept as a string, and the
 * package and class name of what to open. Every field starts null and is only stored and returned
 * by its setter and getter, with no checks or conversion.
 */
package com.melrorio.sdk;

/**
 * 推送消息实体类
 *
 */
public class MelroRioPushBean { 
	
	private String pushTitle; //消息标题
	private String pushContent;//消息内容
	private String pushTime;//推送消息更新时间(date)
	private String pushStartPkg;//打开应用包名
	private String pushStartAct;//打开应用的类名
	
	public MelroRioPushBean(){
		
	}
	
	public void setPushTitle(String pushTitle){
		this.pushTitle = pushTitle;
	}
	
	public String getPushTitle(){
		return pushTitle;
	}
	
	public void setPushContent(String pushContent){
		this.pushContent = pushContent;
	}
	
	public String getPushContent(){
		return pushContent;
	}
	
	public void setPushTime(String pushTime){
		this.pushTime = pushTime;
	}
	
	public String getPushTime(){
		return pushTime;
	}
	
	public void setPushStartPkg(String pushStartPkg){
		this.pushStartPkg = pushStartPkg;
	}
	
	public String getPushStartPkg(){
		return pushStartPkg;
	}
	
	public void setPushStartAct(String pushStartAct){
		this.pushStartAct = pushStartAct;
	}
	
	public String getPushStartAct(){
		return pushStartAct;
	}	
		
}
