package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the Unity engine's activity: the game runs in it, so it is the player's activity. */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's activity also creates and shows the player view; this stub only sets
        // currentActivity.
        UnityPlayer.currentActivity = this;
    }
}
