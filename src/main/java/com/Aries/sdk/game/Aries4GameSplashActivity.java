/*
 * A launch splash that ends by starting the activity named by mainClassName in the base config and
 * then finishing itself. The current channel adapter may show its own logo and start the game from
 * its listener; otherwise a default logo stays up for SPLASH_TIME. Once a channel logo has been
 * shown in this process, later launches first call the setIsFromCmccPay hook.
 */
package com.Aries.sdk.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.Aries.sdk.game.channel.YgChannelAdapterBase;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.PropertiesUtils;

import java.util.Properties;

/**
 * 闪屏:渠道有自己的闪屏时交给渠道,否则显示默认logo,然后启动基础配置中 mainClassName 指定的游戏主Activity
 */
public class Aries4GameSplashActivity extends Activity {
	private static final String TAG = "Aries4GameSplashActivity";
	private static final long SPLASH_TIME = 2000;

	/** 渠道闪屏结束时调用 */
	public interface ShowListener {
		void onShowFinish();
	}

	/** 渠道闪屏已交给渠道的启动页,再次进入即是从移动支付启动 */
	private static boolean isChannelLogoShown = false;
	/**
	 * Stays false unless a subclass's setIsFromCmccPay sets it. When it is true, the channel logo
	 * is skipped and the default logo path runs.
	 */
	protected boolean isFromCmccPay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		setContentView(root);
		if (isChannelLogoShown) {
			setIsFromCmccPay();
		}
		if (!isFromCmccPay) {
			YgChannelAdapterBase channelAdapter = YgChannelAdapterFactory.getInstance().getCurChannelAdapter(this);
			// If there is no adapter, or showChannelLogo returns false, control falls through to
			// the default logo below.
			if (channelAdapter != null && channelAdapter.showChannelLogo(this, root, new ShowListener() {
				@Override
				public void onShowFinish() {
					startMainActivity();
				}
			})) {
				isChannelLogoShown = true;
				return;
			}
		}
		ImageView logo = new ImageView(this);
		logo.setImageResource(RR.drawable(this, "aries_logo"));
		root.addView(logo);
		// Posted on the main looper, so startMainActivity runs on the UI thread after SPLASH_TIME
		// milliseconds.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				startMainActivity();
			}
		}, SPLASH_TIME);
	}

	/**
	 * 标记为从移动支付启动
	 */
	protected void setIsFromCmccPay() {
	}

	private void startMainActivity() {
		Properties p = PropertiesUtils.getPropertiesFromRaw(this,
				RR.raw(this, YgBuild.getBaseConfigFileName(this)));
		// A missing config, or an absent or empty mainClassName, starts nothing, but the splash
		// still finishes.
		String mainClassName = p == null ? null : p.getProperty("mainClassName");
		Log.i(TAG, "start main activity " + mainClassName);
		if (mainClassName != null && mainClassName.length() > 0) {
			startActivity(new Intent().setClassName(this, mainClassName));
		}
		finish();
	}
}
