package com.melrorio.sdk;

import static com.Aries.sdk.game.SdkTestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.melrorio.http.DownloadTaskManager;
import com.melrorio.stub.GameServerStandIn;
import com.melrorio.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The social SDK's account screens (log in, register, nickname) against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MelroRioAccountActTest {
    static GameServerStandIn server;
    /**
     * Static so the count carries across the fresh test instances JUnit creates, giving every
     * registration in the class a mail address no earlier test has used.
     */
    static int accounts;
    /**
     * The host activity the SDK starts its screens from; open() reads the next activity it
     * started.
     */
    Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServerStandIn.start(0);
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test, pairing with the single start in startServer.
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        server.proxyThisJvm();
        // Clearing the static instance field drops whatever download manager the previous test
        // left behind.
        setStatic(DownloadTaskManager.class, "instance", null);
        // These resets make a later setUp() call act as a local log-out, so the uid and
        // isAriesLogin assertions reflect only what happened after it.
        MelroRioUserMess.uid = "";
        MelroRioUserMess.username = "";
        MelroRioUserMess.nickname = "";
        MelroRioUserMess.isAriesLogin = false;
        MelroRioSNS.setDebug(false);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idling the main looper after the wait runs the UI work that was posted (toasts, finish
     * calls) before any assertions are made.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        MelroRioSNSTest.await(what, done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the intent `from` started, checks its target class, and builds the activity with
        // that same intent so any extras reach the screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View view(Activity a, String id) {
        // View ids are resolved from their resource names at run time through
        // MYResource.getIdByName.
        return a.findViewById(MYResource.getIdByName(a, "id", id));
    }

    static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    /** Clicks and waits until the request it sent has been answered (the loading overlay is gone again). */
    static void submit(Activity a, String button, String loading) throws InterruptedException {
        view(a, button).performClick();
        // The overlay has to appear as soon as the click happens, which shows the click reached
        // the request path and not a local refusal.
        assertEquals(View.VISIBLE, view(a, loading).getVisibility());
        await("reply", () -> view(a, loading).getVisibility() == View.GONE);
    }

    MelroRioLoginAct openLogin() {
        MelroRioSNS.userLogin(game);
        return open(game, MelroRioLoginAct.class);
    }

    MelroRioRegisterAct openRegister(MelroRioLoginAct login) {
        view(login, "register_enter_btn").performClick();
        return open(login, MelroRioRegisterAct.class);
    }

    static void fillRegister(Activity r, String mail, String pw, String again) {
        type(r, "account_register_email_edit", mail);
        type(r, "pw_register_passwd_edit", pw);
        type(r, "again_pw_register_passwd_edit", again);
    }

    String register(String pw) throws InterruptedException {
        String mail = "player" + (++accounts) + "@example.com";
        MelroRioLoginAct login = openLogin();
        MelroRioRegisterAct reg = openRegister(login);
        fillRegister(reg, mail, pw, pw);
        submit(reg, "pw_register_comfirm_button", "aries_register_loading_layout");
        // A successful registration closes both the register screen and the login screen beneath
        // it.
        assertTrue(reg.isFinishing());
        assertTrue(login.isFinishing());
        return mail;
    }

    @Test
    public void logsInWithMailAndPassword() throws Exception {
        // A password may hold quotes and markup characters.
        String mail = register("se\"cret<1");
        // Kept so the test can confirm that logging in again restores the same uid.
        String uid = MelroRioUserMess.uid;
        setUp();
        MelroRioLoginAct login = openLogin();
        type(login, "account_login_email_edit", mail);
        type(login, "pw_login_passwd_edit", "se\"cret<1");
        submit(login, "pw_login_comfirm_button", "aries_login_loading_layout");
        JSONObject sent = server.awaitRequest("loginService", server.count("loginService"), 0);
        assertEquals(mail, sent.getString("username"));
        assertEquals("se\"cret<1", sent.getString("password"));
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MelroRioUserMess.isAriesLogin);
        assertEquals(uid, MelroRioUserMess.uid);
        assertEquals(mail, MelroRioUserMess.username);
    }

    @Test
    public void registersAndClosesBothScreens() throws Exception {
        // Counting first means request number before + 1 is the one this test's registration
        // sends.
        int before = server.count("userRegisterService");
        String mail = register("secret2");
        JSONObject sent = server.awaitRequest("userRegisterService", before + 1, 0);
        assertEquals(mail, sent.getString("username"));
        assertEquals("secret2", sent.getString("password"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(mail, SharedPreferencesUtils.getUserName(game));
        assertTrue(MelroRioUserMess.isAriesLogin);
        // The uid returned by registration is expected to be made up only of digits.
        assertTrue(MelroRioUserMess.uid.matches("\\d+"));
    }

    @Test
    public void setsTheNickname() throws Exception {
        register("secret3");
        String uid = MelroRioUserMess.uid;
        // The community window opens this screen when the login reply asks for a nickname.
        game.startActivity(new Intent(game, MelroRioNickNameAct.class));
        // Opening the screen without logging in again means it works from the uid that
        // registration stored.
        MelroRioNickNameAct nick = open(game, MelroRioNickNameAct.class);
        type(nick, "nickname_edit", "阿飞");
        submit(nick, "nickname_comfirm_button", "aries_nickname_loading_layout");
        JSONObject sent = server.awaitRequest("userSetPropService", server.count("userSetPropService"), 0);
        assertEquals(uid, sent.getString("uid"));
        assertEquals("阿飞", sent.getString("nickname"));
        assertTrue(nick.isFinishing());
        assertEquals("昵称设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("阿飞", MelroRioUserMess.nickname);
    }

    @Test
    public void loginRefusesBadInputBeforeAnyRequestAndAWrongPasswordWithTheServersDetail() throws Exception {
        // Registering first makes the address a real account, so in the last step only the
        // password can be wrong.
        String mail = register("secret4");
        setUp();
        MelroRioLoginAct login = openLogin();
        // Each row holds a mail, a password and the expected toast, in the order of the checks:
        // empty mail, a mail with no @, then an empty password.
        String[][] cases = {{"", "secret4", "请输入邮箱地址"}, {"player.example.com", "secret4", "请输入正确的邮箱格式"},
                {mail, "", "请输入密码"}};
        int sent = server.received.size();
        for (String[] c : cases) {
            type(login, "account_login_email_edit", c[0]);
            type(login, "pw_login_passwd_edit", c[1]);
            view(login, "pw_login_comfirm_button").performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        Thread.sleep(200);
        assertEquals(sent, server.received.size());
        // The mail field still holds the valid address from the last row, so the server checks the
        // password and refuses it.
        type(login, "pw_login_passwd_edit", "wrong-password");
        submit(login, "pw_login_comfirm_button", "aries_login_loading_layout");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(MelroRioUserMess.isAriesLogin);
        // A refused login leaves the uid empty, just as setUp left it.
        assertEquals("", MelroRioUserMess.uid);
    }

    @Test
    public void registerChecksRunInOrderAndTheServerCanRefuse() throws Exception {
        String taken = register("secret5");
        setUp();
        MelroRioRegisterAct reg = openRegister(openLogin());
        // The rows show the order of the checks. " " counts as no password. In the row
        // "123456"/"12345" the confirmation field is too short, and the length toast wins over the
        // mismatch toast. Only "123456"/"1234567", where both fields are long enough, reaches the
        // mismatch check.
        String[][] cases = {{"", "123", "1", "请输入邮箱地址"}, {"a@b", "123", "1", "请输入正确的邮箱格式"},
                {"a@b.cn", " ", "1", "请输入密码"}, {"a@b.cn", "123", "", "请输入确认密码"},
                {"a@b.cn", "12345", "12345", "密码不能少于六位"}, {"a@b.cn", "123456", "12345", "密码不能少于六位"},
                {"a@b.cn", "123456", "1234567", "两次密码输入不一致"}};
        int sent = server.received.size();
        for (String[] c : cases) {
            fillRegister(reg, c[0], c[1], c[2]);
            view(reg, "pw_register_comfirm_button").performClick();
            // Putting the inputs in the assertion message identifies which row failed.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
        Thread.sleep(200);
        assertEquals(sent, server.received.size());
        // Valid input with an address that is already registered, so the refusal must come from
        // the server.
        fillRegister(reg, taken, "secret6", "secret6");
        submit(reg, "pw_register_comfirm_button", "aries_register_loading_layout");
        assertEquals("该邮箱已被注册", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        assertFalse(MelroRioUserMess.isAriesLogin);
    }

    @Test
    public void anEmptyNicknameIsRefusedBeforeAnyRequest() throws Exception {
        // Built directly, with no login, because the empty-name check runs before any request or
        // user data is needed.
        MelroRioNickNameAct nick = Robolectric.buildActivity(MelroRioNickNameAct.class).setup().get();
        int sent = server.received.size();
        view(nick, "nickname_comfirm_button").performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // The loading overlay never appears, so the refusal happens locally.
        assertEquals(View.GONE, view(nick, "aries_nickname_loading_layout").getVisibility());
        Thread.sleep(200);
        assertEquals(sent, server.received.size());
        assertFalse(nick.isFinishing());
    }
}
