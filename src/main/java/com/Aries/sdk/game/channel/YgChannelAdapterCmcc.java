/*
 * Mobile-operator channel that names the CMCC basic, pay and community adapter classes and hands
 * the splash screen to the operator's own activity. It decides from the pay-channel names plus an
 * online config value whether the cmcc pay path applies. applicationInit loads the megjb native
 * library at application start.
 */
package com.Aries.sdk.game.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.Aries.sdk.game.Aries4GameSplashActivity;
import com.Aries.sdk.game.YgBuild;
import com.Aries.sdk.game.basic.YgBasicAdapterCMCC;
import com.Aries.sdk.game.community.YgCommunityAdapterCMCC;
import com.Aries.sdk.game.smspay.YgSmsPayAdapterCMCC;
import com.Aries.sdk.game.umeng.YgOnlineConfig;

public class YgChannelAdapterCmcc extends YgChannelAdapterBase{
	private static String  TAG = YgChannelAdapterCmcc.class.getSimpleName();
	public static final String GAME_CHANNEL_NAME = "cmcc";
	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterCMCC.class;
	}

	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterCMCC.class;
	}
	
	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterCMCC.class;
	}

	@Override
	public String getChannelName() {
		return GAME_CHANNEL_NAME ;
	}

	@Override
	public boolean showChannelLogo(Activity activity, ViewGroup splashRoot,Aries4GameSplashActivity.ShowListener listener) {
		Intent intent = new Intent();
		// Starts the activity by its class name in the SDK package and finishes the splash;
		// returning true tells the caller the splash is custom.
		intent.setClassName(activity, "cn.cmgame.billing.api.GameOpenActivity");
		activity.startActivity(intent);
		activity.finish();
		return true;
	}
	
	@Override
	public int getNoMatchPriority() {
		return 96;
	}

	@Override
	public int getIdOfOperator() {
		return 1;
	}
	
	@Override
	public boolean isCheckMulCM() {
		return true;
	}
	
	 @Override
	public boolean isMulCM(Context context) {
		boolean isCmcc = false;
		String payChannelNames = YgChannelAdapterFactory.getInstance().getUsePayChannelNames();
		// Both substrings must appear, and indexOf also matches them inside longer names.
		if(payChannelNames != null && payChannelNames.indexOf(GAME_CHANNEL_NAME) != -1 && payChannelNames.indexOf("cmmm") != -1){
			// Example: channel xyz and version 1.2 give the key payname_cm_xyz_1.2. An online
			// value of exactly cmcc makes this return true, and any other or empty value gives
			// false.
			String key = "payname_cm_"
				            + YgBuild.getPublishChannelName(context)+ "_" + YgBuild.getVersionName(context);
			String value = YgOnlineConfig.getInstance().getOnlineConfigInfo(context, key);
			if(value != null && value.length() > 0) {
				if(value.equals(GAME_CHANNEL_NAME)) {
					isCmcc = true;
				}
			}
		}
		return isCmcc;
	}
	 
	 @Override
	 public void applicationInit(Context context) {
		
		Log.i(TAG,"CMCC SO BEFORE");
		// loadLibrary throws UnsatisfiedLinkError if the library is absent, and nothing here
		// catches it.
		System.loadLibrary("megjb");
		Log.i(TAG,"CMCC SO AFTER");
		
	 }
}
