/*
 * Uploads one bitmap as a multipart POST in the background and reports the outcome on the UI
 * thread. doInBackground compresses the bitmap to JPEG at quality 90 in memory, writes a single
 * file part with the given file name, and returns the reply from AriesHttpTask.readReply. Any
 * exception sets the failed flag and returns null. onPostExecute picks the callback from that flag
 * rather than from the result, so a null reply without an exception still goes to onSuccess.
 */
package com.melrorio.uploadimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.melrorio.http.AriesHttpTask;
import com.melrorio.sdk.MelroRioHttpParams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传头像：execute(Bitmap 图片, String 文件名)。图片压成 JPEG，以 multipart 字段 "file" 提交到
 * COMMON_URL + userUploadHeadService + urlParam（urlParam 带加密的 sid）。结果在界面线程回调：
 * 服务器的回复交给 onSuccess，网络失败时 onFailed。
 */
public class UploadTaskNew extends AsyncTask<Object, Void, String> {

	public interface UploadCallBack {
		void onSuccess(String result);

		void onFailed();
	}

	/**
	 * The part header starts with two dashes plus this boundary, and the body ends with the
	 * boundary followed by two more dashes, as multipart/form-data requires.
	 */
	private static final String BOUNDARY = "----MelroRioUploadBoundary";

	private final UploadCallBack callBack;
	private final String urlParam;
	private boolean failed = false;

	public UploadTaskNew(Context context, UploadCallBack callBack, String urlParam) {
		this.callBack = callBack;
		this.urlParam = urlParam;
	}

	@Override
	protected String doInBackground(Object... params) {
		Bitmap photo = (Bitmap) params[0];
		String fileName = (String) params[1];
		HttpURLConnection conn = null;
		try {
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 90, image);
			conn = (HttpURLConnection) new URL(MelroRioHttpParams.COMMON_URL
					+ MelroRioHttpParams.URL_USER_UPLOAD_HEAD + urlParam).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
					+ MelroRioHttpParams.COM_PARAM_PIC_STREAM + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			out.write(image.toByteArray());
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			return AriesHttpTask.readReply(conn);
		} catch (Exception e) {
			failed = true;
			return null;
		} finally {
			if (conn != null) {
				// disconnect runs on both success and failure, after the reply has been read.
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (failed) {
			callBack.onFailed();
		} else {
			callBack.onSuccess(result);
		}
	}
}
