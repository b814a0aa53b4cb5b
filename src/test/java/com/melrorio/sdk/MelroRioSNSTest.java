/*
 * Runs the SDK's static entry points end to end under Robolectric against a local game server and
 * push server, both started once for the whole class. Before each test, setUp routes the JVM's
 * HTTP traffic to the game server and clears the SDK's static singletons and login fields. Each
 * test then calls an SDK method and spins the main looper with await until a static field, a
 * recorded server request or a listener string in heard shows the result. Because all tests share
 * the SDK's static state, setUp's resets must run before any SDK call.
 */
package com.melrorio.sdk;

import static com.Aries.sdk.game.SdkTestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melrorio.http.DownloadTaskManager;
import com.melrorio.stub.GameServerStandIn;
import com.melrorio.stub.PushServerStandIn;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The social SDK's core jobs against the game-server and push stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MelroRioSNSTest {
    /**
     * Shared by every test, so it keeps the requests of earlier tests; tests take a count before
     * acting and compare against that count, not against absolute numbers.
     */
    static GameServerStandIn server;
    static PushServerStandIn push;
    Activity activity;
    /**
     * Listener callbacks are recorded here as strings such as "cp tq_on forceFloatRed". Tests only
     * check them with contains, so the order of callbacks does not matter.
     */
    final List<String> heard = new ArrayList<String>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Port 0 lets the server take any free port; proxyThisJvm later sends the SDK's HTTP
        // requests there.
        server = GameServerStandIn.start(0);
        push = PushServerStandIn.start(PushServerStandIn.PORT);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        server.stop();
        push.stop();
    }

    @Before
    public void setUp() throws Exception {
        // This is redone for every test because one test sets http.proxyPort to 1 to make requests
        // fail.
        server.proxyThisJvm();
        // The singletons are nulled through reflection so that each test builds fresh ones against
        // its own activity instead of reusing the previous test's instances.
        setStatic(DownloadTaskManager.class, "instance", null);
        setStatic(MelroRioUpdateCurrency.class, "me", null);
        setStatic(MelroRioService.class, "instance", null);
        // An empty uid and a null share URL are the "not yet logged in" values that initAndLogIn
        // waits to change; stale values would let that wait return at once.
        MelroRioUserMess.uid = "";
        MelroRioUserMess.user_share_target_url = null;
        MelroRioSNS.loginAnswered = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelroRioSNS.setDebug(false);
        // This listener is set before any init so that the switch reply received during login
        // reaches it.
        MelroRioSNS.initMelroRioSwitchCP((client, sdk) -> heard.add("cp " + client + " " + sdk));
    }

    /** Idles the main looper until done, for at most 15 s. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // If the deadline passes, fail throws an AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Idling runs the tasks that background work has posted to the main looper; the sleep
            // gives those threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    void initAndLogIn() throws InterruptedException {
        MelroRioSNS.initMelroRioSDK(activity, MelroRioSNS.RANK_MAX, MelroRioSNS.RANK_NO_FRIEND, MelroRioSNS.SHARE_CHINA);
        // Both fields are checked because the login reply and the share content arrive as separate
        // results.
        await("login and share content", () -> !MelroRioUserMess.uid.isEmpty()
                && MelroRioUserMess.user_share_target_url != null);
    }

    @Test
    public void initLogsTheDeviceInAndFetchesShareContent() throws Exception {
        initAndLogIn();
        // The index is the current count and the timeout is 0, so this reads the newest
        // loginService request, which must already have arrived.
        JSONObject login = server.awaitRequest("loginService", server.count("loginService"), 0);
        // The passport is the device ID with "@telecom.com" appended.
        assertEquals(LogUtils.getDeviceID(activity) + "@telecom.com", login.getString("passport"));
        assertEquals("quanmindianqiu", login.getString("game"));
        assertEquals("10", login.getString("version"));
        assertTrue(MelroRioUserMess.uid.matches("\\d+"));
        assertTrue(MelroRioSNS.loginAnswered);
        assertTrue(MelroRioUserMess.isAriesLogin);
        assertTrue(heard.contains("cp tq_on forceFloatRed"));
        assertEquals("http://cdn.vendor.example/share.html", MelroRioUserMess.user_share_target_url);
        assertEquals("我在玩全民点球，快来挑战我！", MelroRioUserMess.user_share_content_str);
        assertEquals(MelroRioService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The same device logs in to the same account next time.
        String uid = MelroRioUserMess.uid;
        MelroRioUserMess.uid = "";
        // With uid cleared, this runs the login alone; the same device ID must map to the same
        // account.
        MelroRioSNS.getDeviceLoginMes(activity, -1);
        await("second login", () -> !MelroRioUserMess.uid.isEmpty());
        assertEquals(uid, MelroRioUserMess.uid);
    }

    @Test
    public void aShareSwitchReplyWithFewerThanFourPartsKeepsTheShareContent() throws Exception {
        initAndLogIn();
        String url = "http://cdn.vendor.example/share-switch.txt";
        MelroRioSNS.setShareImageUrl(activity, url);
        // The reply is fed in directly. Its value has only two "[|]"-separated parts, and the
        // share target URL must stay as set at login.
        MelroRioSNS.me.downloadTaskUpdate(url, "[{\"name\":\"hret\",\"value\":\"0\"},{\"name\":\"value\","
                + "\"value\":\"http://cdn.vendor.example/s.png[|]http://cdn.vendor.example/s.html\"}]", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://cdn.vendor.example/share.html", MelroRioUserMess.user_share_target_url);
    }

    @Test
    public void anEmptyLoginXmlParsesToNull() {
        assertNull(FLB_JsonUtil.ParseLoginXmlElements(""));
    }

    @Test
    public void withoutNetworkNothingIsSentAndInitStaysIncomplete() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the SDK.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = server.received.size();
        MelroRioSNS.initMelroRioSDK(activity, 0, 3, 0);
        // The sleep and the idle give any stray request time to reach the server, so an unchanged
        // count is meaningful.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.received.size());
        assertFalse(MelroRioSNS.loginAnswered);
        assertEquals("", MelroRioUserMess.uid);
    }

    @Test
    public void uploadsCarryTheLoggedInUidAndNeedOne() throws Exception {
        MelroRioUpdateCurrency currency = MelroRioUpdateCurrency.getInstance(activity);
        int keys = server.count("definedKeyService");
        int ranks = server.count("rankCollectRecordService");
        assertFalse(currency.keyService(activity, "player_lev", 3));
        currency.updateCollectRankRecord(activity, 99, "巴西队");
        initAndLogIn();
        assertTrue(currency.keyService(activity, "player_lev", 7));
        currency.updateCollectRankRecord(activity, 1234, "巴西队");
        JSONObject key = server.awaitRequest("definedKeyService", keys + 1, 5000);
        assertEquals(MelroRioUserMess.uid, key.getString("uid"));
        assertEquals("player_lev", key.getString("key"));
        assertEquals("7", key.getString("value"));
        JSONObject rank = server.awaitRequest("rankCollectRecordService", ranks + 1, 5000);
        assertEquals(MelroRioUserMess.uid, rank.getString("uid"));
        assertEquals("1234", rank.getString("score"));
        assertEquals("巴西队", rank.getString("rankDefinedName"));
        assertEquals("quanmindianqiu", rank.getString("game"));
        // This pause lets a late or duplicate upload arrive before the counts are checked.
        Thread.sleep(200);
        assertEquals(keys + 1, server.count("definedKeyService"));
        assertEquals(ranks + 1, server.count("rankCollectRecordService"));
    }

    @Test
    public void eachRequestsReplyReachesTheGamesListener() throws Exception {
        MelroRioSNS.initMelroRioNewEmail(exist -> heard.add("mail " + exist));
        MelroRioSNS.initMelroRioSwitchControl((client, sdk) -> heard.add("switch " + client + " " + sdk));
        MelroRioSNS.initMelroRioRecentRank((name, start, range) -> heard.add("rank " + name + " " + range));
        MelroRioSNS.initMelroRioSystemTimeData((time, ok) -> heard.add("time " + ok + " " + (time != null)));
        initAndLogIn();
        // A rank record is uploaded first so that getRecentRankMess has data; the expected "rank
        // 1" has an empty name and a range of 1.
        MelroRioUpdateCurrency.getInstance(activity).updateCollectRankRecord(activity, 1000000, "person");
        server.awaitRequest("rankCollectRecordService", server.count("rankCollectRecordService") + 1, 5000);
        MelroRioSNS.getExistNewEmail(activity);
        await("mail", () -> heard.contains("mail true"));
        MelroRioSNS.getSwitchControl(activity);
        await("switch", () -> heard.contains("switch tq_on forceFloatRed"));
        MelroRioSNS.getRecentRankMess(activity);
        await("recent rank", () -> heard.contains("rank  1"));
        MelroRioSNS.getSystemtime(activity);
        await("time", () -> heard.contains("time true true"));
    }

    @Test
    public void aServerThatDoesNotAnswerReachesTheListenerAsAFailure() throws Exception {
        MelroRioSNS.initMelroRioSystemTimeData((time, ok) -> heard.add("time " + ok + " " + time));
        initAndLogIn();
        // Requests now go to port 1, where nothing answers, so the time listener gets ok false
        // with a null time; setUp restores the proxy for the next test.
        System.setProperty("http.proxyPort", "1");
        MelroRioSNS.getSystemtime(activity);
        await("failed time", () -> heard.contains("time false null"));
    }

    @Test
    public void pushesReachTheHandlerAndScheduledPushesReachTheService() throws Exception {
        final List<String> shown = new ArrayList<String>();
        // myHandler is static, so the test's handler is swapped in here and the previous one is
        // restored in finally.
        Handler previous = MelroRioSNS.myHandler;
        MelroRioSNS.myHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 11 pulls from the marquee queue and any other value pulls from the chat
                // queue. Clearing messageShowing allows the next queued message to be dispatched.
                shown.add(msg.what == 11 ? "marquee " + MelroRioQueue.pullQueue().getMsg()
                        : "chat " + MelroRioQueue.pullChatQueue().getMsg());
                MelroRioQueue.messageShowing = false;
            }
        };
        try {
            MelroRioQueue.messageShowing = false;
            // The saved push list is emptied first, so a size of 1 can only come from the
            // scheduled push fetched at login.
            LogUtils.savePushArray(activity, new ArrayList<MelroRioPushBean>());
            initAndLogIn();
            await("push list", () -> LogUtils.readPushArray(activity).size() == 1);
            MelroRioPushBean scheduled = LogUtils.readPushArray(activity).get(0);
            assertEquals("体力已满", scheduled.getPushTitle());
            assertEquals("12:00:00", scheduled.getPushTime());
            // This waits until the SDK's push client has connected under the game's name.
            assertTrue(push.awaitClient("quanmindianqiu", 15000) > 0);
            // send returns how many clients received the message, so 1 means the one SDK
            // connection.
            assertEquals(1, push.send("quanmindianqiu", "push", "<red>GM</red>开赛啦", 0));
            assertEquals(1, push.send("quanmindianqiu", "chat", "Ann:你好", 0));
            // The "notice" type is sent but is not expected to reach the handler.
            push.send("quanmindianqiu", "notice", "dropped", 0);
            // The total is 3 because a "push" message is shown both as a marquee and as chat, plus
            // the one "chat" message.
            await("pushes shown", () -> shown.size() == 3);
            assertTrue(shown.contains("marquee <red>GM</red>开赛啦"));
            assertTrue(shown.contains("chat <red>GM</red>开赛啦"));
            assertTrue(shown.contains("chat Ann:你好"));
            // After a further pause and idle, the count must still be 3, so the notice was dropped
            // and nothing was shown twice.
            Thread.sleep(700);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, shown.size());
        } finally {
            MelroRioSNS.myHandler = previous;
        }
    }
}
