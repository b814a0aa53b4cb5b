package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (the host of the game's C# side, not rebuilt here). It
 * holds the activity the game runs in and records each message the Android side sends to the
 * game, as "object.method(message)", so a run can print them.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> sentMessages = new ArrayList<String>();

    /**
     * This stub only records the call; Unity delivers the message to the named GameObject's C#
     * method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(gameObject + "." + method + "(" + message + ")");
    }
}
