package com.melrorio.sdk;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helpers that return "" or null on bad input instead of throwing.
 */
public class FLB_JsonUtil {

	/**
	 * 分析JSON的返回字符串
	 */
	public final static String TAG = "ParseJson.java";

	/**
	 * 成功 返回的code代码
	 */
	public final static int SUCCESS_RETURN_CODE = 0;

	/**
	 * 4G和WIFI都无法连接到服务器的提示语
	 */

	public final static String FAILURE_STRING = "无法与服务器通讯,请连接到移动数据网络或者wifi";

	/**
	 * 获得json串中某key的value值
	 * 
	 * @param jsonStr
	 *            json字符串
	 * @param keyStr
	 *            关键字
	 * @return
	 */
	public static String optString(String jsonStr, String keyStr) {

		// A string that is not valid JSON, or lacks the key, both give "".
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(keyStr)) {
				return jsonObject.optString(keyStr);
			}

		} catch (JSONException e) {
			// At present, do nothing
		}

		return "";
	}

	/**
	 * 转换成JSONObject
	 * 
	 * @param json
	 * @return
	 */
	public static JSONObject getJsonObject(String json) {

		JSONObject jo = null;

		try {
			jo = new JSONObject(json);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return jo;
	}

	/**
	 * 获得json对象中某key的value值
	 * 
	 * @param jsonObject
	 *            json对象
	 * @param keyStr
	 *            关键字
	 * @return
	 */
	public static String optString(JSONObject jsonObject, String keyStr) { 

		// 判空
		if (jsonObject == null || "".equals(jsonObject)) {
			return "";
		}
		if (jsonObject.has(keyStr)) {
			return jsonObject.optString(keyStr);
		} else {
			return "";
		}
	}

	/*************************************************** 解析方法分割线 ***************************************************/

	/**
	 * 解析JSON对象
	 * 
	 * @param json
	 *            待解析的JSON字符串
	 * @return JSONObject对象
	 */
	public static JSONObject analyzeJsonObject(String json) {

		JSONObject jo = null;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			// Text that is valid JSON but not an object, for example an array, gives null too.
			Object value = jsonParser.nextValue();
			jo = value instanceof JSONObject ? (JSONObject) value : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * 解析返回结果中的return_code
	 * 
	 * @param jsonStr
	 * @return 没有找到返回空
	 */
	public static String getJSONCode(String jsonStr) {

		String return_code_key = "return_code";

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(return_code_key)) {
				return jsonObject.optString(return_code_key);
			}

		} catch (JSONException e) {
			// At present, do nothing
		}

		return "";
	}

	/**
	 * 解析返回结果中的 return_message
	 * 
	 * @param jsonStr
	 * @return 没有找到返回空字符串
	 */
	public static String getJSONMessage(String jsonStr) {

		String return_message_key = "return_message";

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(return_message_key)) {
				return jsonObject.optString(return_message_key);
			}

		} catch (JSONException e) {
			// At present, do nothing
		}

		return "";
	}

	/**
	 * 解析返回的JSON串中的 data 字段内容
	 * 
	 * @param jsonStr
	 * @return 没有找到返回空字符串
	 */
	public static String getJSONData(String jsonStr) {

		String data_key = "data";

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has(data_key)) {
				return jsonObject.optString(data_key);
			}

		} catch (JSONException e) {
			// At present, do nothing
		}

		return "";
	}

	// 取出<response>标签中的内容, target 参数未使用
	protected static String analyzeXMLData(String xml, String target) {

		String result = "";
		// Non-greedy and without DOTALL, so only the first <response> block is taken, and only if
		// it contains no line break.
		String patternStr = "<response>(.*?)</response>";

		Pattern patt = Pattern.compile(patternStr);
		Matcher matc = patt.matcher(xml);
		if (matc.find()) {
			result = matc.group(1).trim();
		}
		return result;
	}

	// XML解析分割线

	protected static MelroRioLoginBean ParseLoginXmlElements(String xmlDoc) {

		ByteArrayInputStream tInputStringStream = null;
		// Fields absent from the XML stay at the bean's defaults. Empty text, a parse or IO error
		// returns null instead of a half-filled bean.
		MelroRioLoginBean loginBean = new MelroRioLoginBean();

		if (xmlDoc != null && !xmlDoc.trim().equals("")) {

			try {
				// Encoded with the platform default charset but parsed as UTF-8. On Android the
				// default is UTF-8, so the two match.
				tInputStringStream = new ByteArrayInputStream(xmlDoc.getBytes());
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}

		XmlPullParser parser = Xml.newPullParser();

		int eventType = -1;
		try {
			String name;
			parser.setInput(tInputStringStream, "UTF-8");
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					// Tag names match regardless of case. Unknown tags are skipped, and a repeated
					// tag overwrites the earlier value.
					if (name.equalsIgnoreCase("hret")) {
						loginBean.setHret(parser.nextText());
					} else if (name.equalsIgnoreCase("passport")) {
						loginBean.setPassport(parser.nextText());
					} else if (name.equalsIgnoreCase("md5")) {
						loginBean.setMd5(parser.nextText());
					} else if (name.equalsIgnoreCase("uid")) {
						String uid = parser.nextText();
						loginBean.setUid(uid);
						Log.e("uid", uid + "");
					} else if (name.equalsIgnoreCase("detail")) {
						loginBean.setDetail(parser.nextText());
					} else if (name.equalsIgnoreCase("date")) {
						loginBean.setDate(parser.nextText());
					} else if (name.equalsIgnoreCase("nickname")) {
						loginBean.setNickname(parser.nextText());
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}

			// 解析完成后关闭资源
			tInputStringStream.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();

			loginBean = null;
		} catch (IOException e) {
			e.printStackTrace();
			loginBean = null;
		}
		return loginBean;
	}

}
