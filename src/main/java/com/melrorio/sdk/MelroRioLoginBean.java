/*
 * Holds the fields of a login reply (result code, date, passport, detail, uid, nickname and md5)
 * as plain strings behind getters and setters, with no checks or conversion.
 */
package com.melrorio.sdk;

public class MelroRioLoginBean {
	private String hret;
	private String date;
	private String passport;
	private String detail;
	private String uid;
	private String nickname;
	private String md5;
	/**
	 * Each setter stores its argument as given, null included, and each getter returns it
	 * unchanged.
	 */
	public void setHret(String hret) {
		this.hret = hret;
		
	}
	public String getHret() {
		return hret;
	}
	public void setPassport(String passport) {
		this.passport = passport;
	}
	public String getPassport() {
		return passport;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
		
	}
	public String getMd5() {
		return md5;
	}
	public void setUid(String uid) {
		this.uid = uid;
		
	}
	public String getUid() {
		return uid;
	}
	public void setDate(String date) {
		this.date = date;
		
	}
	public String getDate() {
		return date;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
		
	}
	public String getNickname() {
		return nickname;
	}
	public void setDetail(String detail) {
		this.detail = detail;
		
	}
	public String getDetail() {
		return detail;
	}
}
