package com.melrorio.sdk;

/**
 * Listener told whether the new-mail check found new mail.
 */
public interface MelroRioNewEmail {
	/**
	 * 
	 * @param isExist 为true 表示有新邮件，为false表示没有新邮件
	 */
	public void isExistNewEmail(boolean isExist);

}
