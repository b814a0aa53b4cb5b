/*
 * Checks TrainHandle the same way MovieHandleTest checks MovieHandle: each call is fired against
 * an ApiServerStandIn set as the proxy, and each answer is then checked with Recorder.expect. A
 * session id is committed to the app's SharedPreferences before the handle is built, and the order
 * and passenger calls send it to the gateway. queryTicket and queryTimeTable go to the train-query
 * server instead. The second test points the HTTP proxy port at a closed port and checks that a
 * MovieHandle call and a TrainHandle call both end in onFailure.
 */
package com.ih.impl.handle;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.stub.ApiServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class TrainHandleTest {
    private ApiServerStandIn server;
    private final Recorder rec = new Recorder();

    @Before public void setUp() throws Exception {
        server = new ApiServerStandIn();
        server.useAsProxy();
    }

    @After public void tearDown() {
        server.stop();
    }

    @Test public void trainCallsReachTheServerSignedAndAnswerUnderTheirOwnName() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Written with commit() so that it is stored before the handle is created. The value
        // contains a space, and it must come back as sessionid on the order and passenger calls.
        c.getSharedPreferences(SharedPreferencesUtil.FILE, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferencesUtil.KEY_SESSIONID, "s 1").commit();
        TrainHandle h = new TrainHandle(c, rec);
        h.add("2014-01-01", "08:00", "BJP", "SHH", "G1", "张三,李四", "王五", "138", "O", "ch");
        h.get();
        // An ampersand in the order code must reach the server intact.
        h.del("T&1");
        h.addPassenger("张三", "1", "110", "139", "a@b.c");
        h.getPassenger();
        h.modifyPassenger("7", "李四", "1", "120", "137", "d@e.f");
        h.delPassenger("7");
        h.getTicketInfo("SHH", "BJP", "2014-01-01");
        h.getTicketInfoByStation("SHH", "BJP", "2014-01-01", "G1");
        // An empty argument is still sent; seatTypeAndNum arrives with an empty value.
        h.queryTicket("2014-01-01", "BJP", "SHH", "G1", "QB", "D#", "00", "", "00:00--24:00");
        h.queryTimeTable("2014-01-01", "BJP", "SHH", "G1");
        rec.expect("ih.train.order.add", "gateway", "sessionid", "s 1", "train_date", "2014-01-01", "train_time", "08:00",
                "from_station", "BJP", "to_station", "SHH", "train_code", "G1", "passengers", "张三,李四",
                "contact_name", "王五", "contact_phone", "138", "seat", "O", "channelid", "ch");
        rec.expect("ih.train.order.get", "gateway", "sessionid", "s 1");
        rec.expect("ih.train.order.del", "gateway", "sessionid", "s 1", "order_code", "T&1");
        rec.expect("ih.train.user.addPassenger", "gateway", "sessionid", "s 1", "username", "张三", "orderidtype", "1",
                "orderid", "110", "phone", "139", "email", "a@b.c");
        rec.expect("ih.train.user.getPassenger", "gateway", "sessionid", "s 1");
        rec.expect("ih.train.user.modifyPassenger", "gateway", "sessionid", "s 1", "id", "7", "username", "李四",
                "orderidtype", "1", "orderid", "120", "phone", "137", "email", "d@e.f");
        rec.expect("ih.train.user.delPassenger", "gateway", "sessionid", "s 1", "id", "7");
        // The two ticket-info queries carry no sessionid, unlike the order and passenger calls.
        rec.expect("ih.train.query.getTicketInfo", "gateway", "to_station", "SHH", "from_station", "BJP", "start_date", "2014-01-01");
        rec.expect("ih.train.query.getTicketInfoByStation", "gateway", "to_station", "SHH", "from_station", "BJP",
                "start_date", "2014-01-01", "train_no", "G1");
        // queryTicket's answer is tagged queryLeftTicket. It sends that same name again as its
        // method parameter, and its route fields go under orderRequest.-prefixed keys.
        rec.expect("queryLeftTicket", "train-query", "method", "queryLeftTicket", "orderRequest.train_date", "2014-01-01",
                "orderRequest.from_station_telecode", "BJP", "orderRequest.to_station_telecode", "SHH",
                "orderRequest.train_no", "G1", "trainPassType", "QB", "trainClass", "D#", "includeStudent", "00",
                "seatTypeAndNum", "", "orderRequest.start_time_str", "00:00--24:00");
        rec.expect("queryaTrainStopTimeByTrainNo", "train-query", "method", "queryaTrainStopTimeByTrainNo",
                "depart_date", "2014-01-01", "from_station_telecode", "BJP", "to_station_telecode", "SHH", "train_no", "G1");
    }

    @Test public void aServerThatDoesNotAnswerReachesTheCallbackAsAFailure() throws Exception {
        int closed;
        // Binds a free loopback port and lets the try block close it again, which leaves a port
        // number that nothing listens on.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        // From here on, requests made through the JVM's http.proxyPort setting go to that closed
        // port.
        System.setProperty("http.proxyPort", String.valueOf(closed));
        new MovieHandle(RuntimeEnvironment.getApplication(), rec).getHotFilms();
        new TrainHandle(RuntimeEnvironment.getApplication(), rec).get();
        // await also returns when a failure arrives, and it checks that the callback ran on the
        // main thread.
        rec.await("getHotFilms");
        rec.await("ih.train.order.get");
        // Both calls end up in failed, so a refused connection reaches onFailure instead of going
        // unanswered.
        assertTrue(rec.failed.containsKey("getHotFilms"));
        assertTrue(rec.failed.containsKey("ih.train.order.get"));
    }
}
