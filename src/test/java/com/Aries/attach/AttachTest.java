/*
 * Robolectric tests for Aries4AttachUtils that check ad, login, exit and lifecycle behaviour
 * through the recorded StandIn.calls list, which setUp clears. resetAttachList runs before and
 * after each test to null the cached attach channel list, so each activity's config is read again.
 * ConfigActivity wraps its Resources so that the raw common config yields a single useAttachSsdk
 * line built from the static string a test sets. Dialog flows are driven by idling the main looper
 * and then acting on the latest dialog.
 */
package com.Aries.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;

import com.Aries.attach.channel.SplashActivity;
import com.Aries.attach.channel.YgAttachChannelAdapterGDT;
import com.Aries.attach.utils.Aries4AttachUtils;
import com.Aries.sdk.game.SdkTestSupport;
import com.Aries.sdk.utils.YgBasicConfigReader;
import com.qq.e.ads.banner.BannerView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AttachTest {

    /** An activity whose raw common config lists the attach SDKs in useAttachSsdk. */
    public static class ConfigActivity extends Activity {
        /**
         * Static so a test can set it before Robolectric builds the activity; it is read whenever
         * the common config resource is opened.
         */
        static String useAttachSsdk;
        private Resources res;

        @Override
        public Resources getResources() {
            if (res == null) {
                Resources r = super.getResources();
                res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        // Only the common config resource is replaced; every other raw resource
                        // opens normally.
                        if (!getResourceEntryName(id).equals("aries_4_game_common_config")) {
                            return super.openRawResource(id);
                        }
                        return new ByteArrayInputStream(("useAttachSsdk=" + useAttachSsdk).getBytes());
                    }
                };
            }
            return res;
        }
    }

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.calls.clear();
        resetAttachList();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetAttachList() throws Exception {
        SdkTestSupport.setStatic(YgBasicConfigReader.class, "allAttachChannels", null);
    }

    private static void idle() {
        // Runs all tasks posted to the main looper, so posted dialogs and view changes happen
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        // Takes the most recently created dialog and fails the test unless it is showing.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void gdtInterstitialBannerAndSplash() {
        Aries4AttachUtils.showGDTAds(activity);
        idle();
        dialog();
        assertTrue(StandIn.calls.contains("gdt.interstitial 2100000001"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        Aries4AttachUtils.showGDTBanner(activity);
        // The second call must replace the banner rather than add one: the content gains exactly
        // one child, and the first banner is destroyed.
        Aries4AttachUtils.showGDTBanner(activity);
        idle();
        // Showing it again replaces the banner shown before.
        assertEquals(children + 1, content.getChildCount());
        assertTrue(StandIn.calls.contains("gdt.banner.destroy"));
        ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(bar.getChildAt(0) instanceof BannerView);
        // Full screen (the app's theme has no action bar), the banner shows at the bottom of the content.
        assertTrue(bar.getY() > content.getHeight() / 2 && bar.getY() < content.getHeight());
        assertTrue(StandIn.calls.contains("gdt.banner 1100000001 3100000001"));
        // Clearing the log here makes the next destroy check prove that closedGDTBanner destroyed
        // the banner, not the earlier replacement.
        StandIn.calls.clear();
        Aries4AttachUtils.closedGDTBanner(activity);
        idle();
        assertEquals(0, bar.getChildCount());
        assertTrue(StandIn.calls.contains("gdt.banner.destroy"));

        // The splash flag is set by hand so showGdtSplashAd starts SplashActivity; the assertFalse
        // below checks that the splash consumed it.
        YgAttachChannelAdapterGDT.getInstance().canShowSplashAd = true;
        YgAttachChannelAdapterGDT.getInstance().showGdtSplashAd(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the splash activity is built from it
        // here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        ViewGroup container = splash.findViewById(
                splash.getResources().getIdentifier("splash_container", "id", splash.getPackageName()));
        assertEquals(1, container.getChildCount());
        assertFalse(YgAttachChannelAdapterGDT.getInstance().canShowSplashAd);
        assertFalse(splash.isFinishing());
        // After five seconds of simulated main-looper time, the splash finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void lifecycleReachesOnlyListedChannels() throws Exception {
        Aries4AttachUtils.onCreate(activity);
        Aries4AttachUtils.onResume(activity);
        Aries4AttachUtils.onPause(activity);
        // With no configured list, no attach SDK receives lifecycle calls.
        assertEquals(Arrays.asList(), StandIn.calls);

        // Cleared again so that ConfigActivity's list is read instead of the one cached for the
        // plain activity.
        resetAttachList();
        ConfigActivity.useAttachSsdk = "360ads,qihoo,duoku";
        Activity listed = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        Aries4AttachUtils.onCreate(listed);
        Aries4AttachUtils.onResume(listed);
        Aries4AttachUtils.onPause(listed);
        // The expected order differs from the configured order: duoku initializes before qihoo,
        // and only duoku records resume and pause.
        assertEquals(Arrays.asList("360ads.init", "duoku.init", "qihoo.onCreate", "qihoo.init",
                "duoku.onResume", "duoku.onPause"), StandIn.calls);
    }

    @Test
    public void interstitial360AndLoginsClosedByUser() {
        Aries4AttachUtils.show360Interstitial(activity);
        idle();
        dialog();
        Aries4AttachUtils.do360Login(activity, false);
        Aries4AttachUtils.doAnzhiSdkLogin(activity);
        assertEquals(Arrays.asList("360ads.interstitial", "qihoo.login", "qihoo.login closed",
                "anzhi.login", "anzhi.login closed"), StandIn.calls);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitFinishesOnlyOnConfirm() {
        // Each exit helper is run on a fresh activity, cancelled once and then confirmed once.
        for (Consumer<Activity> exit : Arrays.<Consumer<Activity>>asList(
                a -> Aries4AttachUtils.do360Exit(a, false), Aries4AttachUtils::doAnzhiExit,
                Aries4AttachUtils::doDuoKuExit)) {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            exit.accept(game);
            dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(game.isFinishing());
            exit.accept(game);
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(game.isFinishing());
        }
        // Each invocation records one exit call, giving two per helper in loop order.
        assertEquals(Arrays.asList("qihoo.exit", "qihoo.exit", "anzhi.exit", "anzhi.exit",
                "duoku.exit", "duoku.exit"), StandIn.calls);
    }
}
