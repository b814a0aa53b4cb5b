/*
 * firstCharToUpper throws on null or on an empty string, because substring(0, 1) needs at least
 * one character.
 */
package com.Aries.share.utils;

public class StringUtils {
	/**
	 * 首字母大写,其余不变: "cmcc" -> "Cmcc"
	 */
	public static String firstCharToUpper(String str) {
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}
}
