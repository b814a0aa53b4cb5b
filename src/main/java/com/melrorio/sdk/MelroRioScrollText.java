package com.melrorio.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melrorio.core.SDKContext;

import java.util.List;

/**
 * Floating marquee view. Its inner text view is held in a static, so only the most recently built
 * instance is driven.
 */
public class MelroRioScrollText extends LinearLayout implements MelroRioTextParams {
	public static MelroRioMarqueenText marquee;

	public static int viewWidth = 0;
	public static int viewHeight;

	/**
	 * Needs a constructed instance first, because marquee is assigned only in the constructor.
	 */
	public static void setText(String message) {

		marquee.startScroll();
		marquee.setTextColor(Color.rgb(255, 204, 0));
		marquee.setText(Html.fromHtml(colorTagToFont(message, "red")));
		marquee.setTextSize(12);
		marquee.setCircleTimes(1);
		marquee.setSpeed(10);

	}

	public static void setTextAndRun(String message) {

		marquee.startScroll();
		marquee.setTextColor(Color.rgb(255, 204, 0));
		marquee.setText(Html.fromHtml(colorTagToFont(message, "red")));
		marquee.setTextSize(12);
		marquee.setCircleTimes(1);
		marquee.setSpeed(10);
		// Same as setText, but also calls run() directly afterwards.
		marquee.run();

	}

	public MelroRioScrollText(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(MYResource.getIdByName(context, "layout", "float_window_big"), this);
		View view = findViewById(MYResource.getIdByName(context, "id", "big_window_layout"));
		SDKContext.setView(view);
		// These values are layout params, so they may be MATCH_PARENT/WRAP_CONTENT constants
		// rather than pixel sizes.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		marquee = findViewById(MYResource.getIdByName(getContext(), "id", "scroll"));

	}

	public void getTextParams(String content, long sizes, long times, long speed) {
	}

	/**
	 * Returns false when no process matches the package name, for example when the list is empty.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;

				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Turns only the first <color>…</color> pair into a font tag. For "a<red>b</red>c" with
	 * "red", head is "a", result is "b", tail is "c". A closing tag missing or placed before the
	 * opening one leaves the message as it is.
	 */
	public static String colorTagToFont(String message, String color) {

		int beginIndexOfNickName = message.indexOf("<" + color + ">");
		int endIndexOfNickName = message.indexOf("</" + color + ">");

		StringBuilder sb = new StringBuilder();
		String head = "";
		String tail = "";
		String result = null;
		if (beginIndexOfNickName != -1 && endIndexOfNickName > beginIndexOfNickName) {
			result = message.substring(message.indexOf("<" + color + ">") + color.length() + 2,
					message.indexOf("</" + color + ">"));
			head = message.substring(0, beginIndexOfNickName);
			tail = message.substring(color.length() + endIndexOfNickName + 3, message.length());
		}

		if (result != null) {
			sb.append(head);
			sb.append("<font color=\"" + color + "\">" + result + "</font>");
			sb.append(tail);
			message = sb.toString();
		}

		return message;
	}

	/**
	 * Text before the first ':' is coloured as the user and the rest as the message. With no ':',
	 * the whole text is the message.
	 */
	public static String userMessageToFont(String message, String color) {

		int pos = message.indexOf(":");
		String user = pos == -1 ? "" : message.substring(0, pos);
		String msg = (pos == -1 ? "" : ":") + message.substring(pos + 1, message.length());

		return "<font color=\"#B84789\">" + user + "</font><font color=\"#00CD00\">" + msg + "</font>";
	}

}
