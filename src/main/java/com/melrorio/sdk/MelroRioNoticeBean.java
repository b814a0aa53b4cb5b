package com.melrorio.sdk;

/**
 * Holds one notice: its id, image URL, link URL and type. Fields stay null until set.
 */
public class MelroRioNoticeBean {

	private String noticeID;
	private String noticeImgUrl;
	private String hiperLinkUrl;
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
	public void setHiperLinkUrl(String hiperLinkUrl) {
		this.hiperLinkUrl = hiperLinkUrl;
	}
	public String getHiperLinkUrl() {
		return hiperLinkUrl;
	}
	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}
	public String getNoticeType() {
		return noticeType;
	}
}
