package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.Aries.sdk.game.Aries4GameApplication;
import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.sdk.game.Aries4GameLogoActivity;
import com.Aries.sdk.game.YgBuild;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.fentavik.quanmindianqiu.egame.MainActivity;
import com.Aries.sdk.game.instance.manage.YgInstanceManage;
import com.melrorio.sdk.MelroRioSNS;
import com.melrorio.sdk.MyWindowManager;
import com.melrorio.stub.GameServerStandIn;
import com.umeng.analytics.game.UMGameAgent;
import com.melrorio.stub.PushServerStandIn;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.StandIn;

/**
 * The README's start command: starts the app under Robolectric (the Android host) as Android
 * starts it (the Application, the launcher splash, then the game's MainActivity with the stand-in
 * servers of stubs/ on this machine), then does the Unity game's part (UnityGameScript) and prints
 * what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static void print(String line) {
        System.out.println("[start] " + line);
    }

    private static java.util.Set<String> services(GameServerStandIn server) {
        java.util.Set<String> names = new java.util.LinkedHashSet<String>();
        synchronized (server.received) {
            for (org.json.JSONObject request : server.received) {
                names.add(request.optString("service"));
            }
        }
        return names;
    }

    private static boolean floatingButtonShown() throws Exception {
        java.lang.reflect.Field small = MyWindowManager.class.getDeclaredField("smallWindow");
        small.setAccessible(true);
        return small.get(null) != null && ((android.view.View) small.get(null)).isAttachedToWindow();
    }

    @Test
    public void start() throws Exception {
        GameServerStandIn server = GameServerStandIn.start(0).proxyThisJvm();
        PushServerStandIn push = PushServerStandIn.start(PushServerStandIn.PORT);
        print("game-server stand-in on 127.0.0.1:" + server.getPort() + " (as the HTTP proxy), push stand-in on "
                + PushServerStandIn.PORT);
        Application app = RuntimeEnvironment.getApplication();
        // The device the start runs on has a China Telecom SIM.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46003");
        print("application " + app.getClass().getName() + " created");
        print("config read: publish channel " + YgBuild.getPublishChannelName(app) + ", basic config "
                + YgBuild.getBaseConfigFileName(app) + ", Umeng " + Aries4GameApplication.isSupportUmeng());
        YgChannelAdapterFactory factory = YgChannelAdapterFactory.getInstance();
        print("pay channels in use: " + factory.getUsePayChannelNames() + " (fixed: "
                + factory.getSpecifyPayChannelName() + ")");
        print("pay channel matched: " + Aries4GameBasic.getInstance().getPayChannelName(app));

        Activity splash = Robolectric.buildActivity(Aries4GameLogoActivity.class).setup().get();
        print("launcher " + splash.getClass().getSimpleName() + " shows the splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        print("splash started " + (next == null ? "nothing" : next.getComponent().getClassName())
                + (splash.isFinishing() ? " and closed" : ""));
        print("stand-in SDKs reached: " + StandIn.calls);

        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, next).setup();
        // the login reply's uid is read on the main looper, after IsTQInitComplete turns true
        for (int i = 0; i < 500 && (!game.get().IsTQInitComplete() || MelroRioSNS.uid == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print("MainActivity created and resumed; device login " + (game.get().IsTQInitComplete() ? "done" : "pending")
                + ", game-server services asked " + services(server) + ", sent to Unity " + UnityPlayer.sentMessages);
        print("onResume: floating button " + (floatingButtonShown() ? "shown" : "not shown") + ", online config "
                + "telecom_openupdate_1.0=\"" + UMGameAgent.getConfigParams(app, "telecom_openupdate_1.0")
                + "\" (no forced update), telecom_ps_1.0=\"" + UMGameAgent.getConfigParams(app, "telecom_ps_1.0")
                + "\" (no splash ad)");
        new UnityGameScript(game.get()).play();
        game.pause().stop();
        print("onStop: floating button " + (floatingButtonShown() ? "still shown" : "removed"));
        game.destroy();
        print("onDestroy: SDK destroyed " + YgInstanceManage.isSdkDestroyed + "; game-server services asked "
                + services(server));
        server.stop();
        push.stop();
    }
}
