package com.ih.impl.util;

import android.content.Context;

/** The session id the host app stores after logging in; the train calls send it. */
public class SharedPreferencesUtil {

    public static final String FILE = "ih_impl";
    public static final String KEY_SESSIONID = "sessionid";

    public static String getSessionid(Context context) {
        // Returns "" when no session is stored.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY_SESSIONID, "");
    }
}
