/*
 * Shows push messages one at a time in a single static marquee window attached to an activity's
 * window manager. createBigWindow pulls the next message; with none left it clears messageShowing,
 * otherwise it adds the window on first use and sets the text. hideBigWindow removes the window
 * and clears messageShowing so the next message can be shown.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.melrorio.queue.PushBean;

/**
 * 推送跑马灯窗口（MelroRioScrollText）的管理。createBigWindow 从推送队列取一条显示；
 * 跑马灯走完或应用在后台时 hideBigWindow 移除窗口并清除 MelroRioQueue.messageShowing，下一条才能显示。
 */
public class MelroRioWindowManager {

	private static MelroRioScrollText bigWindow;
	private static WindowManager.LayoutParams bigWindowParams;
	private static Activity windowActivity;

	public static void createBigWindow(Activity activity) {
		PushBean pb = MelroRioQueue.pullQueue();
		if (pb == null) {
			MelroRioQueue.messageShowing = false;
			return;
		}
		if (bigWindow == null) {
			bigWindow = new MelroRioScrollText(activity);
			bigWindowParams = new WindowManager.LayoutParams();
			bigWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			bigWindowParams.format = PixelFormat.RGBA_8888;
			bigWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			bigWindowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			bigWindowParams.width = MelroRioScrollText.viewWidth;
			bigWindowParams.height = MelroRioScrollText.viewHeight;
			activity.getWindowManager().addView(bigWindow, bigWindowParams);
			windowActivity = activity;
		}
		MelroRioScrollText.setText(pb.getMsg());
	}

	public static void hideBigWindow(Activity activity) {
		if (bigWindow != null) {
			// Removes the view through the stored activity rather than the argument, because a
			// view must be removed from the window manager it was added to.
			windowActivity.getWindowManager().removeView(bigWindow);
			bigWindow = null;
		}
		MelroRioQueue.messageShowing = false;
	}
}
