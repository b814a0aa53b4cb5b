/*
 * Telecom-operator basic adapter that initializes the operator pay SDK once, on resume. The
 * trigger is the main activity, or the first resumed activity when none is named. When the pay
 * channel matches, it routes exit through that SDK's dialog. Unlike the mobile adapter, its exit
 * callbacks only notify the listener and leave finishing the activity to it.
 */
package com.Aries.sdk.game.basic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;

public class YgBasicAdapterTelecom extends YgBasicAdapterBase  {

	private boolean isInited=false;

	@Override
	 public void init(Context context) {
		super.init(context);
	}
	
	private void singleInit(Activity activity) {

		// isInited keeps EgamePay.init to a single call even when the main activity resumes again.
		if(!isInited){
			isInited=true;
			if(isSupportSmsPay()){
				EgamePay.init(activity);
				Log.i("TRACE","电信sdk初始化成功");
			}
		}
	}
	
	@Override
	public void onResume(final Activity activity) {
		super.onResume(activity);
		String mainActivityName = Aries4GameBasic.getInstance().getMainActivityName();
		Log.i("TRACE","判断是否需要初始化电信sdk");
		if(mainActivityName == null || mainActivityName.length() == 0){
			singleInit(activity);
		}else{
			if(activity!=null&&activity.getClass().getName().equals(mainActivityName)){
				singleInit(activity);
			}
		}
	}
	
	@Override
	public boolean isMusic() {
		return false;
	}

	@Override
	public boolean exitGame(final Activity activity,
			final Aries4GameBasic.Aries4GameExitListener listener) {
		boolean result = true;
		// Only the pay channel is checked here, not the SMS pay flag.
		if(!YgChannelAdapterFactory.getInstance().isSpecificPayChannelId() ){
			result = true;
		}else{
			EgamePay.exit(activity, new EgameExitListener() {
				
				@Override
				public void exit() {
					onGameConfirmExit(listener);
					
				}
				
				@Override
				public void cancel() {

					onGameCancelExit(listener);
				}
			});
			// Signals to the caller that the listener will carry the exit decision.
			result = false;
		}
		
		return result;
	}

	@Override
	public void share(Context context, Uri uri) {
		
	}

}
