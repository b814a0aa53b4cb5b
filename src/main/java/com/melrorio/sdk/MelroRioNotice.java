/*
 * Single-method callback that passes two strings, a type and a value, to its implementer.
 */
package com.melrorio.sdk;

public interface MelroRioNotice {
	void getSelectNoticeType(String type,String value);
}
