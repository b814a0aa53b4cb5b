/*
 * A community adapter that passes each command string, along with the activity, to the community
 * method of Utils.getInstances().
 */
package com.Aries.sdk.game.community;

import android.app.Activity;

import com.unicom.dcLoader.Utils;

public class YgCommunityAdapterUnicom extends YgCommunityAdapterBase {
	@Override
	protected void callSdk(Activity activity, String call) {
		Utils.getInstances().community(activity, call);
	}
}
