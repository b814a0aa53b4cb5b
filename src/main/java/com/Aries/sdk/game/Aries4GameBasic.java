/*
 * Lazily created singleton that game activities call from their lifecycle methods and from their
 * exit and share actions. Each call looks up the current channel's basic adapter through
 * YgChannelAdapterFactory and forwards to it, and also calls the analytics and attach helpers.
 * onResume records the current activity, which Aries4GameCommunity reads to decide feature
 * support. exitGame wraps the caller's listener so that a confirmed exit tears down the channel
 * and every instance registered with YgInstanceManage. After that the next getInstance builds and
 * registers a fresh object.
 */
package com.Aries.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.Aries.attach.utils.Aries4AttachUtils;
import com.Aries.sdk.game.basic.YgBasicAdapterBase;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.Aries.sdk.game.instance.manage.YgIinstanceManage;
import com.Aries.sdk.game.instance.manage.YgInstanceManage;
import com.Aries.sdk.game.umeng.YgAnalytics;

/****
 * 基础功能类,对外统一接口
 */
public class Aries4GameBasic implements YgIinstanceManage {

	/**
	 * 退出接口
	 * */
	public interface Aries4GameExitListener {
		/**
		 * ok is true when the player confirmed the exit, and false on the negative button or when
		 * the dialog is cancelled.
		 */
		public void onGameExit(boolean ok);
	}

	/**
	 * Registered with YgInstanceManage on creation so that a global teardown can clear it through
	 * destroyInstance.
	 */
	private static Aries4GameBasic instance;
	private static String TAG = "Aries4GameBasic";
	private String mMainActivityName;
	/**
	 * Owns the background-music switch; setMusicAvailability writes to it, but isMusicAvailable
	 * reads the adapter instead.
	 */
	private YgStartMusicUtil mStartMusicUtil = new YgStartMusicUtil();
	/**
	 * Set on every onResumeBefore and never cleared here, so after a pause it still points to the
	 * last resumed activity.
	 */
	private Activity currentActivity;

	public static Aries4GameBasic getInstance() {
		if (instance == null) {
			instance = new Aries4GameBasic();
			YgInstanceManage.getInstance().addManage(
					Aries4GameBasic.class.getName(), instance);
		}
		return instance;
	}

	/**
	 * True after destroy() or destroyInstance() until the next getInstance call.
	 */
	protected static boolean isDestroyed() {
		return instance == null;
	}

	private Aries4GameBasic() {
	}

	/**
	 * Bound to the main looper, so runnables posted by the community and SMS-pay classes run on
	 * the UI thread whatever thread they come from.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 获取主线程Handler
	 * */
	public Handler getMainHandler() {
		return mMainHandler;
	}

	/**
	 * 获取应用的Context
	 * */
	public Context getContext() {
		return Aries4GameApplication.getContext();
	}

	/**
	 * 设置主Activity名字
	 * */
	public void setMainActivityName(String mainActivityName) {
		mMainActivityName = mainActivityName;
	}

	/**
	 * 获取主Activity名字
	 * */
	public String getMainActivityName() {
		return mMainActivityName;
	}

	/**
	 * 在Destroy之前执行的方法
	 * */
	private void preDestroy() {
	}

	/**
	 * destroy 基础功能可以回收的资源
	 * */
	public void destroy() {
		// The order is channel teardown, then the instance registry, then this singleton, so a
		// later getInstance starts from a clean state.
		preDestroy();

		YgChannelAdapterFactory.getInstance().destroyChannel();
		YgInstanceManage.getInstance().destroyInstance();
		instance = null;
	}

	/**
	 * 每个使用基础功能的Activity在super.onCreate(savedInstanceState)之后都需要调用该方法
	 * 
	 * @param activity
	 *            使用SDK的Activity
	 */
	public void onCreate(final Activity activity) {
		Aries4AttachUtils.onCreate(activity);
	}

	/**
	 * onResume适配器
	 */
	public void onResume(final Activity context) {
		// Analytics are notified before any channel adapter.
		YgAnalytics.onResume(context);

		onResumeBefore(context);
	}

	/**
	 * Public, so it can be called without the analytics step that onResume adds.
	 */
	public void onResumeBefore(final Activity context) {
		// 安智渠道的onResume需要单独调用
		if (YgChannelAdapterFactory.getInstance()
				.getUsePayChannelNames().contains("anzhi")) {
			// Runs in addition to the matched basic adapter below, whenever "anzhi" is among the
			// configured pay channel names.
			YgChannelAdapterFactory.getInstance().getBasicAdapterAnzhi(context).onResume(context);
		}
		// Stored before the adapter calls, so getCurrentActivity already returns this activity
		// while they run.
		currentActivity = context;
		
		final YgBasicAdapterBase basicAdapter = YgChannelAdapterFactory
				.getInstance().getBasicAdapter(context);
		if (basicAdapter != null) {
			Log.i(TAG, "-----onResumeBefore------");
			basicAdapter.onResume(context);
		} else {
			Log.i(TAG, "-----basicAdapter is null");
		}

		Aries4AttachUtils.onResume(context);
	}

	/**
	 * 获取当前Activity
	 * */
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * onPause适配器
	 * */
	public void onPause(final Activity context) {
		YgAnalytics.onPause(context);
		// Skips the adapter once the SDK has been torn down, for example by a confirmed exit, but
		// the analytics and attach hooks still run.
		if (!YgInstanceManage.isSdkDestroyed) {
			final YgBasicAdapterBase basicAdapter = YgChannelAdapterFactory
					.getInstance().getBasicAdapter(context);
			if (basicAdapter != null) {
				basicAdapter.onPause(context);
			}
		}

		Aries4AttachUtils.onPause(context);
	}

	/**
	 * 弹出游戏退出窗口,若游戏退出,则调用destroy,并调用传入的listener的onGameExit
	 * 
	 * @param activity
	 *            游戏的Activity
	 * @param listener
	 *            游戏退出时的监听
	 */
	public void exitGame(final Activity activity,
			final Aries4GameExitListener listener) {
		Log.i(TAG, "------exitGame-----1");
		// Posts to the UI thread because the adapter and the fallback both may build dialogs.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final YgBasicAdapterBase basicAdapter = YgChannelAdapterFactory
						.getInstance().getBasicAdapter(activity);
				if (basicAdapter != null) {
					Log.i(TAG, "------exitGame-----2---basicAdapter--"
							+ basicAdapter);
					// Destroys the SDK only on a confirmed exit and then forwards ok to the
					// caller; a null caller listener still gets the teardown.
					Aries4GameExitListener tempListener = new Aries4GameExitListener() {

						@Override
						public void onGameExit(boolean ok) {
							if (ok) {
								destroy();
							}
							if (listener != null) {
								listener.onGameExit(ok);
							}
						}
					};
					// True means the adapter showed no dialog of its own: ask with the default one,
					// in the texts of the channel's basic config.
					if (basicAdapter.exitGame(activity,
							tempListener)) {
						GameExitUtil.showExitConfirm(activity, basicAdapter.getExitTitle(),
								basicAdapter.getExitMessage(), tempListener);
					}
				} else {
					// Without an adapter the caller's listener goes to the default dialog
					// directly, so confirming here does not call destroy().
					Log.i(TAG, "------exitGame-----3");
					GameExitUtil.showExitConfirm(activity, null, null,
							listener);
				}
			}
		});
	}

	/**
	 * 调用当前渠道的分享接口
	 * 
	 * @param context
	 * @param imgUri
	 */
	public void share(final Context context, final Uri imgUri) {
		// Does nothing when no basic adapter matches the channel.
		YgBasicAdapterBase basicAdapter = YgChannelAdapterFactory.getInstance().getBasicAdapter(context);
		if (basicAdapter != null) {
			basicAdapter.share(context, imgUri);
		}
	}

	/**
	 * 设置是否开启背景音乐
	 * 
	 * @param isAvailable
	 */
	public void setMusicAvailability(boolean isAvailable) {
		mStartMusicUtil.setMusicAvailability(isAvailable);
	}

	/**
	 * 获取背景音乐的状态
	 * */
	public boolean isMusicAvailable(Activity context) {
		// Reports false when no adapter matches, whatever was passed to setMusicAvailability.
		final YgBasicAdapterBase basicAdapter = YgChannelAdapterFactory
				.getInstance().getBasicAdapter(context);
		if (basicAdapter != null) {
			return basicAdapter.isMusic();
		} else {
			return false;
		}
	}

	/**
	 * deprecated method 获取渠道名称,用getPayChannelName代替
	 * */
	@Deprecated
	public String getChannelName(Context context) {
		return getPayChannelName(context);
	}

	/**
	 * 获取支付渠道名称,即最终调取的渠道
	 * */
	public String getPayChannelName(Context context) {
		// The pay channel is the one the factory matched, which can differ from the publish
		// channel that YgBuild reports below.
		return YgChannelAdapterFactory.getInstance().getMatchPayChannelName(context);
	}

	/**
	 * 获取发布渠道名称
	 * */
	public String getPublishChannelName(Context context) {
		return YgBuild.getPublishChannelName(context);
	}

	/**
	 * 获取当前渠道的适配器
	 * 
	 * @see com.Aries.sdk.game.basic.YgBasicAdapterBase
	 */
	public YgBasicAdapterBase getCurBasicAdapter(Context context) {
		return YgChannelAdapterFactory.getInstance().getBasicAdapter(context);
	}

	/**
	 * 该类用于游戏退出接口 {@link Aries4GameBasic#exitGame(Activity, Aries4GameExitListener)}
	 * 的内部封装调用,会弹出确认提示窗口
	 */
	public static class GameExitUtil {
		/**
		 * Used only when both the title and the message are empty; the button labels are always
		 * these.
		 */
		private static final String EXIT_GAME_MESSAGE_TEXT_DEFAULT = "你确定退出游戏吗？";
		private static final String EXIT_GAME_POSITIVE_BUTTON_TEXT_DEFAULT = "退出";
		private static final String EXIT_GAME_NEGATIVE_BUTTON_TEXT_DEFAULT = "返回";
		private static final String EXIT_GAME_TITLE_TEXT_DEFAULT = "游戏退出";

		/**
		 * 弹出确认提示窗口,标题和内容都为空时使用默认文字
		 */
		public static void showExitConfirm(Activity activity, String title,
				String message, final Aries4GameExitListener exitListener) {
			AlertDialog.Builder exitBuilder = new AlertDialog.Builder(activity);
			// Defaults apply only if both texts are empty: title "" with message "Bye" shows an
			// empty title and "Bye".
			if ((title == null || title.length() == 0) && (message == null || message.length() == 0)) {
				exitBuilder.setTitle(EXIT_GAME_TITLE_TEXT_DEFAULT);
				exitBuilder.setMessage(EXIT_GAME_MESSAGE_TEXT_DEFAULT);
			} else {
				exitBuilder.setTitle(title);
				exitBuilder.setMessage(message);
			}

			exitBuilder.setPositiveButton(
					EXIT_GAME_POSITIVE_BUTTON_TEXT_DEFAULT,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (exitListener != null) {
								exitListener.onGameExit(true);
							}
						}
					});

			exitBuilder.setNegativeButton(
					EXIT_GAME_NEGATIVE_BUTTON_TEXT_DEFAULT,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (exitListener != null) {
								exitListener.onGameExit(false);
							}
						}
					});

			// Back-press or outside-touch dismissal counts the same as the negative button and
			// reports false.
			exitBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if (exitListener != null) {
						exitListener.onGameExit(false);
					}
				}
			});
			exitBuilder.show();
		}
	}

	/**
	 * Clears only the singleton reference, for YgInstanceManage to call during global teardown.
	 */
	@Override
	public void destroyInstance() {
		instance = null;
	}
}
