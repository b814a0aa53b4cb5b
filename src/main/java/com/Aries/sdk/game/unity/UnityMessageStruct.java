/*
 * Carries the target object and method names for a Unity callback, plus a result code and a text
 * that getMessage serializes into one JSON object.
 */
package com.Aries.sdk.game.unity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发给Unity的回调:对象名、方法名和消息.消息是 JSON 文本 {"what":结果码,"msg":内容},
 * 如支付成功 {"what":0,"msg":"产品id"},允许退出 {"what":1,"msg":""}
 */
class UnityMessageStruct {
	private final String objName;
	private final String methodName;
	private int what;
	private String msg = "";

	UnityMessageStruct(String objName, String methodName) {
		this.objName = objName;
		this.methodName = methodName;
	}

	void setWhat(int what) {
		this.what = what;
	}

	void setMsg(String msg) {
		// Null becomes "", so msg stays a string in the JSON.
		this.msg = msg == null ? "" : msg;
	}

	String getObjName() {
		return objName;
	}

	String getMethodName() {
		return methodName;
	}

	String getMessage() {
		try {
			return new JSONObject().put("what", what).put("msg", msg).toString();
		} catch (JSONException e) {
			return "";
		}
	}
}
