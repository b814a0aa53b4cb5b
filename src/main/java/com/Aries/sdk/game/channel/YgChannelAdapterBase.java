/*
 * Base channel that builds its three adapters by reflection from the classes a subclass names and
 * caches each one after its first creation. Each getter creates one instance and returns that same
 * instance on later calls. It also supplies defaults that channels override for the splash,
 * priority, operator id, connection and multi-CM checks, and the price.
 */
package com.Aries.sdk.game.channel;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.Aries.sdk.game.Aries4GameSplashActivity;
import com.Aries.sdk.game.basic.YgBasicAdapterBase;
import com.Aries.sdk.game.community.YgCommunityAdapterBase;
import com.Aries.sdk.game.smspay.YgSmsPayAdapterBase;

public abstract class YgChannelAdapterBase implements YgIChannelConst, IAdapterFactory, YgIChannelMatch {
	
	public abstract String getChannelName(); 
	
	private YgBasicAdapterBase basicAdapter;
	private YgSmsPayAdapterBase smsPayAdapter;
	private YgCommunityAdapterBase communityAdapter;
	
	public abstract Class<?> getBasicAdapterClass();
	public abstract Class<?> getPayAdapterClass();
	public abstract Class<?> getCommunityAdapterClass();

	
	public void applicationInit(Context context){
	}
	
	@Override
	public YgBasicAdapterBase getBasicAdapter(Context context) {
		try {
			if(basicAdapter == null){
				// newInstance needs an accessible no-arg constructor. On failure the field stays
				// null, null is returned and the next call tries again. A class not of the cast
				// type throws ClassCastException, which is not caught.
				basicAdapter = (YgBasicAdapterBase) getBasicAdapterClass().newInstance();
			}
			return basicAdapter;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public YgSmsPayAdapterBase getSmsPayAdapter(Context context) {
		try {
			if(smsPayAdapter == null){
				// Same lazy, retry-on-failure pattern as getBasicAdapter.
				smsPayAdapter = (YgSmsPayAdapterBase) getPayAdapterClass().newInstance();
			}
			return smsPayAdapter;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public YgCommunityAdapterBase getCommunityAdapter(Context context) {
		try {
			if(communityAdapter == null){
				// Same lazy pattern; the community class comes from getCommunityAdapterClass.
				communityAdapter = (YgCommunityAdapterBase) getCommunityAdapterClass().newInstance();
			}
			return communityAdapter;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * @return 
	 * true:自定义闪屏页
	 * false:使用默认闪屏页
	 */
	public boolean  showChannelLogo(Activity activity , ViewGroup splashRoot,Aries4GameSplashActivity.ShowListener listener){
		return false;
	}
	
	/**
	 * Base value is 0; the cmcc channel returns 96.
	 */
	public int getNoMatchPriority(){
		return 0;
	}
	
	/**
	 * @return 
	 * 1移动 2联通 3电信	0统一支付alias
	 */
	public int getIdOfOperator(){
		return 0;
	}
	
	/**
	 * By default no connection check is asked for, and isConnected reports false.
	 */
	public boolean isCheckConnect(){
		return false;
	}
	
	public boolean isConnected(Context context){
		return false;
	}
	
	/**
	 * By default the multi-CM check is off and isMulCM reports false.
	 */
	public boolean isCheckMulCM() {
		return false;
	}
	
	public boolean isMulCM(Context context) {
		return false;
	}
	
	public String getPrice() {
		return "";
	}
}
