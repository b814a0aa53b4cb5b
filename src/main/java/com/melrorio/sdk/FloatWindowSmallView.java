/*
 * Draggable floating button that lives in its own WindowManager window. The constructor inflates
 * the layout, records its size and hands itself to MelroRioSNS.initMelroRioSwitchControl. After
 * that, getSwitchData decides from the switch string whether the button, red point and tip show,
 * and installs the touch listener. Drags move the window through mParams and updateViewPosition,
 * while a tap either opens a CallPopWindow beside the button or starts MelroRioAdactivity. The
 * icon comes from getHttpBitmap, which downloads on a background thread and keeps the result in
 * static fields shared by all instances, and setParams must run before any drag.
 */
package com.melrorio.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrorio.core.SDKContext;
import com.melrorio.utils.SharedPreferencesUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/** Small Window的实现。*/
public class FloatWindowSmallView extends LinearLayout
	implements MelroRioSwitchControlMess {
/**记录小悬浮窗的宽度*/
public static int viewWidth;
/**记录小悬浮窗的高度*/
public static int viewHeight;
/**
 * Static, so the button of the most recently constructed view is the one that getHttpBitmap's
 * posted update reaches.
 */
private static ImageView btn;
/**记录系统状态栏的高度*/
private static int statusBarHeight;

/**
 * Last icon decoded by getHttpBitmap, read by the constructor and getSwitchData; it is null from
 * the start of each download until it succeeds, and stays null if the download fails.
 */
private static BitmapDrawable downloadedIcon;
/**
 * Drawable last applied to btn; every assignment copies it from downloadedIcon.
 */
private static BitmapDrawable drawable;
/**
 * A fresh popup is built on every qualifying tap, replacing the previous reference.
 */
private CallPopWindow leftHalfPopWindow;
private CallPopWindow rightHalfPopWindow;
private TextView tip_text;
private final ImageView more_game_red_point;
/**用于更新小悬浮窗的位置*/
private WindowManager windowManager;

/**小悬浮窗的参数*/
private WindowManager.LayoutParams mParams;
/**记录当前手指位置在屏幕上的横坐标*/
private float xInScreen;
/**记录当前手指位置在屏幕上的纵坐标*/
private float yInScreen;
/**记录手指按下时在屏幕上的横坐标*/
private float xDownInScreen;
/**记录手指按下时在屏幕上的纵坐标*/
private float yDownInScreen;
/**记录手指按下时在小悬浮窗的View上的横坐标*/
private float xInView;
/**记录手指按下时在小悬浮窗的View上的纵坐标*/
private float yInView;

/**
 * Distance in pixels the finger must travel from the down point along either axis before the
 * gesture counts as a drag instead of a tap.
 */
private static final int TOUCH_SLOP = 15;
/**
 * Reset on ACTION_DOWN, set during ACTION_MOVE once the slop is exceeded; ACTION_UP acts only
 * while it is still false.
 */
private boolean isMoved = false;

@SuppressLint("NewApi")
public FloatWindowSmallView(Context context) {
	super(context);
	windowManager = (WindowManager) context
		.getSystemService(Context.WINDOW_SERVICE);
	// The layout and ids are resolved by name at runtime, so the layout must contain
	// small_window_layout, percent, more_game_red_point and tip_text, or findViewById returns null
	// for the missing one.
	LayoutInflater.from(context).inflate(
		MYResource.getIdByName(getContext(), "layout",
			"float_window_small"), this);
	View view = findViewById(MYResource.getIdByName(getContext(),
		"id", "small_window_layout"));
	// Taken from the declared layout params, so the XML must fix a pixel size; match_parent or
	// wrap_content would store a negative constant here, and these statics also feed the popup
	// offsets.
	viewWidth = view.getLayoutParams().width;
	viewHeight = view.getLayoutParams().height;
	MelroRioSNS.initMelroRioSwitchControl(this);
	btn = findViewById(MYResource.getIdByName(
		getContext(), "id", "percent"));
	more_game_red_point = findViewById(MYResource.getIdByName(
		getContext(), "id", "more_game_red_point"));
	tip_text = findViewById(MYResource.getIdByName(
		getContext(), "id", "tip_text"));
	// All three views start hidden, and only getSwitchData makes the button visible.
	more_game_red_point.setVisibility(View.GONE);
	tip_text.setVisibility(View.GONE);
	btn.setVisibility(View.GONE);
	// Reuses an icon downloaded before this view was built; otherwise the button keeps its layout
	// background until the download posts one.
	if (downloadedIcon != null) {
		drawable = downloadedIcon;
		btn.setBackground(drawable);
	}
}
/**
 * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
 * 
 * @param params
 *            小悬浮窗的参数
 */
public void setParams(WindowManager.LayoutParams params) {
	mParams = params;
}
/** 更新悬浮窗的位置。 */
private void updateViewPosition() {
	// Subtracting the touch offset inside the view keeps the window under the same spot of the
	// finger while dragging; the window's y counts from below the status bar.
	mParams.x = (int) (xInScreen - xInView);
	mParams.y = (int) (yInScreen - yInView) - getStatusBarHeight();
	windowManager.updateViewLayout(this, mParams);
}

/**
 * Reads the platform's internal status_bar_height dimension by reflection and caches it in a
 * static field; if the lookup throws, the trace is printed and 0 is returned, so the lookup is
 * retried on the next call.
 */
private int getStatusBarHeight() {
	if (statusBarHeight == 0) {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int resId = (Integer) field.get(o);
			statusBarHeight = getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	return statusBarHeight;
}

@SuppressLint("NewApi")
@Override
public void getSwitchData(String value, String sdk) {
	// Null is treated like an empty switch string, which hides all three views.
	if (sdk == null) {
		sdk = "";
	}
	if (sdk.equals("")) {
		btn.setVisibility(View.GONE);
		more_game_red_point.setVisibility(View.GONE);
		tip_text.setVisibility(View.GONE);
	} else if (sdk.contains("hideFloadWindow")) {
		btn.setVisibility(View.GONE);
		more_game_red_point.setVisibility(View.GONE);
		tip_text.setVisibility(View.GONE);
	} else {
		// Any other string shows the button with the downloaded icon, which is still null if no
		// download has finished yet.
		drawable = downloadedIcon;
		btn.setBackground(drawable);
		btn.setVisibility(View.VISIBLE);
		// The red point and tip appear only while the stored isFirst value is empty; it is then
		// set to "false", so later calls skip this block.
		if (sdk.contains("forceFloatRed")) {
			if (SharedPreferencesUtils.getIsFirst(getContext()).equals("")) {
				more_game_red_point.setVisibility(View.VISIBLE);
				tip_text.setVisibility(View.VISIBLE);
				SharedPreferencesUtils.setIsFirst(getContext(), "false");
			}
		}
		// Copied into a final local for the listener; each call to getSwitchData replaces the
		// listener with one holding the new string.
		final String switchValues = sdk;
		btn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isMoved = false;
					try {
						// getX/getY are offsets inside the button and getRawX/getRawY are screen
						// coordinates; the down point is kept apart so later moves are measured
						// against it.
						xInView = event.getX();
						yInView = event.getY();
						xDownInScreen = event.getRawX();
						yDownInScreen = event.getRawY();
						xInScreen = event.getRawX();
						yInScreen = event.getRawY();
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 读取失败时继续按移动处理
				case MotionEvent.ACTION_MOVE:
					// Example: with the finger down at raw x 100, a move to 110 stays a tap (10 ≤
					// 15), while a move to 120 makes it a drag; the window follows the finger on
					// every move either way.
					xInScreen = event.getRawX();
					yInScreen = event.getRawY();
					// 手指移动的时候更新小悬浮窗的位置
					if (Math.abs(xInScreen - xDownInScreen) > TOUCH_SLOP
						|| Math.abs(yInScreen - yDownInScreen) > TOUCH_SLOP) {
						isMoved = true;
					}
					updateViewPosition();
					break;
				case MotionEvent.ACTION_UP:
					// Without noOpenFloadWindow, a tap opens a popup beside the button; with it, a
					// tap launches MelroRioAdactivity instead.
					if (!switchValues.contains("noOpenFloadWindow")) {
						// xInScreen + width/2 < width is the same as xInScreen < width/2: on a
						// 1080-pixel display, a tap at x 400 gives 940 < 1080 and takes the left
						// branch, while a tap at 700 gives 1240 and takes the right branch.
						if (xInScreen + windowManager.getDefaultDisplay().getWidth()
								/ 2 < windowManager.getDefaultDisplay().getWidth()
								&& isMoved == false) {
							leftHalfPopWindow = new CallPopWindow(getContext());
							leftHalfPopWindow
								.setAnimationStyle(MYResource.getIdByName(
									getContext(), "style", "PopAnimBottom"));
							leftHalfPopWindow.setBackgroundDrawable(null);
							leftHalfPopWindow.showAtLocation(
								FloatWindowSmallView.this, Gravity.NO_GRAVITY,
								viewWidth - 6, 0);
							leftHalfPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {

								}
							});
						} else if (xInScreen
								+ windowManager.getDefaultDisplay().getWidth()
								/ 2 >= windowManager.getDefaultDisplay().getWidth()
								&& isMoved == false) {
							rightHalfPopWindow = new CallPopWindow(getContext());
							rightHalfPopWindow.setBackgroundDrawable(null);
							rightHalfPopWindow
								.setAnimationStyle(MYResource.getIdByName(
									getContext(), "style", "PopAnimBottom1"));
							rightHalfPopWindow.showAtLocation(FloatWindowSmallView.this,
								Gravity.NO_GRAVITY, -viewWidth * 4 + 6, 0);
							rightHalfPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {

								}
							});
						}
					} else {
						// A drag ends without launching anything; only a tap clears the red point
						// and tip, and only once isFirst has been stored as "false".
						if (isMoved == false) {
							if (SharedPreferencesUtils.getIsFirst(getContext()).equals(
								"false")) {
								more_game_red_point.setVisibility(View.GONE);
								tip_text.setVisibility(View.GONE);
							}
							// NEW_TASK lets a non-Activity context start the activity, and
							// CLEAR_TOP clears any activities above an existing MelroRioAdactivity
							// in its task.
							Intent intent = new Intent();
							intent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							System.out.println("---获得context----" + SDKContext.context);
							intent.setClass(SDKContext.context, MelroRioAdactivity.class);
							SDKContext.context.startActivity(intent);
						}
					}

					break;
				default:
					break;
				}
				// Every event is consumed, so the whole gesture stays with this listener and the
				// button gets no click callback.
				return true;
			}
		});
	}
}

/**
 * Starts the download and returns at once; the result is whatever downloadedIcon holds then, and the
 * decoded icon reaches the button later on the main thread.
 */
public static BitmapDrawable getHttpBitmap(final String url) {
	// Cleared first, so until the new download finishes the constructor and getSwitchData see null
	// instead of the previous icon.
	downloadedIcon = null;
	new Thread(
		new Runnable() {
			URL mURL;

			@SuppressLint("NewApi")
			public void run() {
				try {
					mURL = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) mURL
						.openConnection();
					// Only the connect step is bounded, at 10 seconds; no read timeout is set
					// here.
					conn.setConnectTimeout(10000);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					InputStream is = conn.getInputStream();
					Bitmap bitMap = BitmapFactory.decodeStream(is);
					is.close();
					// The fields are written on this background thread, while setBackground is
					// posted to btn so it runs on the UI thread; if anything above throws, nothing
					// is posted and downloadedIcon stays null.
					downloadedIcon = new BitmapDrawable(bitMap);
					drawable = downloadedIcon;
					btn.post(new Runnable() {
						public void run() {
							btn.setBackground(drawable);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	).start();
	return downloadedIcon;
}

}
