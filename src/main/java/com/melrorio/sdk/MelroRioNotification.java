/*
 * Posts a local notification drawn with a custom RemoteViews layout that shows an icon, the title,
 * the content and the current time formatted by LogUtils. A tap opens the named activity, or the
 * current app's launch activity when either name is blank. One shared instance holds one
 * NotificationManager and one Notification.Builder, and every setNotification call reconfigures
 * and builds from that builder.
 */
package com.melrorio.sdk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

public class MelroRioNotification {

	private NotificationManager manager; // 通知的管理者
	private Notification.Builder builder; // 构造者
	private Context mContext;
	private static MelroRioNotification instance = null;

	private MelroRioNotification(Context context) {
		mContext = context;
		manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new Notification.Builder(mContext);
	}

	/**
	 * The context of the first call is kept for good; contexts passed in later calls are ignored.
	 */
	protected static MelroRioNotification getInstance(Context context) {
		if (instance == null)
			instance = new MelroRioNotification(context);
		return instance;
	}
	
	/**
	 * 设置本地推送通知
	 * 
	 * @param title 标题
	 * @param content 内容
	 * @param pkg 该应用的包名
	 * @param actName 推送通知打开的页面Activity全名  如："com.melrorio.sdk.StartGameActivity".
	 * @param index 用于区分每一个通知的序号
	 */
	@SuppressLint("NewApi")
	protected void setNotification(String title,String content, String pkg, String actName,int index) {
		RemoteViews rv = new RemoteViews(mContext.getPackageName(), MYResource.getIdByName(mContext,"layout", "ariessdk_notification_layout")); //自定义布局文件
		rv.setImageViewResource(MYResource.getIdByName(mContext, "id", "image"),MYResource.getIdByName(mContext, "drawable", "ariessdk_notification_icon")); // 图标
		rv.setTextViewText(MYResource.getIdByName(mContext, "id", "titie"), title); // 标题
		rv.setTextViewText(MYResource.getIdByName(mContext, "id", "text"), content); // 内容
		rv.setTextViewText(MYResource.getIdByName(mContext, "id", "time"),LogUtils.getHHmmFromTimeStamp(System.currentTimeMillis()+"")); // 时间
		
		Intent intent = new Intent();
		// A null or blank package or activity name falls back to the launch intent of the package
		// from LogUtils.getCurrentAppPkg.
		if(pkg==null || pkg.trim().equals("") || actName==null || actName.trim().equals("")){
			String currentAppPkg = LogUtils.getCurrentAppPkg(mContext);
			PackageManager pm = mContext.getPackageManager();
			intent = pm.getLaunchIntentForPackage(currentAppPkg);
		}else{
			intent.setComponent(new ComponentName(pkg, actName));// 设置点击Notification的响应动作
		}
		// Request code 0 is used on every call, so notifications aimed at the same activity share
		// one PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent, 0);
		builder.setContentIntent(pi); // 通知将要启动的intent
		builder.setTicker(title); // 状态栏显示的滚动标题
		// The visible title and text come from the RemoteViews set below.
		builder.setContentTitle("");
		builder.setContentText("");
		builder.setSmallIcon(MYResource.getIdByName(mContext, "drawable","ariessdk_notification_icon")); // 状态栏显示的小图标
		builder.setDefaults(Notification.FLAG_AUTO_CANCEL);
		builder.setContent(rv); // 自定义布局
		builder.setAutoCancel(true); // 用户点击通知后自动清除
		Notification notification = builder.build();
		// The ID is index plus 1001, e.g. index 0 gives 1001; posting the same index again
		// replaces the earlier notification.
		manager.notify(index+1001, notification);
	}
}
