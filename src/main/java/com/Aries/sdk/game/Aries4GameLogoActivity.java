/*
 * Launcher activity that keeps the splash behaviour of its parent and overrides the hook to set
 * the inherited isFromCmccPay flag to true.
 */
package com.Aries.sdk.game;

import android.os.Bundle;

/**
 * 游戏开始的时候的启动类,建议游戏直接继承,
 * 建议在manifest.xml中指定该Activity为默认启动的Activity
 * */
public class Aries4GameLogoActivity extends Aries4GameSplashActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * 标记为从移动支付启动
     * */
    @Override
    protected void setIsFromCmccPay() {
    	isFromCmccPay =true;
    }
}
