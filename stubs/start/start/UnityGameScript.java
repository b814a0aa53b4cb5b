package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fentavik.quanmindianqiu.egame.MainActivity;
import com.melrorio.sdk.MelroRioCommunityAct;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * Example of the Unity game's part (the game's C# side is not rebuilt here): calls MainActivity's
 * public methods as the game does and prints what comes back — return values, the messages sent
 * to Unity, the screens and dialogs opened.
 */
public class UnityGameScript {
    private final MainActivity main;
    private int messagesShown;

    public UnityGameScript(MainActivity main) {
        this.main = main;
    }

    private void report(String call, Object result) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = new ArrayList<String>();
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            opened.add(i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName()
                    + (i.hasExtra("ShowPageIndex") ? " page " + i.getIntExtra("ShowPageIndex", -1) : ""));
        }
        List<String> sent = UnityPlayer.sentMessages.subList(messagesShown, UnityPlayer.sentMessages.size());
        System.out.println("[game] " + call + (result == null ? "" : " -> " + result)
                + (sent.isEmpty() ? "" : ", sent to Unity " + sent) + (opened.isEmpty() ? "" : ", opened " + opened));
        messagesShown = UnityPlayer.sentMessages.size();
    }

    /** Answers the dialog on screen as the player would, and reports it. */
    private void answer(int button, String as) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[game]   dialog \"" + shadowOf(dialog).getTitle() + "\": player taps " + as);
        dialog.getButton(button).performClick();
    }

    /** Opens the community window as Android would and taps the WeChat share as the player would. */
    private void shareToWeChat(Intent community) throws InterruptedException {
        Activity window = Robolectric.buildActivity(MelroRioCommunityAct.class, community).setup().get();
        View weChat = window.getWindow().getDecorView().findViewById(
                window.getResources().getIdentifier("aries_share_weixin", "id", window.getPackageName()));
        for (int i = 0; i < 500 && !weChat.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("[game]   share tab shown: player taps WeChat");
        weChat.performClick();
    }

    public void play() throws InterruptedException {
        report("IsTQInitComplete()", main.IsTQInitComplete());
        report("GetPaihangbangSwitch()", main.GetPaihangbangSwitch());
        main.UpLoadPlayerTickNum("1");
        report("UpLoadPlayerTickNum(\"1\")", null);
        main.UpLoadPlayerLv("3");
        report("UpLoadPlayerLv(\"3\")", null);
        main.UpLoadPaiHangbang("巴西队", "120");
        report("UpLoadPaiHangbang(\"巴西队\", \"120\")", null);
        main.buyProduct("unlock_all");
        answer(DialogInterface.BUTTON_POSITIVE, "支付");
        report("buyProduct(\"unlock_all\") (billing answers unpaid)", null);
        main.ShowPaiHangbang();
        report("ShowPaiHangbang()", null);
        main.WeChatShare("");
        shadowOf(Looper.getMainLooper()).idle();
        shareToWeChat(shadowOf(main).peekNextStartedActivity());
        report("WeChatShare(\"\")", null);
        main.WeChatUrlShare();
        report("WeChatUrlShare()", null);
        StandIn.calls.clear();
        main.ShowMoreGame();
        main.ShowEmail();
        shadowOf(Looper.getMainLooper()).idle();
        report("ShowMoreGame(); ShowEmail()", "stand-in SDKs reached " + StandIn.calls);
        report("IsShowSdkExt(\"no\")", main.IsShowSdkExt("no"));
        boolean sdkExit = main.IsShowSdkExt("yes");
        answer(DialogInterface.BUTTON_NEGATIVE, "返回");
        report("IsShowSdkExt(\"yes\")", sdkExit + ", still running " + !main.isFinishing());
    }
}
