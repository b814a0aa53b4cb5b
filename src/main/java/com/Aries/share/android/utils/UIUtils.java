/*
 * Builds a cancelable alert dialog with an optional title and message, each skipped when null or
 * empty, and one fixed positive button.
 */
package com.Aries.share.android.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * UI小工具集合
 */
public class UIUtils {
	/*
	 * 获取通用的返回AlertDialog
	 */
	public static AlertDialog buildResultDialog(Activity activity, String resultTitle, String resultMessage) {
		String okButtonText = "确定";
		String cancelButtonText = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		if (resultTitle != null && resultTitle.length() > 0) {
			builder.setTitle(resultTitle);
		}
		if (resultMessage != null && resultMessage.length() > 0) {
			builder.setMessage(resultMessage);
		}
		if (cancelButtonText != null && cancelButtonText.length() > 0) {
			builder.setNegativeButton(cancelButtonText, null);
		}
		if (okButtonText != null && okButtonText.length() > 0) {
			// A null listener means the button only dismisses the dialog.
			builder.setPositiveButton(okButtonText, null);
		}
		return builder.create();
	}
}
