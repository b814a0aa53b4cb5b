package com.melrorio.sdk;

import android.os.Handler;

/**
 * 登录界面预留的网络消息处理器（MelroRioLoginAct 只声明了这个字段）。
 */
public class FLB_Handler extends Handler {
}
