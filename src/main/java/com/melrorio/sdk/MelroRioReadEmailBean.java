/*
 * Carries the data read from one mail item: title, body, eight separate long amounts named gold1
 * to gold8, a gift-bag id and an integer points value. Each value is only stored and returned by
 * its matching accessor pair, with no checks.
 */
package com.melrorio.sdk;

/**
 * 邮箱读取数据实体
 *
 */
class MelroRioReadEmailBean {

	private String emailTitle;//邮箱标题
	private String emailContent;//邮箱内容
	
	/**
	 * The eight amounts are independent fields with one setter and getter each; any amount whose
	 * setter is never called reads as 0.
	 */
	private long gold1;
	private long gold2;
	private long gold3;
	private long gold4;
	private long gold5;
	private long gold6;
	private long gold7;
	private long gold8;
	
	private String giftbag;//礼包编号
	
	/**
	 * Starts at 0, so a bean whose setIntegral is never called reports zero points.
	 */
	private int integral = 0;//积分
	
	/**
	 * Package-private constructor, so only code in com.melrorio.sdk can create these beans.
	 */
	MelroRioReadEmailBean(){
		
	}
	
	public void setEmailTitle(String emailTitle){
		this.emailTitle = emailTitle;
	}
	
	public String getEmailTitle(){
		return emailTitle;
	}
	
	public void setEmailContent(String emailContent){
		this.emailContent = emailContent;
	}
	
	public String getEmailContent(){
		return emailContent;
	}	
	
	public void setGold1(long gold){
		this.gold1 = gold;
	}
	
	public long getGold1(){
		return gold1;
	}	
	
	public void setGold2(long gold){
		this.gold2 = gold;
	}
	
	public long getGold2(){
		return gold2;
	}	
	
	public void setGold3(long gold){
		this.gold3 = gold;
	}
	
	public long getGold3(){
		return gold3;
	}	
	
	public void setGold4(long gold){
		this.gold4 = gold;
	}
	
	public long getGold4(){
		return gold4;
	}	
	
	public void setGold5(long gold){
		this.gold5 = gold;
	}
	
	public long getGold5(){
		return gold5;
	}	
	
	public void setGold6(long gold){
		this.gold6 = gold;
	}
	
	public long getGold6(){
		return gold6;
	}	
	
	public void setGold7(long gold){
		this.gold7 = gold;
	}
	
	public long getGold7(){
		return gold7;
	}	
	
	public void setGold8(long gold){
		this.gold8 = gold;
	}
	
	public long getGold8(){
		return gold8;
	}	
	
	public void setGiftbag(String giftbag){
		this.giftbag = giftbag;
	}
	
	public String getGiftbag(){
		return giftbag;
	}	

	
	public void setIntegral(int integral){
		this.integral = integral;
	}
	
	public int getIntegral(){
		return integral;
	}	
}
