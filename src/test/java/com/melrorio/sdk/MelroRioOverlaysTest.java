package com.melrorio.sdk;

import static com.melrorio.sdk.MelroRioSNSTest.await;
import static com.Aries.sdk.game.SdkTestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrorio.http.DownloadTaskManager;
import com.melrorio.queue.ChatBean;
import com.melrorio.queue.PushBean;
import com.melrorio.stub.GameServerStandIn;
import com.melrorio.stub.PushServerStandIn;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The social SDK's overlays: floating button and its menu, push marquee, chat overlay, notifications. */
@RunWith(RobolectricTestRunner.class)
public class MelroRioOverlaysTest {
    static final String GAME = "quanmindianqiu";
    static GameServerStandIn server;
    static PushServerStandIn push;
    Activity activity;
    Context app;

    @BeforeClass
    public static void startStandIns() throws Exception {
        server = GameServerStandIn.start(0);
        push = PushServerStandIn.start(PushServerStandIn.PORT);
        server.push = push;
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        server.stop();
        push.stop();
    }

    @Before
    public void setUp() throws Exception {
        server.proxyThisJvm();
        // Clears the SDK's singletons and flags a previous test may have set; notifyIndex goes
        // back to 0 so each test's first notification gets the same id, 1001.
        setStatic(DownloadTaskManager.class, "instance", null);
        setStatic(MelroRioService.class, "instance", null);
        setStatic(MelroRioService.class, "notifyIndex", 0);
        setStatic(MelroRioNotification.class, "instance", null);
        setStatic(MelroRioChat.class, "expanded", false);
        MelroRioUserMess.uid = "";
        // Set to null so the wait below only succeeds on the chat window this test's login
        // creates.
        MelroRioChatManager.chatWindow = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplicationContext();
        MelroRioWindowManager.hideBigWindow(activity);
        // The empty loop drains the push queue completely, then the chat queue, because the ||
        // stops at the first non-null pull. No message from a previous test can then appear in
        // this one.
        while (MelroRioQueue.pullQueue() != null || MelroRioQueue.pullChatQueue() != null) {
        }
        MelroRioSNS.setDebug(false);
        MelroRioSNS.initMelroRioSwitchCP((client, sdk) -> { });
        MelroRioSNS.initMelroRioSDK(activity, MelroRioSNS.RANK_MAX, MelroRioSNS.RANK_NO_FRIEND, MelroRioSNS.SHARE_CHINA);
        // Login counts as finished only when a uid has been stored and the chat overlay exists.
        await("login", () -> !MelroRioUserMess.uid.isEmpty() && MelroRioChatManager.chatWindow != null);
        assertTrue(push.awaitClient(GAME, 15000) > 0);
    }

    @SuppressWarnings("unchecked")
    <T extends View> T find(View parent, String id) {
        // The cast is unchecked; the caller's declared type picks the view class.
        return (T) parent.findViewById(MYResource.getIdByName(app, "id", id));
    }

    /** A touch at screen (rawX, rawY), 10 px right of and below the view's corner. */
    static void touch(View v, int action, float rawX, float rawY) {
        // The event starts with its local position equal to the raw one, and offsetLocation moves
        // only the local position to (10, 10). For a raw x of 300 the offset is -290, so the view
        // sees x = 10 while getRawX still reports 300.
        MotionEvent e = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        e.offsetLocation(10 - rawX, 10 - rawY);
        v.dispatchTouchEvent(e);
    }

    static void tap(View v, float rawX) {
        // y is fixed at 200; only rawX changes between calls, which decides which side of the
        // screen the tap lands on.
        touch(v, MotionEvent.ACTION_DOWN, rawX, 200);
        touch(v, MotionEvent.ACTION_UP, rawX, 200);
    }

    PopupWindow latestMenu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    String nextOpened() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void floatingButtonShowsOnTheSwitchReplyAndItsMenuOpensTheCommunity() throws Exception {
        MyWindowManager.createSmallWindow(app);
        // After createSmallWindow, MelroRioSNS.switchData holds the floating view.
        FloatWindowSmallView small = (FloatWindowSmallView) MelroRioSNS.switchData;
        View button = find(small, "percent");
        // The button stays hidden until the switch reply arrives.
        assertEquals(View.GONE, button.getVisibility());
        MelroRioSNS.getSwitchControl(activity);
        await("switch reply", () -> button.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, find(small, "more_game_red_point").getVisibility());
        // x = 50 puts the tap on the left half of the screen.
        tap(button, 50);
        PopupWindow menu = latestMenu();
        assertTrue(menu.isShowing());
        // The "first" item opens the community screen on its email page and closes the menu.
        find(menu.getContentView(), "first").performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MelroRioCommunityAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(MelroRioSNS.SNS_EMAIL, opened.getIntExtra("ShowPageIndex", -1));
        assertFalse(menu.isShowing());
        MyWindowManager.removeSmallWindow(app);
        // Idling lets the window removal finish before the test checks that the view is detached.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(small.isAttachedToWindow());
    }

    @Test
    public void switchStringsSidesDragsAndTheRedPointDecideWhatTheButtonDoes() throws Exception {
        MyWindowManager.createSmallWindow(app);
        FloatWindowSmallView small = (FloatWindowSmallView) MelroRioSNS.switchData;
        View button = find(small, "percent");
        // The "hideFloadWindow" switch keeps the button hidden, and so does a null reply.
        small.getSwitchData("tq_on", "hideFloadWindow");
        assertEquals(View.GONE, button.getVisibility());
        small.getSwitchData(null, null);
        assertEquals(View.GONE, button.getVisibility());
        // The "forceFloatRed" switch shows the tip text.
        small.getSwitchData("tq_on", "forceFloatRed");
        assertEquals(View.VISIBLE, find(small, "tip_text").getVisibility());
        // The red point and tip show once: the next button goes without them.
        MyWindowManager.removeSmallWindow(app);
        MyWindowManager.createSmallWindow(app);
        small = (FloatWindowSmallView) MelroRioSNS.switchData;
        View next = find(small, "percent");
        small.getSwitchData("tq_on", "forceFloatRed");
        assertEquals(View.GONE, find(small, "more_game_red_point").getVisibility());
        // On the right half of the screen the menu opens to the button's left.
        tap(next, 300);
        PopupWindow menu = latestMenu();
        // PopAnimBottom1 is the animation style used by the menu that opens to the left.
        assertEquals(MYResource.getIdByName(app, "style", "PopAnimBottom1"), menu.getAnimationStyle());
        // The "forth" item opens MelroRioAdactivity.
        find(menu.getContentView(), "forth").performClick();
        assertEquals(MelroRioAdactivity.class.getName(), nextOpened());
        // A drag moves the window with the finger (its y counts from below the status bar) and opens nothing.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) small.getLayoutParams();
        touch(next, MotionEvent.ACTION_DOWN, 100, 200);
        touch(next, MotionEvent.ACTION_MOVE, 100, 260);
        touch(next, MotionEvent.ACTION_UP, 100, 260);
        int statusBar = app.getResources().getDimensionPixelSize(
                app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        // The finger ends at raw y 260, 10 px below the view's top edge, and y is measured from
        // below the status bar. With a 50 px status bar, for example, y becomes 260 - 10 - 50 =
        // 200.
        assertEquals(260 - 10 - statusBar, params.y);
        // The drag opened no new popup, so the latest one is still the earlier menu.
        assertSame(menu, latestMenu());
        // noOpenFloadWindow: a tap opens the more-games window at once.
        small.getSwitchData("tq_on", "noOpenFloadWindow");
        tap(next, 50);
        // A tap with noOpenFloadWindow set opens no menu at all.
        assertSame(menu, latestMenu());
        assertEquals(MelroRioAdactivity.class.getName(), nextOpened());
        MyWindowManager.removeSmallWindow(app);
    }

    @Test
    public void aDownloadedIconReachesTheButtonOnTheMainThread() throws Exception {
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A local HTTP server answers every path with the same 4x4 PNG.
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        cdn.start();
        MyWindowManager.createSmallWindow(app);
        try {
            View button = find((View) MelroRioSNS.switchData, "percent");
            Drawable before = button.getBackground();
            FloatWindowSmallView.getHttpBitmap("http://127.0.0.1:" + cdn.getAddress().getPort() + "/icon.png");
            // The static downloadedIcon field shows when the download has finished.
            Field bitmap = FloatWindowSmallView.class.getDeclaredField("downloadedIcon");
            bitmap.setAccessible(true);
            // Polls for up to 250 × 20 ms = 5 s.
            for (int i = 0; i < 250 && bitmap.get(null) == null; i++) {
                Thread.sleep(20);
            }
            Thread.sleep(200);
            // Once the icon is downloaded, the background must not change from the download
            // thread; it changes only in the await below.
            assertSame(before, button.getBackground());
            Object downloaded = bitmap.get(null);
            await("icon", () -> button.getBackground() == downloaded);
        } finally {
            MyWindowManager.removeSmallWindow(app);
            cdn.stop(0);
        }
    }

    static boolean marqueeShows(String text) {
        // Shows means the marquee exists, is attached to a window and contains the text.
        MelroRioMarqueenText t = MelroRioScrollText.marquee;
        return t != null && t.isAttachedToWindow() && t.getText().toString().contains(text);
    }

    @Test
    public void aPushScrollsByInTheMarqueeAndTheNextFollowsWhenItEnds() throws Exception {
        // Two pushes are sent back to back; the second has to wait until the first has finished
        // scrolling.
        push.send(GAME, "push", "<red>GM</red>开赛啦", 0);
        push.send(GAME, "push", "第二场", 0);
        await("first push", () -> marqueeShows("开赛啦"));
        Spanned text = (Spanned) MelroRioScrollText.marquee.getText();
        // The colour tags are removed from the text, and the two characters of "GM" carry a red
        // span.
        assertEquals("GM开赛啦", text.toString());
        assertEquals(Color.RED, text.getSpans(0, 2, ForegroundColorSpan.class)[0].getForegroundColor());
        // 700 ms later the first push is still on screen.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(marqueeShows("开赛啦"));
        // It enters at the window's right edge, one pixel a step (10 ms), and crosses the whole window.
        MelroRioMarqueenText marquee = MelroRioScrollText.marquee;
        int steps = 0;
        // Steps in 10 ms slices, up to 6000 of them (60 s), until scrollX turns negative, which
        // happens once the text has been placed at the right edge.
        for (; steps < 6000 && marquee.getScrollX() >= 0; steps++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        int width = marquee.getWidth();
        assertTrue(width > 0);
        // The range allows up to three 1 px steps past the start. With a width of 400, for
        // example, scrollX must lie between -399 and -397.
        assertTrue(marquee.getScrollX() > -width && marquee.getScrollX() <= 3 - width);
        // One step at a time, so the next push can't also scroll by in the same step.
        for (; steps < 6000 && marqueeShows("开赛啦"); steps++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Crossing a window width at 1 px per step needs more steps than the width has pixels.
        assertTrue(steps > width);
        await("second push", () -> marqueeShows("第二场"));
    }

    @Test
    public void inTheBackgroundAPushWaitsUntilTheGameComesBack() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager reports this process as cached, so the SDK sees the game as
        // being in the background.
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Arrays.asList(me));
        MelroRioQueue.pushToQueue(new PushBean(GAME, "push", "后台消息", 0));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(marqueeShows("后台消息"));
        // The push stays in the queue rather than being shown or dropped.
        assertEquals(1, MelroRioQueue.getQueueSize());
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Arrays.asList(me));
        await("shown in the foreground", () -> marqueeShows("后台消息"));
    }

    static List<String> lines(ListView list) {
        List<String> out = new ArrayList<String>();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Rows are built through the adapter and read as TextViews.
            out.add(((TextView) a.getView(i, null, list)).getText().toString());
        }
        return out;
    }

    @Test
    public void theChatOverlaySendsATypedLineAndShowsItWhenItComesBack() throws Exception {
        MelroRioChat chat = MelroRioChatManager.chatWindow;
        // The overlay belongs to the activity that initialised the SDK.
        assertSame(activity, chat.getContext());
        assertTrue(chat.isAttachedToWindow());
        // The big button expands the overlay and reveals the input field.
        find(chat, "btn_iv_big").performClick();
        EditText edit = find(chat, "editText");
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText("2-1 好球");
        int sent = server.count("chatService");
        find(chat, "btn_iv").performClick();
        // Waits up to 5000 ms for chat request number sent + 1 and reads its message field.
        assertEquals("2-1 好球", server.awaitRequest("chatService", sent + 1, 5000).getString("message"));
        assertEquals("", edit.getText().toString());
        ListView list = find(chat, "listView");
        // The message comes back from the server and is shown as "uid:text".
        await("line back", () -> lines(list).contains(MelroRioUserMess.uid + ":2-1 好球"));
        // A new game activity (after a rotation, say) gets its own overlay when it logs in.
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        MelroRioSNS.initMelroRioSDK(again, MelroRioSNS.RANK_MAX, MelroRioSNS.RANK_NO_FRIEND, MelroRioSNS.SHARE_CHINA);
        await("overlay in the new activity", () -> MelroRioChatManager.chatWindow.getContext() == again
                && MelroRioChatManager.chatWindow.isAttachedToWindow());
    }

    @Test
    public void doneSendsAnEmptySendFoldsAndPushedAndLoginLinesShow() throws Exception {
        MelroRioChat chat = MelroRioChatManager.chatWindow;
        find(chat, "btn_iv_big").performClick();
        EditText edit = find(chat, "editText");
        edit.setText("再来一球");
        int sent = server.count("chatService");
        // The keyboard's Done action sends the line just as the send button does.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("再来一球", server.awaitRequest("chatService", sent + 1, 5000).getString("message"));
        // With the input now empty, the send button folds the overlay: the full list is hidden and
        // the single-line list is shown.
        find(chat, "btn_iv").performClick();
        assertEquals(View.INVISIBLE, find(chat, "listView").getVisibility());
        assertEquals(View.VISIBLE, find(chat, "singlelinearlayout").getVisibility());
        // A pushed line with a <red> name shows the name red.
        MelroRioQueue.chatToQueue(new ChatBean(GAME, "push", "<red>GM</red>开赛啦", 0));
        ListView list = find(chat, "singlelistView");
        await("pushed line", () -> lines(list).contains("GM开赛啦"));
        int at = lines(list).indexOf("GM开赛啦");
        Spanned gm = (Spanned) ((TextView) list.getAdapter().getView(at, null, list)).getText();
        assertEquals(Color.RED, gm.getSpans(0, 2, ForegroundColorSpan.class)[0].getForegroundColor());
        // A later login reply brings the server's chat lines, the sender's name coloured.
        Adapter before = list.getAdapter();
        // The expected line is built from the uid before the uid is cleared.
        String line = MelroRioUserMess.uid + ":再来一球";
        MelroRioUserMess.uid = "";
        MelroRioSNS.getDeviceLoginMes(activity, -1);
        await("login lines", () -> list.getAdapter() != before && lines(list).contains(line));
        at = lines(list).indexOf(line);
        Spanned mine = (Spanned) ((TextView) list.getAdapter().getView(at, null, list)).getText();
        // In a line from the login reply, the first character of the sender's name has the colour
        // 0xFFB84789.
        assertEquals(0xFFB84789, mine.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        // Lines without a colour tag, or with a "-" inside or at the end of the text, show whole.
        MelroRioQueue.chatToQueue(new ChatBean(GAME, "chat", "系统:欢迎", 0));
        await("untagged pushed line", () -> lines(list).contains("系统:欢迎"));
        MelroRioSNS.jsonChatMessage(new JSONArray().put(new JSONObject().put("msg", "系统:开赛").toString())
                .put(new JSONObject().put("msg", "<purple>Ann</purple>:2-1 好球").toString())
                .put(new JSONObject().put("msg", "<purple>Ann</purple>:好球-").toString()).toString());
        // jsonChatMessage replaces the rows with an empty first row followed by the three lines,
        // tags removed, with a "-" in the middle or at the end of the text kept.
        assertEquals(Arrays.asList("", "系统:开赛", "Ann:2-1 好球", "Ann:好球-"), lines(list));
    }

    static MelroRioPushBean scheduled(String title, String time, String pkg, String act) {
        MelroRioPushBean b = new MelroRioPushBean();
        b.setPushTitle(title);
        b.setPushContent(title + "，快回来踢球吧");
        b.setPushTime(time);
        b.setPushStartPkg(pkg);
        b.setPushStartAct(act);
        return b;
    }

    /** Starts the service as the SDK does and waits for the notification with that id. */
    Notification serviceNotifies(int id) throws Exception {
        // The SDK must already have asked this activity to start MelroRioService; this consumes
        // that request.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(MelroRioService.class.getName(), start.getComponent().getClassName());
        // Creates the service and delivers one start command with flags 0 and start id 1.
        ServiceController<MelroRioService> service = Robolectric.buildService(MelroRioService.class, start).create()
                .startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            await("notification " + id, () -> shadowOf(nm).getNotification(id) != null);
        } finally {
            service.destroy();
            // The polling thread ends at its next wake-up; let it, so it can't race the next test's.
            Field thread = MelroRioService.class.getDeclaredField("pollThread");
            thread.setAccessible(true);
            ((Thread) thread.get(null)).join(6000);
        }
        return shadowOf(nm).getNotification(id);
    }

    /** The SDK saves the server's push list when its reply comes after the login; a list saved before it is replaced. */
    void awaitTheSdksPushList() throws InterruptedException {
        // Waits until the SDK has saved the server's list, so a list the test saves afterwards is
        // not overwritten.
        await("the SDK's push list", () -> !LogUtils.readPushArray(app).isEmpty());
    }

    /** Now as HH:mm, with at least 20 s left in the minute. */
    static String nowWithTimeToSpare() throws InterruptedException {
        // After second 40 the code sleeps into the next minute. At second 55, for example, it
        // sleeps 6 s and wakes at about second 1, leaving most of the minute for the service to
        // find the push due.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        if (second > 40) {
            Thread.sleep((61 - second) * 1000L);
        }
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    @Test
    public void theServicePostsAPushDueNowAsANotification() throws Exception {
        awaitTheSdksPushList();
        String now = nowWithTimeToSpare();
        // The time is saved as HH:mm:00, and the notification is expected to show it as HH:mm.
        LogUtils.savePushArray(app, new ArrayList<MelroRioPushBean>(Arrays.asList(
                scheduled("体力已满", now + ":00", "com.fentavik.quanmindianqiu", "com.fentavik.quanmindianqiu.egame.MainActivity"))));
        Notification n = serviceNotifies(1001);
        View shown = n.contentView.apply(app, new FrameLayout(app));
        // The "titie" id is used exactly as the layout names it.
        assertEquals("体力已满", ((TextView) find(shown, "titie")).getText().toString());
        assertEquals("体力已满，快回来踢球吧", ((TextView) find(shown, "text")).getText().toString());
        assertEquals(now, ((TextView) find(shown, "time")).getText().toString());
        assertEquals(new ComponentName("com.fentavik.quanmindianqiu", "com.fentavik.quanmindianqiu.egame.MainActivity"),
                shadowOf(n.contentIntent).getSavedIntent().getComponent());
        // A push that has fired is removed from the saved list.
        assertTrue(LogUtils.readPushArray(app).isEmpty());
    }

    @Test
    public void onlyDuePushesFireAndOneWithoutAScreenOpensTheGame() throws Exception {
        awaitTheSdksPushList();
        String now = nowWithTimeToSpare();
        // The hour is written without a leading zero and is never the current hour. At 14:32 this
        // gives "5:00", and at 05:10 it gives "6:00".
        String notNow = (now.startsWith("05") ? "6" : "5") + ":00";
        LogUtils.savePushArray(app, new ArrayList<MelroRioPushBean>(Arrays.asList(
                scheduled("早上好", notNow, "", ""), scheduled("体力已满", now, "", ""))));
        Notification n = serviceNotifies(1001);
        // With no package or activity set, the notification opens Aries4GameLogoActivity.
        assertEquals("com.Aries.sdk.game.Aries4GameLogoActivity",
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        List<MelroRioPushBean> left = LogUtils.readPushArray(app);
        assertEquals(1, left.size());
        // The push that is not due stays saved, with its time unchanged.
        assertEquals(notNow, left.get(0).getPushTime());
    }

    @Test
    public void aPushDueAfterAnEarlierOneFiredLeavesBothNotificationsShown() throws Exception {
        awaitTheSdksPushList();
        String now = nowWithTimeToSpare();
        LogUtils.savePushArray(app, new ArrayList<MelroRioPushBean>(Arrays.asList(scheduled("体力已满", now, "", ""))));
        serviceNotifies(1001);
        LogUtils.savePushArray(app, new ArrayList<MelroRioPushBean>(Arrays.asList(scheduled("比赛开始", now, "", ""))));
        // Restarting through the service instance queues a new start request for serviceNotifies
        // to consume; the second notification gets id 1002.
        MelroRioService.getInstance(activity).startService();
        assertEquals("比赛开始", serviceNotifies(1002).tickerText.toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The second notification does not replace the first, so both are still shown.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
    }
}
