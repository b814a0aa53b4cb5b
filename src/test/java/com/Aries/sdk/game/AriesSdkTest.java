/*
 * Tests the game SDK's entry classes under Robolectric: config reading at startup, pay channel
 * choice by SIM operator and config, exit flows, SMS pay, community calls, analytics and online
 * config, shared data and the splash activities. SdkTestSupport.reset clears SDK statics before
 * and after each test, and useCommonConfig or withRaw replace raw config text so a test can switch
 * channels. Dialogs raised by the SDK or by channel code are answered with answer(), which returns
 * the dialog title. StandIn.calls records the calls that reached channel and Umeng code, and
 * results records listener callbacks in order.
 */
package com.Aries.sdk.game;

import static com.Aries.sdk.game.SdkTestSupport.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.Aries.sdk.game.instance.manage.YgInstanceManage;
import com.Aries.sdk.game.umeng.YgOnlineConfig;
import com.Aries.sdk.game.utils.Aries4GameUtils;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AriesSdkTest {
    /**
     * Class name the splash tests expect to be started after the logo.
     */
    private static final String MAIN = "com.fentavik.quanmindianqiu.egame.MainActivity";
    private Activity activity;
    /**
     * Outcomes from both listeners in call order; tests compare whole lists or index into them.
     */
    private final List<String> results = new ArrayList<String>();
    private final Aries4GameSmsPayListener payListener = new Aries4GameSmsPayListener() {
        public void onSuccess() {
            results.add("success");
        }

        public void onFailed() {
            results.add("failed");
        }

        public void onCanceled() {
            results.add("canceled");
        }
    };
    private final Aries4GameBasic.Aries4GameExitListener exitListener = new Aries4GameBasic.Aries4GameExitListener() {
        public void onGameExit(boolean ok) {
            results.add("exit " + ok);
        }
    };

    @After
    public void tearDown() {
        // Resetting after each test as well keeps static SDK state from reaching other test
        // classes in the same sandbox.
        SdkTestSupport.reset();
    }

    @Before
    public void setUp() {
        SdkTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void sim(String operator) {
        // Both managers are set because getPayChannelName is called with either the activity or an
        // app from useCommonConfig, whose base is the application.
        for (Context c : new Context[] {activity, RuntimeEnvironment.getApplication()}) {
            shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
        }
    }

    private Application useCommonConfig(String lines) {
        SdkTestSupport.reset();
        // Resets first so cached config and channel state are rebuilt from the new text;
        // publishChannelName=telecom stays so only the added lines differ.
        return SdkTestSupport.useRaw("aries_4_game_common_config", "publishChannelName=telecom\n" + lines);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Aries4GameSmsPay cancels a request within 800 ms (wall clock) of the one before. */
    private static void waitPastPayGuard() throws InterruptedException {
        // 850 ms leaves a 50 ms margin; Thread.sleep is needed because idling the looper does not
        // advance the wall clock the guard measures.
        Thread.sleep(850);
    }

    @Test
    public void applicationStartReadsConfigsAndInitsUsedChannels() {
        // These defaults come from the unmodified raw configs: publish channel telecom with Umeng
        // support on.
        assertEquals("telecom", YgBuild.getPublishChannelName(activity));
        assertTrue(Aries4GameApplication.isSupportUmeng());

        // withRaw does not set mContext, so init(app) has to store the app itself, as assertSame
        // checks. Listing unicom in usePayChannels gets it initialised, and the telecom basic
        // config turns Umeng off.
        Application app = SdkTestSupport.withRaw(
                "aries_4_game_common_config", "publishChannelName=telecom\nusePayChannels=unicom,telecom",
                "aries_4_game_basic_config_telecom", "supportUmeng=false");
        Aries4GameApplication.init(app);
        assertSame(app, Aries4GameApplication.getContext());
        assertTrue(StandIn.calls.contains("unicom.initSDK"));
        assertFalse(Aries4GameApplication.isSupportUmeng());
    }

    @Test
    public void payChannelMatching() {
        assertEquals("telecom", Aries4GameBasic.getInstance().getPayChannelName(activity));

        // A SIM that matches a listed channel wins even when that channel is listed second.
        sim("46001");
        Context app = useCommonConfig("usePayChannels=telecom,unicom");
        assertEquals("unicom", Aries4GameBasic.getInstance().getPayChannelName(app));

        sim("46003");
        app = useCommonConfig("usePayChannels=unicom,cmcc");
        assertEquals("no SIM match: highest priority", "cmcc", Aries4GameBasic.getInstance().getPayChannelName(app));

        sim("46000");
        app = useCommonConfig("usePayChannels=telecom,unicom");
        // With this SIM and list, no channel is chosen and the result is the empty string.
        assertEquals("", Aries4GameBasic.getInstance().getPayChannelName(app));

        // A null operator is treated like having no SIM.
        sim(null);
        app = useCommonConfig("usePayChannels=unicom,cmcc");
        assertEquals("no SIM: highest priority", "cmcc", Aries4GameBasic.getInstance().getPayChannelName(app));
    }

    @Test
    public void exitThroughTheChannelSdkWhenThePayChannelIsFixed() {
        // Declining the channel's exit dialog reports false and keeps the SDK alive; confirming
        // reports true and destroys it.
        Aries4GameBasic.getInstance().exitGame(activity, exitListener);
        assertEquals("telecom 退出游戏?", answer(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(YgInstanceManage.isSdkDestroyed);

        Aries4GameBasic.getInstance().exitGame(activity, exitListener);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("exit false", "exit true"), results);
        assertTrue(YgInstanceManage.isSdkDestroyed);
    }

    @Test
    public void exitWithTheDefaultDialogWhenTheAdapterLeavesItToTheCaller() {
        // With this SIM and a telecom-only list, the SDK shows its own exit dialog instead of the
        // channel's.
        sim("46003");
        useCommonConfig("usePayChannels=telecom");
        Aries4GameBasic.getInstance().exitGame(activity, exitListener);
        shadowOf(Looper.getMainLooper()).idle();
        // The texts come from the channel's basic config, not the built-in ones.
        assertEquals("确定要离开全民点球吗？", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("游戏退出", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("exit true"), results);
        assertTrue(YgInstanceManage.isSdkDestroyed);
    }

    @Test
    public void smsPayAsksTheCarrierSdkAndTellsTheListener() throws InterruptedException {
        sim("46003");
        Aries4GameSmsPay pay = Aries4GameSmsPay.getInstance();
        pay.startPay(activity, "unlock_all", payListener);
        // The title names the channel and a pay code. Confirming while StandIn reports unpaid
        // gives failed; declining the next request gives canceled.
        assertEquals("支付 telecom TOOL2", answer(DialogInterface.BUTTON_POSITIVE));
        waitPastPayGuard();
        pay.startPay(activity, "unlock_all", payListener);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(pay.isPaid(activity, "unlock_all"));

        // From here a confirmed pay succeeds, so unlock_all is recorded as paid while coins_200
        // can be bought again.
        StandIn.answerPaidForTest(true);
        waitPastPayGuard();
        pay.startPay(activity, "unlock_all", payListener);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitPastPayGuard();
        pay.startPay(activity, "coins_200", payListener);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("failed", "canceled", "success", "success"), results);
        assertTrue(pay.isPaid(activity, "unlock_all"));
        assertFalse("repeatable", pay.isPaid(activity, "coins_200"));
        assertEquals("2", pay.priceProduct());

        waitPastPayGuard();
        StandIn.calls.clear();
        // A second purchase of unlock_all is canceled without any call reaching channel code.
        pay.startPay(activity, "unlock_all", payListener);
        idle(0);
        assertEquals("bought once only", "canceled", results.get(4));
        assertTrue(StandIn.calls.isEmpty());
    }

    @Test
    public void smsPayRefusals() throws InterruptedException {
        // An empty operator makes SMS pay unavailable: a toast and a failed callback. The next
        // request comes within 800 ms, so the guard cancels it.
        sim("");
        Aries4GameSmsPay pay = Aries4GameSmsPay.getInstance();
        pay.startPay(activity, "unlock_all", payListener);
        idle(0);
        assertEquals("短信支付不可用", ShadowToast.getTextOfLatestToast());
        pay.startPay(activity, "unlock_all", payListener);
        assertEquals(Arrays.asList("failed", "canceled"), results);

        sim("46003");
        waitPastPayGuard();
        // An unknown product id only raises a toast; no channel call is made.
        pay.startPay(activity, "no_such_product", payListener);
        idle(0);
        assertEquals("ready pay failed,product:no_such_product is not exist", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.calls.isEmpty());
    }

    @Test
    public void communityCallsReachTheCarrierSdkGatedByTheSwitch() {
        // Before onResume only showMoreGamesPage gets through; after onResume, rank and score
        // calls reach the channel too.
        Aries4GameCommunity.getInstance().showRankPage(activity, "score");
        Aries4GameCommunity.getInstance().showMoreGamesPage(activity);
        idle(0);
        assertEquals("no activity resumed: only the ungated call",
                Arrays.asList("telecom.community showMoreGamesPage"), StandIn.calls);

        Aries4GameBasic.getInstance().onResume(activity);
        StandIn.calls.clear();
        Aries4GameCommunity.getInstance().showRankPage(activity, "score");
        Aries4GameCommunity.getInstance().submitScore(activity, "score", 10);
        idle(0);
        assertEquals(Arrays.asList("telecom.community showRankPage score", "telecom.community submitScore score 10"),
                StandIn.calls);
    }

    @Test
    public void analyticsAndOnlineConfigReachUmengUnlessSwitchedOff() {
        // Events go to Umeng; a missing online key reads as the empty string.
        Aries4GameAnalytics.onEvent(activity, "goal");
        Aries4GameAnalytics.onEvent(activity, "goal", "penalty");
        UMGameAgent.setConfigParams("analytics_key", "on");
        assertEquals("on", YgOnlineConfig.getInstance().getOnlineConfigInfo(activity, "analytics_key"));
        assertEquals("", YgOnlineConfig.getInstance().getOnlineConfigInfo(activity, "missing_key"));
        assertEquals(Arrays.asList("umeng.onEvent goal", "umeng.onEvent goal penalty"), StandIn.calls);

        // Once Umeng support is switched off, events are dropped and online config returns null
        // instead of a value.
        Aries4GameApplication.init(SdkTestSupport.withRaw("aries_4_game_basic_config_telecom", "supportUmeng=false"));
        StandIn.calls.clear();
        Aries4GameAnalytics.onEvent(activity, "goal");
        assertNull(YgOnlineConfig.getInstance().getOnlineConfigInfo(activity, "analytics_key"));
        assertTrue(StandIn.calls.isEmpty());
    }

    @Test
    public void sharedData() {
        // A null value leaves the stored value in place, and a null key reads as the empty string.
        Aries4GameUtils.setSharedData(activity, "level", "7");
        Aries4GameUtils.setSharedData(activity, "level", null);
        assertEquals("7", Aries4GameUtils.getSharedData(activity, "level"));
        assertEquals("", Aries4GameUtils.getSharedData(activity, null));
    }

    @Test
    public void splashStartsTheConfiguredMainActivity() {
        Activity splash = Robolectric.buildActivity(Aries4GameLogoActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing starts at once; after 2000 ms of looper time the main activity starts and the
        // splash finishes.
        idle(2000);
        assertEquals(MAIN, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cmccSplashHandsOverToTheBillingOpeningScreenOnce() {
        // With cmcc the first splash hands over at once to the billing opening screen; a second
        // splash in the same test goes to the main activity after the usual delay.
        useCommonConfig("payChannelName=cmcc");
        Activity splash = Robolectric.buildActivity(Aries4GameLogoActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("cn.cmgame.billing.api.GameOpenActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity again = Robolectric.buildActivity(Aries4GameLogoActivity.class).setup().get();
        idle(2000);
        assertEquals(MAIN, shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
