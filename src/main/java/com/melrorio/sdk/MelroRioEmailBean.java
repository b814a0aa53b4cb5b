/*
 * Holds one email entry as six String fields plus a read flag, each with a plain setter and getter
 * pair and no validation or conversion.
 */
package com.melrorio.sdk;

public class MelroRioEmailBean {
	/**
	 * The active flag, type and times are all kept as raw strings that callers must parse
	 * themselves, and every field stays null until it is set.
	 */
	private String
		emailTitle,
		emailID,
		emailIsActive,
		emailType,
		emailTimes,
		emailTimesStr;
	
	private boolean
		isReadEmail; //true =已经读取 false = 未读取邮件
	
	public void setEmailTimes(String emailTimes) {
		this.emailTimes = emailTimes;
	}
	public String getEmailTimes() {
		return this.emailTimes;
	}
	public void setEmailTimesStr(String emailTimesStr) {
		this.emailTimesStr = emailTimesStr;
	}
	public String getEmailTimesStr() {
		return this.emailTimesStr;
	}
	public void setEmailTitle(String emailTitle) {
		this.emailTitle = emailTitle;
	}
	public String getEmailTitle() {
		return this.emailTitle;
	}
	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}
	public String getEmailID() {
		return this.emailID;
	}
	public void setEmailIsActive(String emailIsActive) {
		this.emailIsActive = emailIsActive;
	}
	public String getEmailIsActive() {
		return this.emailIsActive;
	}
	public void setEmailType(String emailType) {
		this.emailType = emailType;
	}
	public String getEmailType() {
		return this.emailType;
	}
	
	public void setIsReadEmail(boolean isReadEmail) {
		this.isReadEmail = isReadEmail;
	}
	public boolean getIsReadEmail() {
		return this.isReadEmail;
	}
}
