package com.ih.impl.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ih.impl.base.CallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Records what the callback got, and checks it came on the main thread. */
class Recorder implements CallBack {
    /**
     * Filled by callbacks while the test thread idles the main looper. offMain records any
     * callback that came from another thread.
     */
    final Map<String,String> ok = new HashMap<>();
    final Map<String,String> failed = new HashMap<>();
    /**
     * Sticky: once any callback comes off the main thread, every later await fails.
     */
    boolean offMain;

    @Override public void onSuccess(String tag, String result) {
        offMain |= Looper.myLooper() != Looper.getMainLooper();
        ok.put(tag, result);
    }

    @Override public void onFailure(String tag, String error) {
        offMain |= Looper.myLooper() != Looper.getMainLooper();
        failed.put(tag, error);
    }

    /** Idles the main looper until tag's answer or failure is in. */
    void await(String tag) throws InterruptedException {
        // 20 s deadline. fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!ok.containsKey(tag) && !failed.containsKey(tag)) {
            if (System.currentTimeMillis() > end) fail("no answer for " + tag);
            // The sleep gives the request thread time, and the idle then runs whatever callback it
            // posted.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(offMain);
    }

    /** Asserts the stand-in's answer to tag: which server, the name it was asked for, the decoded parameters. */
    void expect(String tag, String server, String... keyValues) throws Exception {
        await(tag);
        assertEquals(tag + " failed: " + failed.get(tag), true, ok.containsKey(tag));
        JSONObject answer = new JSONObject(ok.get(tag));
        assertEquals(server, answer.getString("server"));
        assertEquals(tag, answer.getString("name"));
        JSONObject params = answer.getJSONObject("params");
        // keyValues alternates key and value. The parameter count must match exactly, so an
        // unlisted parameter fails too. An odd count throws at the last key.
        assertEquals(tag + " " + params, keyValues.length / 2, params.length());
        for (int i = 0; i < keyValues.length; i += 2) {
            assertEquals(tag + "." + keyValues[i], keyValues[i + 1], params.getString(keyValues[i]));
        }
    }
}
