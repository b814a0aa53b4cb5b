/*
 * Sends postData as the sid form field through AriesHttpTask.request, the same path postRequest
 * takes.
 */
package com.melrorio.http;

import android.content.Context;

/**
 * https 地址的请求：与 AriesHttpTask.postRequest 相同的提交方式，走系统默认的证书校验。
 */
public class HttpsUtil {

	public static String postData(Context context, String url, String postData) {
		return AriesHttpTask.request(url, "sid=" + postData);
	}
}
