/*
 * Unity player activity subclass whose onCreate only defers to the Unity parent class.
 */
package com.Aries.sdk.game.unity;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class AriesUnitySupportActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
