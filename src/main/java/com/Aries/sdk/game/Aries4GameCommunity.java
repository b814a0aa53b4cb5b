/*
 * Lazily created singleton that forwards community actions (community page, rankings,
 * achievements, PK, more games, score and achievement upload, challenge notifications) to the
 * channel's community adapter. The adapter is fetched once, at construction, using the application
 * context. Support is re-checked on every getInstance call through YgFeatureChecker, using the
 * activity that Aries4GameBasic last saw resumed. Each action is posted to the main-thread handler
 * of Aries4GameBasic, so it runs later on the UI thread, and it is dropped silently when support
 * is off or no adapter exists.
 */
package com.Aries.sdk.game;

import android.app.Activity;
import android.content.Context;

import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.Aries.sdk.game.community.YgCommunityAdapterBase;
import com.Aries.sdk.game.instance.manage.YgIinstanceManage;
import com.Aries.sdk.game.instance.manage.YgInstanceManage;
import com.Aries.share.android.utils.YLog;

/**
 * 游戏社区接口功能封装类,包括{社区页面,成绩上传,成绩查看,成就查看,成就上传,更多游戏查看,PK}
 * */
public class Aries4GameCommunity implements YgIinstanceManage{

	private static String TAG = "Aries4GameBasic";
	private static Aries4GameCommunity instance;
	private YgCommunityAdapterBase communityAdapter;
	/**
	 * Static and false by default; it stays false until getInstance runs while Aries4GameBasic
	 * holds a current activity, and it keeps its last value when no activity is known.
	 */
	private static boolean isSupportCommunity ;

	/**
	 * Call getInstance before each use, because it is the only place where the support flag is
	 * refreshed.
	 */
	public static Aries4GameCommunity getInstance() {
		if (instance == null) {
			instance = new Aries4GameCommunity();
			YgInstanceManage.getInstance().addManage(
					Aries4GameCommunity.class.getName(), instance);
		}
		// If no activity has been resumed yet, for example before the first onResume, the flag is
		// not updated.
		Activity curActivity = Aries4GameBasic.getInstance().getCurrentActivity();
		if (curActivity != null) {
			isSupportCommunity = YgFeatureChecker.getInstance(curActivity).isSupportCommunity();
		}
		return instance;
	}

	/**
	 * Runs once per singleton, so a channel adapter that becomes available later is not picked up
	 * until destroyInstance clears the instance.
	 */
	private Aries4GameCommunity() {
		Context context = Aries4GameBasic.getInstance().getContext();

		communityAdapter = YgChannelAdapterFactory.getInstance().getCommunityAdapter(context);
		if (communityAdapter == null) {
			YLog.e(TAG, "Aries4GameCommunity create failed,channel is error");
		}
	}

	/**
	 * 显示游戏社区页面
	 * 
	 * @param context
	 */
	public void showCommunity(final Activity context) {
		// The support flag is read when this method is called, not when the posted runnable runs.
		if (isSupportCommunity && communityAdapter != null) {
			Aries4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.showCommunity(context);
				}
			});
		}

	}

	public void showRankPage(final Activity context, final String leaderBoard) {
		if (isSupportCommunity && communityAdapter != null) {
			Aries4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.showRankPage(context, leaderBoard);
				}
			});
		}
	}

	public void showAchievementPage(final Activity context) {
		if (isSupportCommunity && communityAdapter != null) {
			Aries4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.showAchievementPage(context);
				}
			});
		}
	}

	public void showPKPage(final Activity context) {
		if (isSupportCommunity && communityAdapter != null) {
			Aries4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.showPKPage(context);
				}
			});
		}
	}

	public void showMoreGamesPage(final Activity context) {
		// Unlike the page and upload methods, this one needs only an adapter and ignores the
		// support flag; the same holds for the three challenge methods below.
		if (communityAdapter != null) {
			Aries4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.showMoreGamesPage(context);
				}
			});
		}
	}

	public void showRecommendGamePage(final Activity context) {
		if (isSupportCommunity && communityAdapter != null) {
			Aries4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.showRecommendGamePage(context);
				}
			});
		}
	}

	/**
	 * 上传游戏成绩
	 * 
	 * @param context
	 *            ,当前激活的Activity
	 * @param leaderBoard
	 *            ,排行榜名称
	 * @param score
	 *            ,分数
	 * */
	public void submitScore(final Activity context,
			final String leaderBoard, final int score) {
		// A score upload that is skipped gives no callback and logs nothing.
		if (isSupportCommunity && communityAdapter != null) 
		{
			Aries4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.submitScore(context, leaderBoard, score);
				}
			});
		}
	}

	/**
	 * 根据成就名称解锁成就
	 * 
	 * @param context
	 *            , 当前激活的Activity
	 * @param achievement
	 *            , 成就名称
	 */
	public void submitAchievement(final Activity context,
			final String achievement) {
		if (isSupportCommunity && communityAdapter != null){
			Aries4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.openAchievement(context, achievement);
				}
			});
		}

	}

	/**
	 * 为PK功能注册监听
	 * 
	 * @param challengeListener
	 */
	public void setChallengeListener(
			final Aries4GameChallengeListener challengeListener) {
		// The listener reaches the adapter asynchronously, so a challenge event fired before the
		// post runs does not see it.
		if (communityAdapter != null) {
			Aries4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.setChallengeListener(challengeListener);
				}
			});
		}
	}

	/**
	 * 通知PK开始
	 * 
	 * @param context
	 * @param challengeID
	 */
	public void notifyChallengeStart(final Activity context,
			final String challengeID) {
		if (communityAdapter != null) {
			Aries4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.notifyChallengeStart(context, challengeID);
				}
			});
		}
	}

	/**
	 * 通知PK结束，并附加本场游戏分数
	 * 
	 * @param context
	 * @param challengeID
	 * @param playScore
	 */
	public void notifyChallengeOver(final Activity context,
			final String challengeID, final int playScore) {
		if (communityAdapter != null) {
			Aries4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.notifyChallengeOver(context, challengeID,
							playScore);
				}
			});
		}
	}

	/**
	 * 获取当前社区适配器
	 * 
	 * @see com.Aries.sdk.game.community.YgCommunityAdapterBase
	 */
	public YgCommunityAdapterBase getCurCommunityAdapter() {
		// May be null when the channel has no community adapter.
		return communityAdapter;
	}

	/**
	 * Called by YgInstanceManage; the static support flag is not reset here.
	 */
	@Override
	public void destroyInstance() {
		instance = null;
	}
}
