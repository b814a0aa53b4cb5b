package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared plumbing of the stand-ins in stubs/ for the outside SDKs this project can't have
 * (carrier billing, Umeng, ad and channel sign-in SDKs). Not a real SDK: it asks the user the
 * questions the real SDK's own screens would ask, and records what reached it so the start and
 * the tests can print and check it.
 */
public final class StandIn {
    /** Every call that reached a stand-in, as "sdk.call arg...". */
    public static final List<String> calls = new ArrayList<String>();
    private static boolean paid;

    private StandIn() {
    }

    /** Billing stand-ins answer unpaid; only a test's own call may make them answer paid. */
    public static void answerPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static void record(String call) {
        calls.add(call);
    }

    /** A two-button dialog as the SDK's own screen would show it; back counts as "no". */
    public static void ask(Activity activity, String title, String yes, String no,
            final Runnable onYes, final Runnable onNo) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onYes.run();
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onNo.run();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        onNo.run();
                    }
                })
                .show();
    }

    /** The pay screen: "pay" answers paid only when a test set it, else failed; "cancel" cancels. */
    public static void askPay(Activity activity, String what, final Runnable success,
            final Runnable failed, Runnable canceled) {
        record("pay " + what);
        ask(activity, "支付 " + what, "支付", "取消", new Runnable() {
            public void run() {
                (paid ? success : failed).run();
            }
        }, canceled);
    }
}
