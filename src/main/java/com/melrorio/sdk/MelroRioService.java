/*
 * Background service that checks stored push entries every five seconds on its own thread. On each
 * pass it reads the list through LogUtils and posts a notification for each entry whose hour and
 * minute equal the current time. It then writes the rest back. The static isRunning flag keeps a
 * second loop from starting, and onDestroy clears it so the loop ends. An instance built by
 * getInstance around an Activity only starts the service; the system-created instance runs the
 * loop.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

public class MelroRioService extends Service implements Runnable {

	private long pollInterval;// 轮询的时间
	private static boolean isRunning = false;
	private static boolean isFirst = true;
	private static Thread pollThread = null;
	private static MelroRioService instance = null;
	private static int notifyIndex = 0;// 已发出的通知数，用作下一个通知的序号
	private Context mContext;
	private Activity mActivity;

	public static MelroRioService getInstance(Activity context) {

		if (instance == null) {
			instance = new MelroRioService(context);
		}
		return instance;
	}

	public MelroRioService(Activity context) {
		mContext = context;
		mActivity = context;
	}

	public MelroRioService() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Uses mActivity, so it needs an instance made by getInstance or by the Activity constructor.
	 */
	protected void startService() {
		Intent intent = new Intent();
		intent.setClass(mActivity, MelroRioService.class);
		mActivity.startService(intent);

	}

	@Override
	public void onCreate() {
		super.onCreate();

		isRunning = false;
		pollInterval = 5000;// 表示5秒
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// isRunning is static and set by run, so once the loop is going, further start commands
		// add no thread.
		if (!isRunning) {
			mContext = this;
			pollThread = new Thread(this);
			pollThread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void run() {
		isRunning = true;
		// Each pass sleeps first, so the first check comes one interval after start, and a stop
		// takes effect after the current sleep. Exceptions are caught inside the loop, so one
		// failed pass does not end polling.
		while (isRunning) {
			try {
				Thread.sleep(pollInterval);

				ArrayList<MelroRioPushBean> pushList = LogUtils.readPushArray(MelroRioService.this);
				ArrayList<MelroRioPushBean> pushList_tmp = new ArrayList<MelroRioPushBean>();
				if (pushList != null && pushList.size() > 0) {
					// Only the hours and minutes are compared. The "0" prefix also matches push
					// times stored without a leading zero, such as "9:05" or "9:05:00".
					String currentTime = LogUtils.getHHmmssFromTimeStamp(System.currentTimeMillis() + "").substring(0, 5);
					for (int i = 0; i < pushList.size(); i++) {
						MelroRioPushBean bean = pushList.get(i);
						// Keeps only the leading h:mm or hh:mm, so "09:05:30" becomes "09:05" and
						// compares with the five-character current time.
						String pushTime = bean.getPushTime().trim().replaceFirst("^(\\d{1,2}:\\d\\d).*", "$1");
						if (currentTime.trim().equals(pushTime.trim()) || currentTime.trim().equals("0" + pushTime.trim())) {
							// An entry that fires is left out of the rewritten list, so it is
							// shown once. Each notification takes the next id.
							MelroRioNotification.getInstance(MelroRioService.this).setNotification(bean.getPushTitle(),
									bean.getPushContent(), bean.getPushStartPkg(), bean.getPushStartAct(), notifyIndex++);
						} else {
							pushList_tmp.add(pushList.get(i));
						}

					}
					pushList.clear();
					/**
					 * 把没有执行到的数据再重新写入文件中 避免丢失
					 */
					LogUtils.savePushArray(MelroRioService.this, pushList_tmp);
					pushList_tmp.clear();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		isRunning = false;
		instance = null;
		super.onDestroy();
	}
}
