/*
 * A community adapter that passes each command string, along with the activity, to
 * GameInterface.community.
 */
package com.Aries.sdk.game.community;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

public class YgCommunityAdapterCMCC extends YgCommunityAdapterBase {
	@Override
	protected void callSdk(Activity activity, String call) {
		GameInterface.community(activity, call);
	}
}
