/*
 * Drives an in-app update in three stages. showNoticeDialog asks the user to update when the
 * server version is higher than the client's. showDownloadDialog inflates a progress layout looked
 * up by name and starts the download with FinalHttp into saveFileName. The download callbacks
 * update the progress, delete the file on failure or cancel, and open the package installer on
 * success. The static canShowNotice flag is shared by all instances; AriesGame.autoUpdate checks
 * it before showing the notice. Both dialogs are non-cancelable, so only their buttons, or a
 * download failure, close them.
 */
package com.Aries.autoUpdate;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpdateManager {
    private Context mContext;
    /**
     * This default is overwritten by the constructor with the caller's url.
     */
    private String apkUrl = "http://update.example/download/game.apk";
    private TextView tv_root_updateinfo;
    /**
     * Set by the Cancel button and read in onSuccess, so a download that still finishes is deleted
     * instead of installed.
     */
    private boolean cancelFlag = false;
    private ProgressBar mProgress;
    private int progress;
    private AlertDialog noticeDialog;
    private AlertDialog downloadDialog;
    /**
     * Both version defaults are overwritten by the constructor; only their comparison in
     * showNoticeDialog matters.
     */
    private double serverVersion = 4;
    private double clientVersion = 3;
    private String updateDescription = "更新描述";
    /**
     * Static, so one notice at a time is tracked across every UpdateManager; it is cleared when a
     * notice opens and restored by either notice button.
     */
    public static boolean canShowNotice = true;
    /**
     * When true, neither dialog gets a negative button, and because the dialogs cannot be
     * cancelled the user can only go ahead with the update.
     */
    private boolean forceUpdate = false;
    private String saveFileName;

    public UpdateManager(Context context, String url, double clientVersion,
                         double serverVersion, boolean isForceUpdate, String fileName) {
        mContext = context;
        this.apkUrl = url;
        this.clientVersion = clientVersion;
        this.serverVersion = serverVersion;
        this.forceUpdate = isForceUpdate;
        this.saveFileName = fileName;
    }

    public void showNoticeDialog() {
        // Equal versions also return here, so only a strictly higher server version shows the
        // dialog; client 3 with server 3 shows nothing, while client 2 with server 3 (as AriesGame
        // passes client + 1) shows it.
        if (serverVersion <= clientVersion) {
            return;
        }

        AlertDialog.Builder builder = new Builder(mContext);
        builder.setTitle("发现新版本");
        builder.setMessage(updateDescription);
        builder.setPositiveButton("现在更新", new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                canShowNotice = true;
                showDownloadDialog();
            }
        });
        if (!forceUpdate) {
            builder.setNegativeButton("待会更新", new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    canShowNotice = true;
                }
            });
        }
        noticeDialog = builder.create();
        noticeDialog.setCancelable(false);
        noticeDialog.show();
        // Cleared after show(), so a caller that checks the flag skips opening a second notice
        // while this one is up.
        canShowNotice = false;
    }

    public void showDownloadDialog() {
        AlertDialog.Builder builder = new Builder(mContext);
        builder.setTitle("正在更新");
        LayoutInflater inflater = LayoutInflater.from(mContext);
        String newPackage = mContext.getPackageName();
        // Resource ids are found by name in the app's own package, so the app must ship layout
        // softupdate_profress with views update_progress and tv_root_updateinfo; getIdentifier
        // returns 0 for a missing name, and inflating id 0 throws.
        int id_soft_update_progress = mContext.getResources().getIdentifier(
                "softupdate_profress", "layout", newPackage);
        int id_softupdate_pb = mContext.getResources().getIdentifier(
                "update_progress", "id", newPackage);
        int id_tv_root_updateinfo = mContext.getResources().getIdentifier(
                "tv_root_updateinfo", "id", newPackage);
        final View v = inflater.inflate(id_soft_update_progress, null);
        mProgress = v.findViewById(id_softupdate_pb);
        tv_root_updateinfo = v.findViewById(id_tv_root_updateinfo);
        builder.setView(v);
        if (!forceUpdate) {
            builder.setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The download is not stopped here; the partial file is deleted now, and
                    // cancelFlag makes onSuccess delete the finished file instead of installing
                    // it.
                    cancelFlag = true;
                    File file = new File(saveFileName);
                    if (file.exists()) {
                        file.delete();
                    }

                }
            });
        }
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        // The download starts only after the dialog is showing, so progress callbacks update views
        // that are already on screen.
        downloadAPK();
    }

    private void downloadAPK() {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.download(apkUrl, saveFileName, true,
                new AjaxCallBack<File>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        Toast.makeText(mContext, "下载失败",
                                Toast.LENGTH_LONG).show();
                        // Any partial file is removed and both dialogs are dismissed, which leaves
                        // the user back in the game with only the toast.
                        File file = new File(saveFileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (noticeDialog != null) {
                            noticeDialog.dismiss();
                        }
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }

                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        // Skips the update when the total size is unknown or zero, which would
                        // otherwise divide by zero.
                        if (count <= 0) return;
                        // The bar takes the float ratio: with count 200 and current 50, 50 / 200 =
                        // 0.25, times 100 gives 25.
                        progress = (int) (((float) current / count) * 100);
                        mProgress.setProgress(progress);
                        tv_root_updateinfo.setVisibility(View.VISIBLE);
                        // The text uses long arithmetic with the multiplication first, so for the
                        // same 200 and 50, 5000 / 200 = 25 matches the bar.
                        int percent = (int) ((100 * current) / count);
                        tv_root_updateinfo.setText("下载进度：" + percent + "%");
                    }

                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        // The dialog is dismissed before the cancel check, so it closes in both
                        // branches.
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                        if (cancelFlag) {
                            t.delete();
                            return;
                        }
                        installAPK(t);
                    }
                });

    }

    private void installAPK(File apk) {
        Intent intent = new Intent();
        // Sends the INSTALL_PACKAGE action with a file URI and the APK MIME type, and starts it
        // from mContext, so the installer opens over the current screen.
        intent.setAction("android.intent.action.INSTALL_PACKAGE");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setDataAndType(Uri.fromFile(apk),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

}
