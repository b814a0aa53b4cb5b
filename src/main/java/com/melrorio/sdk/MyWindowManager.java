/*
 * Keeps at most one floating small window: createSmallWindow returns early while one exists, and
 * removeSmallWindow removes it and clears the reference so it can be created again. The layout
 * parameters are built once and reused, so a later create hands the same object to the new view,
 * including any changes made to it earlier.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 悬浮“更多游戏”按钮（FloatWindowSmallView）的创建与移除。按钮贴在屏幕右侧中间，可拖动。
 */
public class MyWindowManager {

	private static FloatWindowSmallView smallWindow;
	private static WindowManager.LayoutParams smallWindowParams;

	public static void createSmallWindow(Context context) {
		if (smallWindow != null) {
			return;
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		smallWindow = new FloatWindowSmallView(context);
		if (smallWindowParams == null) {
			smallWindowParams = new WindowManager.LayoutParams();
			// From Android 8.0 (API 26), overlay windows must use TYPE_APPLICATION_OVERLAY; older
			// versions use TYPE_PHONE.
			smallWindowParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_PHONE;
			smallWindowParams.format = PixelFormat.RGBA_8888;
			smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
			smallWindowParams.width = FloatWindowSmallView.viewWidth;
			smallWindowParams.height = FloatWindowSmallView.viewHeight;
			// The starting position is x at the display width and y at half the display height,
			// measured from the top left because of the gravity above.
			smallWindowParams.x = windowManager.getDefaultDisplay().getWidth();
			smallWindowParams.y = windowManager.getDefaultDisplay().getHeight() / 2;
		}
		smallWindow.setParams(smallWindowParams);
		windowManager.addView(smallWindow, smallWindowParams);
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(smallWindow);
			smallWindow = null;
		}
	}
}
