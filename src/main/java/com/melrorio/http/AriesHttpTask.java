/*
 * Each call blocks the calling thread until the exchange ends or a 15-second connect or read
 * timeout hits, so Android callers must run it off the main thread. request is package-private and
 * is also called by HttpsUtil.
 */
package com.melrorio.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与SDK服务器的HTTP通讯。加密后的请求数据作为表单字段 sid 提交；失败（异常或非200）时返回 null。
 */
public class AriesHttpTask {

	private static final int TIMEOUT = 15000;

	public static String requestHttpContent(String url) {
		return request(url, null);
	}

	public static String postRequest(Context context, String url, String postData) {
		// postData is appended without URL encoding, so it must already be form-safe.
		return request(url, "sid=" + postData);
	}

	static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			// A null body means GET; a body switches the request to POST with a form content type.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// readReply's null for a non-200 status is passed through, just like the null returned
			// from the catch.
			return readReply(conn);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 回复正文(UTF-8);状态不是200时为 null */
	public static String readReply(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		// Copies in 4096-byte chunks until read stops returning data, then decodes the whole reply
		// as UTF-8.
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
