/*
 * Contract each operator basic adapter fulfils: setup, a music flag, activity resume and pause,
 * exit handling with a listener, teardown and sharing a uri.
 */
package com.Aries.sdk.game.basic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.Aries.sdk.game.Aries4GameBasic;

public interface YgIBasicAdapter {

	public void init(Context context);
	public boolean isMusic();
	public void onResume(final Activity activity);
	public void onPause(final Activity activity);
	public boolean exitGame(final Activity activity,final Aries4GameBasic.Aries4GameExitListener listener);
	public void destroy();
	public void share(Context context ,Uri uri);
}
