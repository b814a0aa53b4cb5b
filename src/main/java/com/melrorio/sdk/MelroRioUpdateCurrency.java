/*
 * Sends a player's rank score, a charge amount or a custom key/value pair to server services. Each
 * request body is built in XML or JSON form, chosen by MelroRioHttpParams.isXmlData. Every request
 * is queued through DownloadTaskManager with one shared instance as its DownloadObserver. Replies
 * reach downloadTaskUpdate, which reads hret and detail from a JSON array of name/value entries.
 * Each send needs MelroRioUserMess.uid to be set first; otherwise only a log line is written.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 游戏中金币的变化 通知服务器-- 以及排行榜分数
 */
public class MelroRioUpdateCurrency implements DownloadObserver {
	private Context mContext;
	/**
	 * Shared instance, assigned in the constructor and passed to every queued task as its
	 * observer.
	 */
	private static MelroRioUpdateCurrency me = null;

	private MelroRioUpdateCurrency(Context context) {
		super();
		me = this;
		this.mContext = context;
	}

	/**
	 * The context is only kept on the first call; later calls return the same object and ignore
	 * their context argument.
	 */
	public static MelroRioUpdateCurrency getInstance(Context context) {
		if (me == null) {
			me = new MelroRioUpdateCurrency(context);
		}
		return me;
	}

	// 上传排行榜结果到服务器
	public void updateCollectRankRecord(Context context, long rankRecord, String rankDefinedName) {
		System.out.println("-----@@@" + rankRecord + "---" + rankDefinedName);
		String postData = "";
		StringBuilder builder = null;
		// With no uid nothing is sent, so calls made before the uid is set are dropped, not held
		// for later.
		if (MelroRioUserMess.uid != null && !MelroRioUserMess.uid.equals("")) {

			// XML form: the head from getRequestPostHead goes inside args ahead of the fields. For
			// example, score 1200 and name weekly give
			// <args>head<uid>…</uid><platform>android</platform><score>1200</score><rankDefinedName>weekly</rankDefinedName><detail>1</detail><o_type>json</o_type></args>.
			if (MelroRioHttpParams.isXmlData) {
				builder = new StringBuilder();
				postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username, MelroRioHttpParams.isXmlData);
				builder.append("<args>");
				builder.append(postData);
				builder.append("<uid>" + MelroRioUserMess.uid + "</uid>");
				builder.append("<platform>" + "android" + "</platform>");
				builder.append("<score>" + rankRecord + "</score>");
				builder.append("<rankDefinedName>" + rankDefinedName + "</rankDefinedName>");
				builder.append("<detail>" + "1" + "</detail><o_type>json</o_type></args>");
				postData = builder.toString();
			} else {
				// JSON form: each field is appended to the head by its own getJsonStrFormat call,
				// and only the closing o_type call passes true as the last argument.
				postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username, MelroRioHttpParams.isXmlData);
				postData += MelroRioHttpParams.getJsonStrFormat("uid", MelroRioUserMess.uid, false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("platform", "android", false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("score", "" + rankRecord, false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("rankDefinedName", rankDefinedName, false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("o_type", "json", false, true);
			}
			// The service name is appended to COMMON_URL, and me is passed as the observer that
			// handles the reply.
			DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL + "rankCollectRecordService", postData, me, true);
		} else {
			LogUtils.log("用户的UID", "为空");
		}
	}

	/*
	 * 调用定额接口 发送数据到服务端
	 */

	public void UploadChargedata(Context context, String consumeId, int gold) {
		String postData = "";
		StringBuilder builder = null;
		if (MelroRioUserMess.uid != null && !MelroRioUserMess.uid.equals("")) {

			if (MelroRioHttpParams.isXmlData) {
				builder = new StringBuilder();
				postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username, MelroRioHttpParams.isXmlData);
				builder.append("<args>");
				builder.append(postData);
				builder.append("<uid>" + MelroRioUserMess.uid + "</uid>");
				builder.append("<consumeId>" + consumeId + "</consumeId>");
				builder.append("<gold>" + gold + "</gold>");
				builder.append("<detail>" + "1" + "</detail><o_type>json</o_type></args>");
				postData = builder.toString();
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username, MelroRioHttpParams.isXmlData);
				postData += MelroRioHttpParams.getJsonStrFormat("uid", MelroRioUserMess.uid, false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("consumeId", consumeId, false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("gold", String.valueOf(gold), false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("o_type", "json", false, true);
			}
			DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL + "chargeService", postData, me, true);
		} else {
			LogUtils.log("用户的UID", "为空");
		}

	}

	/*
	 * 调用自定义键值接口 发送数据到服务端
	 */

	public boolean keyService(Context context, String key, long value) {
		boolean isUpdateOk = false;
		System.out.println("------postdata11------" + key + "    " + value + " " + MelroRioHttpParams.isXmlData);
		String postData = "";
		StringBuilder builder = null;
		if (MelroRioUserMess.uid != null && !MelroRioUserMess.uid.equals("")) {

			if (MelroRioHttpParams.isXmlData) {
				builder = new StringBuilder();
				postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username, MelroRioHttpParams.isXmlData);
				builder.append("<args>");
				builder.append(postData);
				builder.append("<uid>" + MelroRioUserMess.uid + "</uid>");
				builder.append("<key>" + key + "</key>");
				builder.append("<value>" + value + "</value>");
				builder.append("<detail>" + "1" + "</detail><o_type>json</o_type></args>");
				postData = builder.toString();
				System.out.println("--------postdata22---------" + key + "    " + value);
			} else {
				postData = MelroRioHttpParams.getRequestPostHead(context, MelroRioUserMess.username, MelroRioHttpParams.isXmlData);
				postData += MelroRioHttpParams.getJsonStrFormat("uid", MelroRioUserMess.uid, false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("key", key, false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("value", String.valueOf(value), false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false);
				postData += MelroRioHttpParams.getJsonStrFormat("o_type", "json", false, true);
				System.out.println("--------postdata33--------" + key + "    " + value + " " + postData);
			}

			System.out.println("--------0000000-----" + postData);

			isUpdateOk = DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL + "definedKeyService", postData, me, true);
			System.out.println("---===---===--==" + isUpdateOk);
		} else {
			LogUtils.log("用户的UID", "为空");
		}

		return isUpdateOk;
	}

	@Override
	public void downloadImageUpdate(String filePath, int state, Object obj) {
	}

	@Override
	public void downloadTaskUpdate(String Url, String taskResult, int state) {
		LogUtils.logE("downloadTaskUpdate - Url", Url);
		LogUtils.logE("downloadTaskUpdate - taskResult", taskResult);
		LogUtils.logE("downloadTaskUpdate - state", "" + state);

		// The defaults mean failure: hret stays 1 and detail keeps the failure text unless the
		// reply supplies them.
		JSONArray json_array = null;
		String hret = "1";
		String detail = "操作失败";
		try {
			if (taskResult != null) {
				json_array = new JSONArray(taskResult);
				String name;
				// Each entry's name is trimmed and then matched. For example,
				// [{"name":"hret","value":"0"},{"name":"detail","value":"ok"}] gives hret 0 and
				// detail ok, and a repeated name keeps its last value.
				for (int i = 0; json_array != null && i < json_array.length(); i++) {
					name = json_array.getJSONObject(i).optString("name");
					if (name.trim().equals("detail")) {
						detail = json_array.getJSONObject(i).optString("value");
					} else if (name.trim().equals("hret")) {
						hret = json_array.getJSONObject(i).optString("value");
					}
				}
			} else {
				// A null result counts as failure, with an empty detail.
				hret = "1";
				detail = "";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only hret equal to "0" after trimming counts as success; any other value, such as "1" or
		// "", takes the else branch.
		if (hret.trim().equals("0")) {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
				}

			});

		} else {
			if (detail != null && detail.equals("")) {
			}
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
}
