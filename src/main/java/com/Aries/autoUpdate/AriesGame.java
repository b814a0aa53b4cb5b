package com.Aries.autoUpdate;

import android.content.Context;

public class AriesGame {

    /**
     * 自动更新Area接口
     *
     * @param context 内容
     * @param url 链接
     * @param versionCode 版本号
     * @param isForceUpdate 是否强制更新
     * @param savePathName 储存路径
     */
    public static void autoUpdate(Context context, String url,
                                  double versionCode, boolean isForceUpdate, String savePathName) {
        // The server version is always the client version plus one, e.g. 3.0 becomes 4.0. The
        // newer-version check in showNoticeDialog therefore always passes.
        double serverVersion = 1 + versionCode;
        UpdateManager manager = new UpdateManager(context, url, versionCode,
                serverVersion, isForceUpdate, savePathName);
        // The static flag stays false while a notice is open. This stops a second dialog from
        // stacking.
        if (UpdateManager.canShowNotice) {
            manager.showNoticeDialog();
        }
    }
}
