/*
 * Unicom-operator basic adapter that forwards every activity's resume and pause to the SDK's Utils
 * singleton. Its one-time setup runs from applicationInit rather than from onResume.
 */
package com.Aries.sdk.game.basic;

import android.app.Activity;
import android.content.Context;

import com.unicom.dcLoader.Utils;

import java.util.Properties;

public class YgBasicAdapterUnicom extends YgBasicAdapterBase  {
	private boolean isInited=false;
	@Override
	public void onResume(final Activity activity) {
		super.onResume(activity);
		Utils.getInstances().onResume(activity);
	}
	
	
	private void singleInit(Context context) {
		// Guarded so that repeated applicationInit calls do nothing.
		if(!isInited){
			isInited = true;
			isSupportSmsPay();
		}
	}
	
	public void applicationInit(Context context){
		singleInit(context);
	}
	
	@Override
	public void onPause(final Activity activity) {
		super.onPause(activity);
		Utils.getInstances().onPause(activity);
	}
	
	@Override
	public boolean isMusic() {
		return false;
	}

	@Override
	protected void initOtherConfigInfo(Properties p) {
		
	}

}
