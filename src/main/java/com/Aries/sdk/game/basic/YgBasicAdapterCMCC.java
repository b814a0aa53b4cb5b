/*
 * Mobile-operator basic adapter that starts the operator billing SDK once, on the first resume of
 * the game's main activity, and lets that SDK run the exit dialog. onResume picks the activity and
 * singleInit guards with isInited. singleInit also records the start time that isIniting measures.
 * exitGame hands control to GameInterface.exit when the pay channel matches and SMS pay is
 * supported.
 */
package com.Aries.sdk.game.basic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;

public class YgBasicAdapterCMCC extends YgBasicAdapterBase {
	private static final String TAG = "YgBasicAdapterCMCC";
	private long initStartTime = 0;
	public YgBasicAdapterCMCC(){
	}

	private boolean isInited=false;

	@Override
	 public void init(Context context) {
		super.init(context);
	}
	
	private void initCommunitysdk(Activity activity) {
	}

	@Override
	public void onResume(final Activity activity) {
		super.onResume(activity);
		String mainActivityName = Aries4GameBasic.getInstance().getMainActivityName();
		// With no main activity name configured, the first resumed activity triggers init;
		// otherwise only an activity whose class name equals that name does.
		if(mainActivityName == null || mainActivityName.length() == 0){
			singleInit(activity);
		}else{
			if(activity!=null&&activity.getClass().getName().equals(mainActivityName)){
				singleInit(activity);
			}
		}
	}

	private void singleInit(final Activity activity) {
		if(!isInited){
			isInited=true;
			if(isSupportSmsPay()){
				// Set before initializeApp so that isIniting is already true while it runs. If SMS
				// pay is off, this stays 0 and isIniting stays false.
				initStartTime = System.currentTimeMillis();
				Log.i(TAG,"cmcc-----init---1");
				GameInterface.initializeApp(activity);
				Log.i(TAG,"cmcc-----init---2");
			}
			if(isSupportCommunity()){
				initCommunitysdk(activity);
			}
		}
	}
	// Treated as still initializing for 2 seconds after the SDK init started
	@Override
    public boolean isIniting() {
		// Example: with a start at 10000 ms, the elapsed time at 11500 is 1500, giving true; at
		// 12000 it is 2000, giving false.
		return initStartTime > 0 && (System.currentTimeMillis() - initStartTime < 2000);
	}
	@Override
	public boolean isMusic() {
		return true;
	}
	
	@Override
	public boolean exitGame(final Activity activity, final Aries4GameBasic.Aries4GameExitListener listener) {
		boolean result = true;
		if(YgChannelAdapterFactory.getInstance().isSpecificPayChannelId() && 
				isSupportSmsPay()){
			
			GameInterface.exit(activity, new GameInterface.GameExitCallback() {
				
				@Override
				public void onConfirmExit() {
					// The listener must run before System.exit ends the process.
					YgBasicAdapterCMCC.this.onGameConfirmExit(listener);
					activity.finish();
					System.exit(0);
				}
				
				@Override
				public void onCancelExit() {
					YgBasicAdapterCMCC.this.onGameCancelExit(listener);
				}
			});
			// false tells the caller that the SDK dialog owns the exit and the answer comes
			// through the listener.
			result = false;
		}
		
		return result;
	}

	@Override
	public void share(Context context ,Uri uri){
		GameInterface.doScreenShotShare(context, uri);
	}

}
