/*
 * Holds one ranking row as four strings and a boolean flag, each with a plain setter and getter
 * and no checks, so unset strings read as null and the flag as false.
 */
package com.melrorio.ranking;

public class MelroRioRankBean {
	private String userRankHead;
	private String userRankNick;
	private String userRankId;
	/**
	 * The score is kept as text, so any numeric ordering has to parse it first.
	 */
	private String userRankScore;
	private boolean userRankRed;
	
	public void setUserRankHead(String userRankHead){
		this.userRankHead = userRankHead;
	}
	public String getUserRankHead(){
		return userRankHead;
	}
	
	public void setUserRankNick(String userRankNick){
		this.userRankNick = userRankNick;
	}
	public String getUserRankNick(){
		return userRankNick;
	}
	
	public void setUserRankId(String userRankId){
		this.userRankId = userRankId;
	}
	public String getUserRankId(){
		return userRankId;
	}
	
	public void setUserRankScore(String userRankScore){
		this.userRankScore = userRankScore;
	}
	public String getUserRankScore(){
		return userRankScore;
	}	

	public void setUserRankRed(boolean userRankRed){
		this.userRankRed = userRankRed;
	}
	public boolean isUserRankRed(){
		return userRankRed;
	}
}
