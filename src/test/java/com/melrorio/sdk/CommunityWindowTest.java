/*
 * Drives the community window (MelroRioCommunityAct) and the more-games window
 * (MelroRioAdactivity) from a plain Activity playing the game. A fresh GameServerStandIn is
 * started and proxied for each test. setUp clears the SDK singletons and user statics, marks the
 * push client as started, and swaps in a plain main-looper handler for MelroRioSNS.myHandler. It
 * also registers listeners that append tagged strings to heard. Tests log in with logIn, open a
 * tab with open(page), find views by resource name, click them, and poll with await while idling
 * the main looper. post acts as another device against the server, and data edits what the server
 * serves during a test.
 */
package com.melrorio.sdk;

import static com.Aries.sdk.game.SdkTestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrorio.core.SDKContext;
import com.melrorio.http.AriesHttpTask;
import com.melrorio.http.DownloadTaskManager;
import com.melrorio.ranking.PagerSlidingTabStrip;
import com.melrorio.stub.GameServerStandIn;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The community and more-games windows as the game opens them, logged in through the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class CommunityWindowTest {
    /**
     * A fresh server for each test, so the tests that compare counts against fixed numbers, such
     * as 1 or 0, see only their own requests.
     */
    GameServerStandIn server;
    Activity game;
    MelroRioCommunityAct act;
    /**
     * Every listener registered in setUp appends here, prefixed with its kind. Some tests compare
     * the whole list with toString, so its order and its starting empty both matter.
     */
    final List<String> heard = new ArrayList<String>();
    /**
     * The handler and the flag below hold the values from before setUp, so that tearDown can put
     * them back.
     */
    Handler marquee;
    Boolean pushStarted;

    @Before
    public void setUp() throws Exception {
        server = GameServerStandIn.start(0).proxyThisJvm();
        // Nulling these singletons makes the SDK build new instances for this test.
        setStatic(DownloadTaskManager.class, "instance", null);
        setStatic(MelroRioUpdateCurrency.class, "me", null);
        setStatic(MelroRioService.class, "instance", null);
        // An empty uid counts as logged out; logIn waits until it is not empty.
        MelroRioUserMess.uid = "";
        MelroRioUserMess.isAriesLogin = false;
        // Pushes (the marquee and chat) are not this window's: no push client, and none shown.
        pushStarted = SDKContext.pushClientStarted;
        SDKContext.pushClientStarted = true;
        marquee = MelroRioSNS.myHandler;
        // Swapped for a plain handler on the main looper, so no push-driven marquee is shown.
        MelroRioSNS.myHandler = new Handler(Looper.getMainLooper());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MelroRioSNS.setDebug(false);
        // Client switching is given a listener that does nothing.
        MelroRioSNS.initMelroRioSwitchCP((client, sdk) -> { });
        MelroRioSNS.initCurrency(gift -> heard.add("currency " + gift));
        MelroRioSNS.initMelroRioNotice((type, id) -> heard.add("notice " + type + " " + id));
        MelroRioSNS.initMelroRioRedeemCode(gift -> heard.add("redeem " + gift));
        MelroRioShareFragment.setSharCallBack(state -> heard.add("share " + state));
    }

    @After
    public void tearDown() {
        MelroRioSNS.myHandler = marquee;
        SDKContext.pushClientStarted = pushStarted;
        server.stop();
    }

    /**
     * Advances the main looper's clock by 20 ms, so posts delayed up to that much run along with
     * the ones already due.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Polls done for up to 15 s of wall time. Each round idles the looper and then sleeps 20 ms,
     * so that background HTTP threads can finish and their posts to the main thread can run. It
     * fails with the given label on timeout.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Starts the SDK with the China share set, then waits for the device login to fill
     * MelroRioUserMess.uid.
     */
    void logIn() throws InterruptedException {
        MelroRioSNS.initMelroRioSDK(game, MelroRioSNS.RANK_MAX, MelroRioSNS.RANK_NO_FRIEND, MelroRioSNS.SHARE_CHINA);
        await("device login", () -> !MelroRioUserMess.uid.isEmpty());
    }

    /** Sends a request to the game server as another client would (e.g. another player's device). */
    JSONObject post(String service, Object... fields) throws Exception {
        // Every body names the game and a fixed passport. The fields are taken as name/value
        // pairs, and each value is turned into a string, so mailId 1 is sent as "1". An odd number
        // of fields makes the loop read past the end of the array.
        JSONObject body = new JSONObject().put("game", "quanmindianqiu").put("passport", "other-device@telecom.com");
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], String.valueOf(fields[i + 1]));
        }
        // The body is encrypted with LogUtils.getEncryptedDESData before it is posted. The reply
        // is a JSON array of name/value objects, which the loop below flattens into one object
        // keyed by name.
        JSONArray reply = new JSONArray(AriesHttpTask.postRequest(game, MelroRioHttpParams.COMMON_URL + service,
                LogUtils.getEncryptedDESData(body.toString(), true)));
        JSONObject byName = new JSONObject();
        for (int i = 0; i < reply.length(); i++) {
            byName.put(reply.getJSONObject(i).getString("name"), reply.getJSONObject(i).get("value"));
        }
        return byName;
    }

    /** The stand-in's served data (game-server-data.json as loaded), for a test to change what it serves. */
    JSONObject data() throws Exception {
        // Reads the server's private data field by reflection and returns the live object, so
        // anything put into it changes the server's later answers.
        Field data = GameServerStandIn.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JSONObject) data.get(server);
    }

    /**
     * Expects melroRioSns to start the community window right away, which holds once logIn has
     * finished. The activity is built from the started intent itself, so its ShowPageIndex extra
     * carries over.
     */
    void open(int page) {
        MelroRioSNS.melroRioSns(game, page);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MelroRioCommunityAct.class.getName(), intent.getComponent().getClassName());
        act = Robolectric.buildActivity(MelroRioCommunityAct.class, intent).setup().get();
        idle();
    }

    /**
     * Looks an id up by name through MYResource and fails with that name if the view is not found
     * under root.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, String id) {
        T v = (T) root.findViewById(MYResource.getIdByName(root.getContext(), "id", id));
        assertNotNull(id, v);
        return v;
    }

    View decor() {
        return act.getWindow().getDecorView();
    }

    <T extends View> T view(String id) {
        return find(decor(), id);
    }

    static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    String text(String id) {
        return text(decor(), id);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both give false. Only the view's own visibility is
     * checked, not its parents'.
     */
    boolean shown(String id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Idles after the click so that work the click posted without delay has run before the next
     * check.
     */
    void click(String id) {
        view(id).performClick();
        idle();
    }

    /**
     * Sets the text without clicking or idling; fill clicks afterwards.
     */
    void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /**
     * The ids name the PullToRefreshListView wrapper, and the real ListView is inside it.
     */
    static ListView list(View root, String id) {
        return ((PullToRefreshListView) find(root, id)).getRefreshableView();
    }

    /**
     * Counts only item rows. For example, an adapter count of 4 with one header and one footer
     * gives 2 rows.
     */
    static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The row view the list shows for an item (laid out by the list itself). */
    static View row(ListView lv, int position) {
        // Idles first so that the list lays out its children. It then maps the item position to a
        // child index: position 1, with one header and the first visible position at 0, is child
        // 2.
        idle();
        View v = lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        assertNotNull("row " + position, v);
        return v;
    }

    /**
     * Opening at page 1 shows the notices tab. The mail tab is loaded on its first visit.
     * Switching back to notices asks the server again, and after data() has emptied the notices,
     * the list shows 0 rows and the empty tip. A back press shows a toast; a press 2100 ms of
     * looper time later only shows the toast again, while a press right after that finishes the
     * window.
     */
    @Test
    public void opensAtTheAskedTabReloadsOnSwitchAndClosesOnBackTwice() throws Exception {
        logIn();
        open(1);
        ListView notices = list(decor(), "aries_main_xlistview_0");
        await("notices", () -> rows(notices) == 2);
        assertEquals(1, act.mPager.getCurrentItem());
        assertEquals(1, MelroRioCommunityAct.ShowPageIndex);
        int mails = server.count("userMailListService");
        int noticeLoads = server.count("systemActivityService");
        click("aries_main_tab_0");
        assertEquals(0, act.mPager.getCurrentItem());
        await("mail list on first visit", () -> server.count("userMailListService") == mails + 1);
        data().put("notices", new JSONArray());
        click("aries_main_tab_1");
        await("notices again", () -> server.count("systemActivityService") == noticeLoads + 1);
        await("no notices", () -> shown("notice_no_content_tv"));
        assertEquals(0, rows(notices));
        // The list view was told: its own count follows the adapter's.
        assertEquals(notices.getAdapter().getCount(), notices.getCount());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再次点击返回键切换到游戏", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(act.isFinishing());
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(act.isFinishing());
    }

    /**
     * With the uid cleared, melroRioSns starts nothing at once. It first sends one loginService
     * request and then opens the window at the page it was asked for.
     */
    @Test
    public void aDeviceNotLoggedInYetLogsInFirstThenOpensTheWindow() throws Exception {
        logIn();
        MelroRioUserMess.uid = "";
        int logins = server.count("loginService");
        MelroRioSNS.melroRioSns(game, 2);
        assertNull(shadowOf(game).peekNextStartedActivity());
        await("window after login", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(logins + 1, server.count("loginService"));
        assertEquals(2, shadowOf(game).getNextStartedActivity().getIntExtra("ShowPageIndex", -1));
    }

    /**
     * Two mails arrive. Today's mail carries the today heading and a 查看 button, while yesterday's
     * mail has a visible heading of its own and a 领取 button. Reading the first mail opens the read
     * layout with the server's title and text, and relabels its button 已查看. Claiming the second
     * mail passes gold:100 to the currency listener, shows 10 points and relabels that button 已领取.
     */
    @Test
    public void mailIsListedByDateReadAndClaimed() throws Exception {
        logIn();
        open(0);
        ListView mails = list(decor(), "aries_email_xlistview");
        await("mails", () -> rows(mails) == 2);
        assertEquals("今日收到的邮件", text(row(mails, 0), "email_times_tv"));
        assertEquals("查看", text(row(mails, 0), "email_content_btn_tv"));
        // Yesterday's mail heads a group of its own.
        assertNotEquals("今日收到的邮件", text(row(mails, 1), "email_times_tv"));
        assertEquals(View.VISIBLE, find(row(mails, 1), "email_times_tv").getVisibility());
        assertEquals("领取", text(row(mails, 1), "email_content_btn_tv"));

        find(row(mails, 0), "email_content_btn").performClick();
        assertTrue(shown("aries_read_email_layout"));
        await("mail read", () -> text("read_email_content_tv").equals("祝你玩得开心！"));
        assertEquals("欢迎来到全民点球", text("read_email_title_tv"));
        assertEquals("已查看", text(row(mails, 0), "email_content_btn_tv"));
        click("read_email_back_btn");
        assertFalse(shown("aries_read_email_layout"));

        find(row(mails, 1), "email_content_btn").performClick();
        await("gift", () -> heard.contains("currency gold:100"));
        assertEquals("您当前积分：10", text("current_intergral_tv"));
        assertEquals("已领取", text(row(mails, 1), "email_content_btn_tv"));
    }

    @Test
    public void aFailedFirstMailReadKeepsThePoints() throws Exception {
        logIn();
        MelroRioUserMess.userIntegral = 10;
        open(0);
        ListView mails = list(decor(), "aries_email_xlistview");
        await("mails", () -> rows(mails) == 2);
        // Emptying the served mails after the list has loaded makes the server's answer to the
        // read request fail.
        data().put("mails", new JSONArray());
        find(row(mails, 0), "email_content_btn").performClick();
        await("failed read", () -> server.count("userMailObjectService") == 1 && !shown("aries_read_email_loading_layout"));
        assertEquals("您当前积分：10", text("current_intergral_tv"));
        assertEquals(10, MelroRioUserMess.userIntegral);
    }

    /**
     * Both mails are fetched through post as another client before the window opens, and the
     * mailbox then shows its empty tip. An empty GM mail and one that is too short each only show
     * a toast, and the server's count does not move. A longer one is sent with the user's uid as
     * from_uid, and the GM layout closes.
     */
    @Test
    public void anEmptyMailboxShowsItsTipAndGmMailIsCheckedThenSent() throws Exception {
        logIn();
        post("userMailObjectService", "uid", MelroRioUserMess.uid, "mailId", 1);
        post("userMailObjectService", "uid", MelroRioUserMess.uid, "mailId", 2);
        open(0);
        await("empty tip", () -> shown("email_no_content_tv"));
        assertFalse(shown("aries_email_xlistview"));

        click("contact_us_tv");
        assertTrue(shown("aries_send_gm_email_layout"));
        int sent = server.count("userMailFeedBackService");
        click("send_gm_email_inform_btn");
        assertEquals("要发送的GM邮件不能为空", ShadowToast.getTextOfLatestToast());
        type("send_gm_content_edit", "太短了");
        click("send_gm_email_inform_btn");
        assertEquals("邮件内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.count("userMailFeedBackService"));
        type("send_gm_content_edit", "点球时守门员总是扑对方向，请看看");
        click("send_gm_email_inform_btn");
        await("gm mail sent", () -> !shown("aries_send_gm_email_layout"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JSONObject mail = server.awaitRequest("userMailFeedBackService", sent + 1, 0);
        assertEquals("点球时守门员总是扑对方向，请看看", mail.getString("content"));
        assertEquals(MelroRioUserMess.uid, mail.getString("from_uid"));
    }

    /**
     * Tapping the first notice passes its link and key to the game's listener and reports the key
     * to definedKeyService with value "1". It then opens the link in a browser intent and finishes
     * the window.
     */
    @Test
    public void aNoticeTapTellsTheGameReportsTheKeyAndOpensItsLink() throws Exception {
        logIn();
        open(1);
        ListView notices = list(decor(), "aries_main_xlistview_0");
        await("notices", () -> rows(notices) == 2);
        find(row(notices, 0), "notice_ad_img").performClick();
        assertEquals("[notice http://cdn.vendor.example/activity/12.html activity-12]", heard.toString());
        JSONObject key = server.awaitRequest("definedKeyService", 1, 5000);
        assertEquals("activity-12", key.getString("key"));
        assertEquals("1", key.getString("value"));
        Intent browse = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://cdn.vendor.example/activity/12.html", browse.getDataString());
        assertTrue(act.isFinishing());
    }

    /**
     * With no notice listener set, a tap does nothing, and the window stays open. The second
     * notice's type is not a link: with the listener back, the tap passes "gift" and the key,
     * starts no activity, and still finishes the window.
     */
    @Test
    public void aNoticeTapNeedsTheGamesListenerAndOnlyALinkOpensTheBrowser() throws Exception {
        logIn();
        open(1);
        ListView notices = list(decor(), "aries_main_xlistview_0");
        await("notices", () -> rows(notices) == 2);
        MelroRioNotice listener = MelroRioSNS.melroRioNotice;
        MelroRioSNS.melroRioNotice = null;
        find(row(notices, 1), "notice_ad_img").performClick();
        assertFalse(act.isFinishing());
        MelroRioSNS.melroRioNotice = listener;
        find(row(notices, 1), "notice_ad_img").performClick();
        assertEquals("[notice gift activity-13]", heard.toString());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(act.isFinishing());
    }

    /** Another player: registered on another device, with a nickname and a score for today. */
    void player(String mail, String nickname, int score) throws Exception {
        // Registers another account, gives it a nickname and records its score for today under the
        // rank name person.
        String uid = post("userRegisterService", "username", mail, "password", "secret1").getString("uid");
        post("userSetPropService", "uid", uid, "nickname", nickname);
        post("rankCollectRecordService", "uid", uid, "score", score, "rankDefinedName", "person");
    }

    /**
     * The user's own 500 is uploaded and awaited before the window opens, so it is among today's
     * ranks. Even after an extra title is added, the strip still has three tabs. Rows come sorted
     * by score with medals 1 to 3, and the own line is shown in red. Tapping yesterday sends upper
     * "true" and shows the empty tip. Tapping back to today redraws the same three rows without
     * another rankService request.
     */
    @Test
    public void ranksShowTitlesTodayWithMedalsAndOwnLineAndAnEmptyYesterday() throws Exception {
        logIn();
        player("ann@x.com", "Ann", 300);
        player("bob@x.com", "Bob", 100);
        post("userSetPropService", "uid", MelroRioUserMess.uid, "nickname", "Me");
        int records = server.count("rankCollectRecordService");
        MelroRioUpdateCurrency.getInstance(game).updateCollectRankRecord(game, 500, "person");
        server.awaitRequest("rankCollectRecordService", records + 1, 5000);
        // A title list of two still gives the three fixed tabs.
        data().getJSONArray("rankTitles").put(new JSONObject().put("name", "总榜").put("type", "all"));
        open(2);
        PagerSlidingTabStrip tabs = view("aries_ranking_slid_tabs");
        await("titles", () -> tabs.getVisibility() == View.VISIBLE);
        LinearLayout titles = (LinearLayout) tabs.getChildAt(0);
        assertEquals(3, titles.getChildCount());
        assertEquals("个人最佳得分", ((TextView) titles.getChildAt(0)).getText().toString());
        View page = act.getSupportFragmentManager().findFragmentByTag("MelroRioRankTypeFragment0").getView();
        ListView ranks = list(page, "aries_rank_xlistview");
        await("today's ranks", () -> rows(ranks) == 3);
        String[][] expected = {{"Me", "500"}, {"Ann", "300"}, {"Bob", "100"}};
        for (int i = 0; i < 3; i++) {
            View r = row(ranks, i);
            assertEquals(expected[i][0], text(r, "user_rank_nickname"));
            // The player's own line (first here, not last) is red, the others black.
            assertEquals(i == 0 ? Color.RED : Color.BLACK, ((TextView) find(r, "user_rank_nickname")).getCurrentTextColor());
            assertEquals(expected[i][1], text(r, "user_rank_score"));
            ImageView medal = find(r, "user_rank_pos_img");
            assertEquals(MYResource.getIdByName(act, "drawable", "ariessdk_rank_" + (i + 1)),
                    shadowOf(medal.getDrawable()).getCreatedFromResId());
        }
        assertEquals("您当前排名第1名", text(page, "aries_rank_me_tv"));

        int asked = server.count("rankService");
        find(page, "yesterday_rank_tv").performClick();
        await("yesterday", () -> find(page, "rank_no_content_tv").getVisibility() == View.VISIBLE);
        assertEquals("true", server.awaitRequest("rankService", asked + 1, 0).getString("upper"));
        assertEquals("昨日排行", text(page, "rank_no_content_tv"));
        assertEquals(View.GONE, find(page, "aries_rank_xlistview").getVisibility());
        find(page, "today_rank_tv").performClick();
        idle();
        assertEquals(asked + 1, server.count("rankService"));
        assertEquals(3, rows(ranks));
        assertEquals("您当前排名第1名", text(page, "aries_rank_me_tv"));
    }

    /**
     * Reads the private shareMedia field of the "com.umeng.share" social service, which holds the
     * content of the last share.
     */
    static BaseShareContent shared() throws Exception {
        Field media = UMSocialService.class.getDeclaredField("shareMedia");
        media.setAccessible(true);
        return (BaseShareContent) media.get(UMServiceFactory.getUMSocialService("com.umeng.share"));
    }

    /**
     * The share URL is a config param, set before login. In the China share set, the WeChat and
     * Moments buttons show and the overseas ones do not. A WeChat share reports "share istrue"
     * with a WeiXinShareContent for the link. After a base64 PNG is set, a Moments share reports
     * "share isfalse" with a CircleShareContent holding a Bitmap. The recommended game opens its
     * link. With the list emptied, leaving the tab and coming back reloads it with 0 rows.
     */
    @Test
    public void sharesGoThroughUmengWithTheLinkAndAGameOpensItsLink() throws Exception {
        String link = "http://cdn.vendor.example/share.html";
        UMGameAgent.setConfigParams("share_url_1.0", link);
        logIn();
        open(3);
        ListView games = list(decor(), "aries_share_xlistview");
        await("games", () -> rows(games) == 1);
        assertTrue(shown("aries_share_weixin") && shown("aries_share_circle"));
        assertFalse(shown("aries_share_facebook") || shown("aries_share_sina"));
        click("aries_share_weixin");
        await("wechat share", () -> heard.contains("share istrue"));
        assertTrue(shared() instanceof WeiXinShareContent);
        assertEquals(link, shared().targetUrl);

        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        MelroRioShareFragment.setBitmap(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        click("aries_share_circle");
        await("moments share", () -> heard.contains("share isfalse"));
        assertTrue(shared() instanceof CircleShareContent);
        assertEquals(link, shared().targetUrl);
        assertTrue(shared().image.source instanceof Bitmap);

        assertEquals("全民赛车", text(row(games, 0), "recom_title_tv"));
        find(row(games, 0), "recom_item_layout").performClick();
        Intent browse = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://cdn.vendor.example/games/1.apk", browse.getDataString());

        int loads = server.count("systemRecommendService");
        data().put("recommend", new JSONArray());
        click("aries_main_tab_0");
        click("aries_main_tab_3");
        await("no games", () -> server.count("systemRecommendService") == loads + 1 && rows(games) == 0);
        // The list view was told: its own count follows the adapter's.
        assertEquals(games.getAdapter().getCount(), games.getCount());
    }

    /**
     * With the overseas share set, only the overseas buttons show. A Facebook share reports its
     * failure text to the share listener and shows a failure toast.
     */
    @Test
    public void overseasSharesShowTheirButtonsAndAnUnsetPlatformFails() throws Exception {
        MelroRioSNS.initMelroRioSDK(game, MelroRioSNS.RANK_MAX, MelroRioSNS.RANK_NO_FRIEND, MelroRioSNS.SHARE_OVERSEAS);
        await("device login", () -> !MelroRioUserMess.uid.isEmpty());
        open(3);
        assertFalse(shown("aries_share_weixin") || shown("aries_share_circle"));
        assertTrue(shown("aries_share_facebook") && shown("aries_share_twitter") && shown("aries_share_google"));
        click("aries_share_facebook");
        await("failed share", () -> heard.contains("share 分享失败[404]false"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls until the latest toast has this exact text; it is used where the toast only follows a
     * server reply.
     */
    void awaitToast(String text) throws InterruptedException {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A malformed address only shows a toast and sends no login. A wrong password shows a toast
     * and keeps the login layout. The right password shows the main layout, the settings button
     * and the points, with the registered account's uid as the device id. Settings shows the
     * address in #ff333333, and because no nickname is set yet, the nickname activity is started.
     */
    @Test
    public void logInWithAnEmailAccountChecksTheInputAndShowsThePoints() throws Exception {
        logIn();
        String ann = post("userRegisterService", "username", "ann@x.com", "password", "secret1").getString("uid");
        open(0);
        assertTrue(shown("login_tv"));
        assertFalse(shown("ariessdk_setting_btn"));
        click("login_tv");
        assertTrue(shown("aries_login_layout"));
        assertFalse(shown("main_layout_id"));
        int logins = server.count("loginService");
        type("account_login_email_edit", "ann@x");
        type("pw_login_passwd_edit", "secret1");
        click("pw_login_comfirm_button");
        assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
        assertEquals(logins, server.count("loginService"));
        type("account_login_email_edit", "ann@x.com");
        type("pw_login_passwd_edit", "wrong12");
        click("pw_login_comfirm_button");
        awaitToast("密码错误");
        assertTrue(shown("aries_login_layout"));
        type("pw_login_passwd_edit", "secret1");
        click("pw_login_comfirm_button");
        awaitToast("登录成功");
        assertFalse(shown("aries_login_layout"));
        assertTrue(shown("main_layout_id") && shown("ariessdk_setting_btn") && shown("current_intergral_tv"));
        assertFalse(shown("login_tv") || shown("login_query_tips_tv"));
        assertEquals("设备ID: " + ann, text("user_id_tv"));
        assertEquals("ann@x.com", MelroRioUserMess.username);
        click("ariessdk_setting_btn");
        assertEquals("ann@x.com", text("account_id_tv"));
        assertEquals(Color.parseColor("#ff333333"), ((TextView) view("account_id_tv")).getCurrentTextColor());
        assertTrue(shown("reset_pw_layout"));
        // No nickname yet: the nickname screen is asked for.
        assertEquals(MelroRioNickNameAct.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fields not named keep their earlier text. Several steps below rely on this, changing one
     * field and resubmitting.
     */
    void fill(String button, String... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            type(idsAndTexts[i], idsAndTexts[i + 1]);
        }
        click(button);
    }

    /**
     * Registration checks run in this order: passwords differ, password too short, address already
     * registered, then success, which logs the user in with 0 points. Settings then sets a
     * nickname, the sex and a bound address; the last prop request carries nickname Bo and sex
     * "1". The password change rejects a new password equal to the old one, a mismatch and a wrong
     * old password, and then succeeds. The new password then logs in through post with hret "0".
     */
    @Test
    public void registerChecksTheInputThenTheSettingsPanelsChangeTheAccount() throws Exception {
        logIn();
        post("userRegisterService", "username", "ann@x.com", "password", "secret1");
        open(0);
        click("login_tv");
        click("register_enter_btn");
        assertTrue(shown("aries_register_layout"));
        assertFalse(shown("account_login_email_edit"));
        String button = "pw_register_comfirm_button";
        fill(button, "account_register_email_edit", "bo@x.com", "pw_register_passwd_edit", "secret1",
                "again_pw_register_passwd_edit", "secret2");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        fill(button, "pw_register_passwd_edit", "abc", "again_pw_register_passwd_edit", "abc");
        assertEquals("密码不能少于六位", ShadowToast.getTextOfLatestToast());
        fill(button, "account_register_email_edit", "ann@x.com", "pw_register_passwd_edit", "secret1",
                "again_pw_register_passwd_edit", "secret1");
        awaitToast("该邮箱已被注册");
        fill(button, "account_register_email_edit", "bo@x.com");
        awaitToast("注册成功");
        assertFalse(shown("aries_register_layout") || shown("aries_login_layout"));
        // Registered is logged in: the points show and the log-in tip does not.
        assertTrue(shown("current_intergral_tv") && shown("ariessdk_setting_btn"));
        assertFalse(shown("login_query_tips_tv") || shown("login_tv"));
        assertEquals("您当前积分：0", text("current_intergral_tv"));

        click("ariessdk_setting_btn");
        assertTrue(shown("aries_setting_layout"));
        assertEquals("bo@x.com", text("account_id_tv"));
        assertEquals("未设置", text("user_sex_tv"));
        click("group_nickname_layout");
        click("reset_nickname_inform_btn");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        fill("reset_nickname_inform_btn", "reset_nickname_edit", "Bo");
        await("nickname", () -> text("user_nickname_tv").equals("Bo"));
        assertFalse(shown("aries_reset_nickname_layout"));
        click("group_sex_layout");
        click("man_sex_tv");
        await("sex", () -> text("user_sex_tv").equals("男"));
        assertFalse(shown("aries_setting_sex_layout"));
        fill("bind_email_inform_btn", "bind_email_edit", "bo@mail");
        assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
        fill("bind_email_inform_btn", "bind_email_edit", "bo@mail.com");
        await("bound e-mail", () -> "bo@mail.com".equals(MelroRioUserMess.bindMail));
        // Asking for the count already reached returns the latest userSetPropService request.
        JSONObject prop = server.awaitRequest("userSetPropService", server.count("userSetPropService"), 0);
        assertEquals("Bo", prop.getString("nickname"));
        assertEquals("1", prop.getString("sex"));

        click("reset_pw_layout");
        assertTrue(shown("aries_setting_pw_layout"));
        button = "setting_pw_comfirm_button";
        fill(button, "old_pw_edit", "secret1", "new_pw_edit", "secret1", "again_new_pw_edit", "secret1");
        assertEquals("新密码不能与旧密码相同", ShadowToast.getTextOfLatestToast());
        fill(button, "new_pw_edit", "secret2", "again_new_pw_edit", "secret3");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        fill(button, "old_pw_edit", "wrong12", "again_new_pw_edit", "secret2");
        awaitToast("原密码错误");
        fill(button, "old_pw_edit", "secret1");
        awaitToast("密码修改成功");
        assertFalse(shown("aries_setting_pw_layout"));
        assertEquals("0", post("loginService", "username", "bo@x.com", "password", "secret2").getString("hret"));
    }

    /**
     * The camera option starts an image-capture intent. The gallery option starts ACTION_PICK, and
     * its result is sent on to a crop intent for the same uri. The cropped bitmap comes back in
     * the "data" extra; the loading layout then shows until the upload toast appears. After that,
     * the upload has gone out with the user's uid, and headIconUrl holds the address the server
     * returned.
     */
    @Test
    public void aHeadPictureFromTheGalleryIsCroppedAndUploaded() throws Exception {
        logIn();
        post("userRegisterService", "username", "ann@x.com", "password", "secret1");
        open(0);
        click("login_tv");
        fill("pw_login_comfirm_button", "account_login_email_edit", "ann@x.com", "pw_login_passwd_edit", "secret1");
        awaitToast("登录成功");
        click("ariessdk_setting_btn");
        click("group_head_layout");
        assertTrue(shown("aries_setting_head_icon_layout"));
        click("frome_camera_tv");
        Intent camera = shadowOf(act).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        click("group_head_layout");
        click("frome_photo_tv");
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(act).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content://media/1", crop.getDataString());
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, cropped);
        assertTrue(shown("aries_setting_loading_layout"));
        awaitToast("头像上传成功");
        assertFalse(shown("aries_setting_loading_layout"));
        JSONObject upload = server.awaitRequest("userUploadHeadService", 1, 0);
        assertEquals(MelroRioUserMess.uid, upload.getString("uid"));
        assertEquals("http://cdn.vendor.example/head/" + MelroRioUserMess.uid + ".jpg", MelroRioUserMess.headIconUrl);
    }

    /**
     * Page 4 opens the redeem layout on its own. An empty code only shows a toast and sends no
     * request. An invalid code shows the server's message and keeps the layout. A valid code
     * passes gold:500 to the redeem listener and returns to the main layout.
     */
    @Test
    public void aRedeemCodesGiftReachesTheGameAndABadCodeGetsTheServersDetail() throws Exception {
        logIn();
        open(4);
        assertTrue(shown("aries_redeem_code_layout"));
        assertFalse(shown("main_layout_id"));
        int asked = server.count("systemCDKEYService");
        click("redeem_code_inform_btn");
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.count("systemCDKEYService"));
        fill("redeem_code_inform_btn", "redeem_code_edit", "NOPE");
        awaitToast("兑换码无效");
        assertTrue(shown("aries_redeem_code_layout"));
        fill("redeem_code_inform_btn", "redeem_code_edit", "GIFT2015");
        awaitToast("兑换成功");
        assertEquals("[redeem gold:500]", heard.toString());
        assertFalse(shown("aries_redeem_code_layout"));
        assertTrue(shown("main_layout_id"));
    }

    /**
     * The more-games activity is built straight from an intent, without the community window.
     * Tapping a game opens its link but leaves the window open; only the close button finishes it.
     */
    @Test
    public void theMoreGamesWindowListsGamesOpensALinkAndCloses() throws Exception {
        logIn();
        Intent intent = new Intent(game, MelroRioAdactivity.class);
        MelroRioAdactivity ads = Robolectric.buildActivity(MelroRioAdactivity.class, intent).setup().get();
        View root = ads.getWindow().getDecorView();
        ListView games = list(root, "aries_share_xlistview");
        await("games", () -> rows(games) == 1);
        find(row(games, 0), "adrecom_item_layout").performClick();
        Intent browse = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://cdn.vendor.example/games/1.apk", browse.getDataString());
        assertFalse(ads.isFinishing());
        find(root, "main_adlayout_close_btn").performClick();
        assertTrue(ads.isFinishing());
    }
}
