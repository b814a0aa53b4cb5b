package com.Aries.sdk.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;

import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.Aries.sdk.game.instance.manage.YgInstanceManage;
import com.Aries.sdk.game.smspay.YgSmsPayAdapterBase;
import com.Aries.share.utils.PropertiesUtils;
import com.Aries.sdk.utils.YgBasicConfigReader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;

/** Test support: fresh SDK state for each test, and an app context whose raw configs differ. */
public final class SdkTestSupport {
    /**
     * Static helpers only, so there are no instances.
     */
    private SdkTestSupport() {
    }

    /** Drops every SDK singleton and cache that outlives a test in Robolectric's sandbox. */
    public static void reset() {
        // The SDK context goes back to the real app, so configs come from the project's raw files.
        setStatic(Aries4GameApplication.class, "mContext", RuntimeEnvironment.getApplication());
        YgChannelAdapterFactory.getInstance().destroyChannel();
        YgInstanceManage.getInstance().destroyInstance();
        // The flag is cleared after destroyInstance, so it starts each test false whatever that
        // call left behind.
        YgInstanceManage.isSdkDestroyed = false;
        // true matches the default config, so a test that switched Umeng off does not leak into
        // the next.
        setStatic(Aries4GameApplication.class, "isSupportUmeng", true);
        setStatic(PropertiesUtils.class, "mPublishChannelName", null);
        setStatic(YgFeatureChecker.class, "instance", null);
        setStatic(YgBasicConfigReader.class, "allAttachChannels", null);
        setStatic(YgSmsPayAdapterBase.class, "mConfigName", null);
        setStatic(Aries4GameCommunity.class, "isSupportCommunity", false);
        setStatic(Aries4GameSplashActivity.class, "isChannelLogoShown", false);
        StandIn.calls.clear();
        StandIn.answerPaidForTest(false);
    }

    /** Makes the SDK read its configs through an app whose raw files named here are replaced. */
    public static Application useRaw(String... nameThenContent) {
        // Unlike withRaw, this also installs the app as the SDK context, so every later config
        // read sees the replacements.
        Application app = withRaw(nameThenContent);
        setStatic(Aries4GameApplication.class, "mContext", app);
        return app;
    }

    /** An application context whose raw resources named here read the given text instead. */
    public static Application withRaw(String... nameThenContent) {
        final Map<String, String> raws = new HashMap<String, String>();
        // Arguments come in name/content pairs. An odd count throws on the last name, and a
        // repeated name keeps its last content.
        for (int i = 0; i < nameThenContent.length; i += 2) {
            raws.put(nameThenContent[i], nameThenContent[i + 1]);
        }
        final Context base = RuntimeEnvironment.getApplication();
        final Resources real = base.getResources();
        // The list fixes each name's id as FIRST_ID plus its index; with two names, the ids are
        // 0x7f5f0000 and 0x7f5f0001.
        final List<String> names = new ArrayList<String>(raws.keySet());
        @SuppressWarnings("deprecation")
        final Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(),
                real.getConfiguration()) {
            private static final int FIRST_ID = 0x7f5f0000;

            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Only raw lookups of listed names are redirected. Every other lookup goes to the
                // real resources.
                return "raw".equals(type) && names.contains(name) ? FIRST_ID + names.indexOf(name)
                        : real.getIdentifier(name, type, pkg);
            }

            @Override
            public InputStream openRawResource(int id) {
                // Ids outside the replaced range fall through to the real raw resources. Replaced
                // content is served as UTF-8 bytes.
                return id >= FIRST_ID && id < FIRST_ID + names.size()
                        ? new ByteArrayInputStream(raws.get(names.get(id - FIRST_ID)).getBytes(StandardCharsets.UTF_8))
                        : real.openRawResource(id);
            }
        };
        // Only getResources is replaced. Every other service comes from the real app through the
        // base context.
        return new Application() {
            {
                // attachBaseContext is protected, so it is called from an instance initializer of
                // the anonymous subclass.
                attachBaseContext(base);
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /** Answers the latest dialog (the SDK's, a stand-in's or the default one) and returns its title. */
    public static String answer(int button) {
        // Idling first shows a dialog that was only posted, so getLatestAlertDialog sees it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null title comes back as "null" rather than throwing.
        String title = String.valueOf(shadowOf(dialog).getTitle());
        dialog.getButton(button).performClick();
        // Listeners posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    /** Sets a static field that the code keeps private, such as a singleton to drop between tests. */
    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test outright instead of being ignored.
            throw new AssertionError(e);
        }
    }
}
