/*
 * Holds two strings for a ranking title, a type and a name, through plain setters and getters;
 * both start as null.
 */
package com.melrorio.ranking;

public class MelroRioRankTitleBean {
	private String rankTitleType;
	private String rankTitleName;
	
	public void setRankTitleType(String rankTitleType){
		this.rankTitleType = rankTitleType;
	}
	public String getRankTitleType(){
		return rankTitleType;
	}
	
	public void setRankTitleName(String rankTitleName){
		this.rankTitleName = rankTitleName;
	}
	public String getRankTitleName(){
		return rankTitleName;
	}
}
