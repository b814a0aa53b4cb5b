/*
 * A community adapter that passes each command string, along with the activity, to
 * EgamePay.community.
 */
package com.Aries.sdk.game.community;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;

public class YgCommunityAdapterTelecom extends YgCommunityAdapterBase {
	@Override
	protected void callSdk(Activity activity, String call) {
		EgamePay.community(activity, call);
	}
}
