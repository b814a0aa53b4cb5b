/*
 * Plain holder for one notice's id, image URL, hyperlink URL and type, each a String set and read
 * through its own accessor pair with no checks or defaults, so any field never set stays null.
 */
package com.melrorio.sdk;

public class MelroRioNoticeBean {

	private String noticeID;
	private String noticeImgUrl;
	private String hyperLinkUrl;
	private String noticeType;
	
	public String getNoticeID() {
		return noticeID;
	}
	public void setNoticeID(String noticeID) {
		this.noticeID = noticeID;
	}
	public void setNoticeImgUrl(String noticeImgUrl) {
		this.noticeImgUrl = noticeImgUrl;
	}
	public String getNoticeImgUrl() {
		return noticeImgUrl;
	}
	public void setHyperLinkUrl(String hyperLinkUrl) {
		this.hyperLinkUrl = hyperLinkUrl;
	}
	public String getHyperLinkUrl() {
		return hyperLinkUrl;
	}
	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}
	public String getNoticeType() {
		return noticeType;
	}
}
