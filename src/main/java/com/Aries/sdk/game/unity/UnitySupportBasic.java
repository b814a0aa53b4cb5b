/*
 * Static bridge from Unity to Aries4GameBasic: each call logs, fetches Unity's current activity
 * and delegates. Exit results go back to Unity through a UnityMessageStruct that
 * setExitGameCallback stores in a static field. The listener that exitGame creates reads that
 * field when the result arrives, so the callback must be registered by then or the result is
 * dropped.
 */
package com.Aries.sdk.game.unity;

import android.app.Activity;

import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.share.android.utils.YLog;

public class UnitySupportBasic {

	private static final String TAG = "UnitySupportBasic";

	/**
	 * Null means no exit callback is registered; replaced on each setExitGameCallback call.
	 */
	private static UnityMessageStruct mBasicMessageStruct;

	/**
	 * 方法已过期
	 */
	public static void init() {
		YLog.i(TAG, "init method Deprecated");
	}

	public static void exitGame() {
		YLog.i(TAG, "exitGame()");
		Aries4GameBasic.getInstance().exitGame(getCurrentActivity(),
				newAries4GameExitListener());
	}

	public static void destroy() {
		YLog.i(TAG, "destroy()");
		Aries4GameBasic.getInstance().destroy();
	}

	@Deprecated
	/**
	 * 方法已过期，请使用getPayChannelName方法
	 */
	public static String getChannelName() {
		return getPayChannelName();
	}

	public static String getPayChannelName() {
		YLog.i(TAG, "getPayChannelName()");
		return Aries4GameBasic.getInstance().getChannelName(getCurrentActivity());
	}

	public static String getPublishChannelName() {
		YLog.i(TAG, "getPublishChannelName()");
		return Aries4GameBasic.getInstance().getPublishChannelName(
				getCurrentActivity());
	}

	private static Aries4GameBasic.Aries4GameExitListener newAries4GameExitListener() {
		return new Aries4GameBasic.Aries4GameExitListener() {

			public void onGameExit(boolean canExit) {
				if (mBasicMessageStruct == null) {
					return;
				}
				// The same struct instance is reused: what is set to 1 when exit is allowed and 0
				// when not, before the message is built and sent.
				if (canExit) {
					mBasicMessageStruct.setWhat(1);
					UnitySupportCommon.unitySendMessage(
							mBasicMessageStruct.getObjName(),
							mBasicMessageStruct.getMethodName(),
							mBasicMessageStruct.getMessage());
				} else {
					mBasicMessageStruct.setWhat(0);
					UnitySupportCommon.unitySendMessage(
							mBasicMessageStruct.getObjName(),
							mBasicMessageStruct.getMethodName(),
							mBasicMessageStruct.getMessage());
				}
			}
		};
	}

	public static void setExitGameCallback(final String objName,
			final String methodName) {
		YLog.i(TAG, "setExitGameCallback(), objName=" + objName
				+ ", methodName=" + methodName);

		// A null object name, null method name or empty method name clears the callback instead of
		// keeping the old one.
		if (objName != null && methodName != null && methodName.length() >= 1) {
			mBasicMessageStruct = new UnityMessageStruct(objName, methodName);
		} else {
			mBasicMessageStruct = null;
		}
	}

	/*
	 * 查询当前渠道是否可以播放背景音乐
	 */
	public static boolean isMusicAvailable() {
		YLog.i(TAG, "isMusicAvailable()");

		return Aries4GameBasic.getInstance()
				.isMusicAvailable(getCurrentActivity());
	}

	private static Activity getCurrentActivity() {
		return UnitySupportCommon.getCurrentActivity();
	}

}
