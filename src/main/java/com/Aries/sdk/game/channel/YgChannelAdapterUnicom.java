/*
 * Channel adapter for the "unicom" name. It supplies its basic, SMS-pay and community adapter
 * classes and operator id 4 for operator matching. At application start it initialises the
 * dcLoader Utils SDK.
 */
package com.Aries.sdk.game.channel;

import android.content.Context;
import android.util.Log;

import com.Aries.sdk.game.basic.YgBasicAdapterUnicom;
import com.Aries.sdk.game.community.YgCommunityAdapterUnicom;
import com.Aries.sdk.game.smspay.YgSmsPayAdapterUnicom;
import com.unicom.dcLoader.Utils;

public class YgChannelAdapterUnicom extends YgChannelAdapterBase {
	
	public final static String GAME_CHANNEL_NAME = "unicom";

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterUnicom.class;
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterUnicom.class;
	}
	
	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterUnicom.class;
	}

	@Override
	public String getChannelName() {
		return GAME_CHANNEL_NAME;
	}

	@Override
	public int getIdOfOperator() {
		return 4;
	}

    /**
     * Initialises the SDK with the given context. The pay result listener passed here has an empty
     * body, so results delivered to it are not acted on in this class.
     */
    @Override
	public void applicationInit(Context context){

    	/**
		 * 在应用程序启动时初始化Unipay SDK
		 */
        Log.i("MyApplication", "--------------------[unipay] call unipay sdk init---------------------");
        Utils.getInstances().initSDK(context,new Utils.UnipayPayResultListener() {
        	@Override
        	public void PayResult(String orderID,
        			int resultCode, int flag,
        			String desc) {
        	}
        });
		Log.i("MyApplication", "--------------------[unipay] call unipay sdk init------success---------------");
	}

}
