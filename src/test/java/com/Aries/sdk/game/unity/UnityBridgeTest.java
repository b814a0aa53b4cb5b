/*
 * Tests the static Unity-facing wrappers for basic, pay, community, analytics, online config and
 * shared-data calls, which take no activity argument. setUp creates AriesUnitySupportActivity,
 * which becomes UnityPlayer.currentActivity, and sets a SIM operator under which telecom is the
 * pay channel. Results return to Unity as strings of the form object.method(json) with a what code
 * and a msg, collected in UnityPlayer.sentMessages.
 */
package com.Aries.sdk.game.unity;

import static com.Aries.sdk.game.SdkTestSupport.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.Aries.sdk.game.SdkTestSupport;
import com.Aries.sdk.game.instance.manage.YgInstanceManage;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private Activity activity;

    @Before
    public void setUp() {
        SdkTestSupport.reset();
        // sentMessages is static, so it is cleared for each test to see only its own messages.
        UnityPlayer.sentMessages.clear();
        activity = Robolectric.buildActivity(AriesUnitySupportActivity.class).setup().get();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46003");
    }

    @After
    public void tearDown() {
        SdkTestSupport.reset();
    }

    @Test
    public void basicCallsAndExitResult() {
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals("telecom", UnitySupportBasic.getPayChannelName());
        assertEquals("telecom", UnitySupportBasic.getChannelName());
        assertEquals("telecom", UnitySupportBasic.getPublishChannelName());
        assertFalse("telecom plays no music", UnitySupportBasic.isMusicAvailable());

        // The exit result sends what 0 when declined and 1 when confirmed, with an empty msg.
        UnitySupportBasic.setExitGameCallback("GameRoot", "OnExit");
        UnitySupportBasic.exitGame();
        answer(DialogInterface.BUTTON_NEGATIVE);
        UnitySupportBasic.exitGame();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("GameRoot.OnExit({\"what\":0,\"msg\":\"\"})",
                "GameRoot.OnExit({\"what\":1,\"msg\":\"\"})"), UnityPlayer.sentMessages);
        assertTrue(YgInstanceManage.isSdkDestroyed);
    }

    @Test
    public void exitWithoutAValidCallbackSendsNothing() {
        // An empty method name sends nothing, yet the exit still happens; destroy() also marks the
        // SDK destroyed.
        UnitySupportBasic.setExitGameCallback("GameRoot", "");
        UnitySupportBasic.exitGame();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        UnitySupportBasic.destroy();
        assertTrue(YgInstanceManage.isSdkDestroyed);
    }

    @Test
    public void payResultsReachTheCallbackWithTheProductId() throws InterruptedException {
        // Pay results use what 1 for failed, 2 for canceled and 0 for success, with the product id
        // as msg. The 850 ms sleeps clear the 800 ms guard between requests.
        UnitySupportSmsPay.setPayCallback("Shop", "OnPay");
        UnitySupportSmsPay.pay("unlock_all");
        answer(DialogInterface.BUTTON_POSITIVE);
        Thread.sleep(850);
        UnitySupportSmsPay.pay("unlock_all");
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(UnitySupportSmsPay.isPaid("unlock_all"));
        StandIn.answerPaidForTest(true);
        Thread.sleep(850);
        UnitySupportSmsPay.pay("unlock_all");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Shop.OnPay({\"what\":1,\"msg\":\"unlock_all\"})",
                "Shop.OnPay({\"what\":2,\"msg\":\"unlock_all\"})",
                "Shop.OnPay({\"what\":0,\"msg\":\"unlock_all\"})"), UnityPlayer.sentMessages);
        assertTrue(UnitySupportSmsPay.isPaid("unlock_all"));
    }

    @Test
    public void communityCallsReachTheCommunityForTheCurrentActivity() {
        // Only showMoreGamesPage reaches the channel; submitScore leaves no record here.
        UnitySupportCommunity.showMoreGamesPage();
        UnitySupportCommunity.submitScore("score", 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("telecom.community showMoreGamesPage"), StandIn.calls);
    }

    @Test
    public void analyticsOnlineConfigAndSharedData() {
        UnitySupportAnalytics.onEvent("kick");
        UnitySupportAnalytics.onEvent("kick", "left");
        assertEquals(Arrays.asList("umeng.onEvent kick", "umeng.onEvent kick left"), StandIn.calls);

        UMGameAgent.setConfigParams("unity_key", "7");
        assertEquals("7", UnitySupportOnlineConfig.getOnlineConfigInfo("unity_key"));
        assertEquals("", UnitySupportOnlineConfig.getOnlineConfigInfo("no_key"));
        // A null key reads as the empty string, like a missing one.
        assertEquals("", UnitySupportOnlineConfig.getOnlineConfigInfo(null));

        // Shared data written through the wrapper reads back unchanged.
        UnitySupportUtils.setSharedData("coins", "120");
        assertEquals("120", UnitySupportUtils.getSharedData("coins"));
    }
}
