package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.Aries.sdk.game.Aries4GameApplication;
import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.sdk.game.Aries4GameLogoActivity;
import com.Aries.sdk.game.YgBuild;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandIn;

/**
 * The README's start command: starts the app under Robolectric (the Android host) as Android
 * starts it (the Application, then the launcher splash) and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static void print(String line) {
        System.out.println("[start] " + line);
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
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
    }
}
