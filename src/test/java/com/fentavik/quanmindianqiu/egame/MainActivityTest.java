/*
 * Drives MainActivity under Robolectric the way the Unity player calls it, against a
 * GameServerStandIn and a PushServerStandIn that are started once for the whole class. setUp
 * resets the SDK statics, clears the leftovers of an earlier login and routes this JVM's requests
 * to the game server. It then builds the activity and waits until the device login has produced a
 * uid. Each test calls the activity's Unity-facing methods and checks what reaches
 * UnityPlayer.sentMessages, the server's per-service request counts, the activities started and
 * the dialogs shown. tearDown resets the SDK statics again after every test.
 */
package com.fentavik.quanmindianqiu.egame;

import static com.Aries.sdk.game.SdkTestSupport.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.melrorio.sdk.MelroRioSNSTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.Aries.attach.channel.YgAttachChannelAdapterGDT;
import com.Aries.sdk.game.SdkTestSupport;
import com.Aries.sdk.game.instance.manage.YgInstanceManage;
import com.melrorio.sdk.MelroRioCommunityAct;
import com.melrorio.sdk.MelroRioSNS;
import com.melrorio.sdk.MelroRioUserMess;
import com.melrorio.sdk.MyWindowManager;
import com.melrorio.stub.GameServerStandIn;
import com.melrorio.stub.PushServerStandIn;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import standin.StandIn;

/** MainActivity as the Unity game runs in it and calls it, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by every test in the class and never restarted between them, so its per-service
     * request counts keep growing. Tests first read a count as a baseline, then wait for or
     * compare against that baseline plus one.
     */
    private static GameServerStandIn server;
    /**
     * Unlike server, this one is bound to the fixed PushServerStandIn.PORT instead of port 0.
     */
    private static PushServerStandIn push;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Number of switchService requests the server had seen before this test's activity was built.
     * The startup test waits for this count plus one, which is the request from its own activity.
     */
    private int switchRequests;

    @BeforeClass
    public static void startStandIns() throws Exception {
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
        SdkTestSupport.reset();
        server.proxyThisJvm();
        // Clears the login and floating-window statics an earlier test's activity left behind.
        // Without this, the login wait below could pass on a stale uid instead of this test's own
        // login.
        SdkTestSupport.setStatic(MelroRioUserMess.class, "uid", "");
        SdkTestSupport.setStatic(MyWindowManager.class, "smallWindow", null);
        MelroRioSNS.loginAnswered = false;
        MelroRioSNS.uid = null;
        // Every test starts with the splash ad allowed on the GDT adapter.
        YgAttachChannelAdapterGDT.getInstance().canShowSplashAd = true;
        // Emptied so that the contains checks on sentMessages see only what this test's activity
        // sent.
        UnityPlayer.sentMessages.clear();
        // Read before the activity is built, because the request the startup test waits for is
        // sent after this point.
        switchRequests = server.count("switchService");
        // setup() takes the activity through create, start and resume before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Gives the activity's TelephonyManager a SIM operator code before the login wait below.
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46003");
        // loginAnswered turns true on the request's own thread; the uid is read from the reply later, on the main looper
        await("device login", () -> main.IsTQInitComplete() && MelroRioSNS.uid != null && !MelroRioSNS.uid.isEmpty());
    }

    @After
    public void tearDown() {
        // Resets the SDK statics a second time, after each test, in addition to the reset at the
        // start of setUp.
        SdkTestSupport.reset();
    }

    /**
     * Reads the private static MyWindowManager.smallWindow by reflection. It returns true only
     * when that window exists and is attached; a missing window and a detached one both count as
     * not shown.
     */
    private static boolean floatingButtonShown() throws Exception {
        Field small = MyWindowManager.class.getDeclaredField("smallWindow");
        small.setAccessible(true);
        // Idles first so that any pending main-thread posts that add or remove the window have run
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return small.get(null) != null && ((View) small.get(null)).isAttachedToWindow();
    }

    /**
     * Drains Robolectric's queue of started activities until it finds an intent for className, and
     * returns null if there is none. Intents for other classes that come before it are consumed
     * and lost. A second call therefore cannot find an activity that an earlier call already
     * passed over.
     */
    private Intent nextStarted(String className) {
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Startup sends GetTqMoney(tq_on) to Unity, a switchService request and the floating button.
     * With the update switch on and an empty force flag, a resume shows no new dialog. With the
     * force flag set to "true" and ps on, a resume shows the new-version dialog and starts
     * SplashActivity. Stopping the activity hides the floating button, and destroying it marks the
     * SDK destroyed.
     */
    @Test
    public void startLogsInAndResumeRunsTheSdkChecks() throws Exception {
        assertTrue(UnityPlayer.sentMessages.contains("0_persistent.GetTqMoney(tq_on)"));
        // Blocks for up to 5000 ms until the switchService request sent after this test's activity
        // was built has arrived.
        server.awaitRequest("switchService", switchRequests + 1, 5000);
        assertTrue(floatingButtonShown());

        UMGameAgent.setConfigParams("telecom_openupdate_1.0", "on");
        UMGameAgent.setConfigParams("telecom_forceupdate_1.0", new String(""));
        UMGameAgent.setConfigParams("telecom_offical_url", "http://cdn.vendor.example/game.apk");
        try {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // A pause followed by a resume runs the resume-time update checks again, now with the
            // config params just set.
            controller.pause().resume();
            assertSame("an empty flag offers no update", before, ShadowAlertDialog.getLatestAlertDialog());
            UMGameAgent.setConfigParams("telecom_forceupdate_1.0", "true");
            UMGameAgent.setConfigParams("telecom_ps_1.0", "on");
            controller.pause().resume();
            assertEquals("发现新版本", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
            assertTrue(nextStarted("com.Aries.attach.channel.SplashActivity") != null);
        } finally {
            // Runs even when an assertion fails, blanking the four params set above.
            for (String key : new String[] {"telecom_openupdate_1.0", "telecom_forceupdate_1.0",
                    "telecom_offical_url", "telecom_ps_1.0"}) {
                UMGameAgent.setConfigParams(key, "");
            }
        }
        // Stopping the activity removes the floating window; destroying it then sets
        // YgInstanceManage.isSdkDestroyed.
        controller.pause().stop();
        assertFalse(floatingButtonShown());
        controller.destroy();
        assertTrue(YgInstanceManage.isSdkDestroyed);
    }

    /**
     * The first purchase is confirmed with the positive button but has no paid answer, and sends
     * no BuySucceedResposted message. After answerPaidForTest(true), the same steps send that
     * message with the product id.
     */
    @Test
    public void buyProductTellsUnityOnlyWhenPaid() throws Exception {
        main.buyProduct("unlock_all");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(UnityPlayer.sentMessages.toString().contains("BuySucceedResposted"));

        StandIn.answerPaidForTest(true);
        Thread.sleep(850);
        main.buyProduct("unlock_all");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(UnityPlayer.sentMessages.contains("0_persistent.BuySucceedResposted(unlock_all)"));
    }

    /**
     * IsShowSdkExt returns true for both arguments. With "no", the activity keeps running after
     * the looper idles. With "yes", a confirmation dialog appears whose text is compared with the
     * string answer returns, and its positive button finishes the activity.
     */
    @Test
    public void telecomExitRunsTheSdkExitAndNoOnlyAnswers() {
        StandIn.calls.clear();
        assertTrue(main.IsShowSdkExt("no"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertTrue(main.IsShowSdkExt("yes"));
        assertEquals("telecom 退出游戏?", answer(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void ranksMoreGamesAndAds() {
        main.ShowPaiHangbang();
        // The rank window is the community activity opened at page index 2.
        assertEquals(2, nextStarted("com.melrorio.sdk.MelroRioCommunityAct").getIntExtra("ShowPageIndex", -1));
        // Cleared so that the two contains checks below see only the calls from ShowMoreGame and
        // ShowEmail, in either order.
        StandIn.calls.clear();
        main.ShowMoreGame();
        main.ShowEmail();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandIn.calls.contains("telecom.community showMoreGamesPage"));
        assertTrue(StandIn.calls.contains("gdt.interstitial 2100000001"));
    }

    @Test
    public void weChatShareOpensTheShareTabAndACompletedLinkShareTellsUnity() throws Exception {
        main.WeChatShare("");
        Intent share = nextStarted("com.melrorio.sdk.MelroRioCommunityAct");
        assertEquals(3, share.getIntExtra("ShowPageIndex", -1));
        // The share intent is built into a real activity so that its share button can be clicked.
        // The button's id is looked up by resource name.
        Activity community = Robolectric.buildActivity(MelroRioCommunityAct.class, share).setup().get();
        View button = community.getWindow().getDecorView().findViewById(
                community.getResources().getIdentifier("aries_share_weixin", "id", community.getPackageName()));
        await("share tab", button::isShown);
        button.performClick();
        // A completed share is reported to Unity through the same BuySucceedResposted message as a
        // purchase, with SHARE_WEIXIN as the id.
        await("share reported", () -> UnityPlayer.sentMessages.contains("0_persistent.BuySucceedResposted(SHARE_WEIXIN)"));
    }

    @Test
    public void uploadsReachTheServerForTheLoggedInUid() throws Exception {
        // Baselines for both services, because the server's counts span all the tests in the
        // class.
        int ranks = server.count("rankCollectRecordService");
        int keys = server.count("definedKeyService");
        // The rank name is passed with spaces around it and is expected to arrive at the server
        // trimmed.
        main.UpLoadPaiHangbang(" 巴西队 ", "321");
        main.UpLoadPlayerLv("12");
        main.UpLoadPlayerTickNum("40");
        JSONObject rank = server.awaitRequest("rankCollectRecordService", ranks + 1, 5000);
        assertEquals("321", rank.getString("score"));
        assertEquals("巴西队", rank.getString("rankDefinedName"));
        String uid = rank.getString("uid");
        // The uid must be all digits; both key uploads below must then carry this same uid.
        assertTrue(uid.matches("\\d+"));
        // each upload goes out on its own thread, so the two may arrive in either order
        Set<String> uploads = new HashSet<String>();
        for (int n = keys + 1; n <= keys + 2; n++) {
            JSONObject upload = server.awaitRequest("definedKeyService", n, 5000);
            uploads.add(upload.getString("uid") + " " + upload.getString("key") + " " + upload.getString("value"));
        }
        // The level goes up under the key player_lev and the ticket count under the key number.
        assertEquals(new HashSet<String>(Arrays.asList(uid + " player_lev 12", uid + " number 40")), uploads);
    }
}
