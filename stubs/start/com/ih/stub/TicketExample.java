/*
 * Example program for the com.ih.impl ticketing library (README, "Ticketing API client library"):
 * a few movie and train calls against ApiServerStandIn, printing what the callback got. It is run
 * by JUnit under Robolectric (the Android host): mvn -B -q test -Dtest=TicketExample
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.ih.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ih.impl.base.CallBack;
import com.ih.impl.handle.MovieHandle;
import com.ih.impl.handle.TrainHandle;
import com.ih.impl.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketExample {
    private int answers;

    @Test
    public void run() throws Exception {
        ApiServerStandIn server = new ApiServerStandIn();
        server.useAsProxy();
        CallBack callBack = new CallBack() {
            @Override public void onSuccess(String tag, String result) {
                answers++;
                System.out.println(tag + " -> " + result);
            }

            @Override public void onFailure(String tag, String error) {
                answers++;
                System.out.println(tag + " failed: " + error);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        // the host app keeps the session id it got at login
        context.getSharedPreferences(SharedPreferencesUtil.FILE, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferencesUtil.KEY_SESSIONID, "session-1").commit();
        MovieHandle movie = new MovieHandle(context, callBack);
        movie.getCityDetail("北京");
        movie.lockSeat("5排6座", "w1", "13800000000", "35.5", "u1");
        TrainHandle train = new TrainHandle(context, callBack);
        train.get();
        train.del("T1001");
        long end = System.currentTimeMillis() + 20000;
        while (answers < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
    }
}
