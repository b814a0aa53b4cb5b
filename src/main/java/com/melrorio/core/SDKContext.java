/*
 * Holds process-wide static references to an outside Context and View, plus a push flag; the
 * setters overwrite them, so the last caller wins.
 */
package com.melrorio.core;

import android.content.Context;
import android.view.View;

public class SDKContext {
    // 全局静态变量
    public static Context context = null; //保存外部context
    public static View view = null; //保存外部view
    public static Boolean pushClientStarted = false; //保存push功能是否开启
    public static void setContext(Context context) {
        SDKContext.context = context;
    }
    public static void setView(View view) {
        SDKContext.view = view;
    }

}
