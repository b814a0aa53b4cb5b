package com.umeng.analytics.game;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/**
 * Stand-in for Umeng's game analytics and online-config agent (not served by any registry).
 * Events are recorded; online parameters answer from the values the start or a test gives
 * (setConfigParams), "" otherwise.
 */
public class UMGameAgent {
    private static final Map<String, String> configParams = new HashMap<String, String>();

    /** Gives an online parameter the value the Umeng console would hold. */
    public static void setConfigParams(String key, String value) {
        configParams.put(key, value);
    }

    public static String getConfigParams(Context context, String key) {
        String value = configParams.get(key);
        return value == null ? "" : value;
    }

    public static void setSessionContinueMillis(long millis) {
        StandIn.record("umeng.setSessionContinueMillis " + millis);
    }

    public static void updateOnlineConfig(Context context) {
        StandIn.record("umeng.updateOnlineConfig");
    }

    public static void onResume(Context context) {
        StandIn.record("umeng.onResume");
    }

    public static void onPause(Context context) {
        StandIn.record("umeng.onPause");
    }

    public static void onEvent(Context context, String eventId) {
        StandIn.record("umeng.onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        StandIn.record("umeng.onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        StandIn.record("umeng.onEvent " + eventId + " " + new java.util.TreeMap<String, String>(params));
    }
}
