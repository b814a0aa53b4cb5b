/*
 * Wraps UnityPlayer's static current activity and its UnitySendMessage call, which delivers a
 * string to a named method on a named Unity object.
 */
package com.Aries.sdk.game.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class UnitySupportCommon {

	public static Activity getCurrentActivity() {
		return UnityPlayer.currentActivity;
	}

	public static void unitySendMessage(String objName, String methodName,
			String message) {
		UnityPlayer.UnitySendMessage(objName, methodName, message);
	}

}
