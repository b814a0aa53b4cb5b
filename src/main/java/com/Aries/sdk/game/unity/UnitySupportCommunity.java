/*
 * Static bridge that lets Unity open community pages and submit scores and achievements. Every
 * method logs its arguments, takes Unity's current activity from UnitySupportCommon and delegates
 * to the Aries4GameCommunity singleton. Nothing is returned to Unity and no state is kept here.
 */
package com.Aries.sdk.game.unity;

import android.app.Activity;

import com.Aries.sdk.game.Aries4GameCommunity;
import com.Aries.share.android.utils.YLog;

public class UnitySupportCommunity {

	private static final String TAG = "UnitySupportCommunity";

	public static void showCommunity() {
		YLog.i(TAG, "showCommunity");
		Activity activity = UnitySupportCommon.getCurrentActivity();
		Aries4GameCommunity.getInstance().showCommunity(activity);
	}

	/**
	 * The leaderboard string is passed through unchecked, so its meaning is decided by
	 * Aries4GameCommunity.
	 */
	public static void showRankPage(String leaderboard) {
		YLog.i(TAG, "showRankPage,leaderboard=" + leaderboard);
		Activity activity = UnitySupportCommon.getCurrentActivity();
		Aries4GameCommunity.getInstance().showRankPage(activity, leaderboard);
	}

	public static void showMoreGamesPage() {
		YLog.i(TAG, "showMoreGamesPage");
		Activity activity = UnitySupportCommon.getCurrentActivity();
		Aries4GameCommunity.getInstance().showMoreGamesPage(activity);
	}

	/**
	 * Score and leaderboard go straight to Aries4GameCommunity; any checking of range or name
	 * happens there, not here.
	 */
	public static void submitScore(String leaderboard, int score) {
		YLog.i(TAG, "submitScore,leaderboard=" + leaderboard + ",score="
				+ score);
		Activity activity = UnitySupportCommon.getCurrentActivity();
		Aries4GameCommunity.getInstance()
				.submitScore(activity, leaderboard, score);
	}

	public static void showAchievementPage() {
		YLog.i(TAG, "showAchievementPage");
		Activity activity = UnitySupportCommon.getCurrentActivity();
		Aries4GameCommunity.getInstance().showAchievementPage(activity);
	}

	public static void showRecommendGamePage() {
		YLog.i(TAG, "showRecommendGamePage");
		Activity activity = UnitySupportCommon.getCurrentActivity();
		Aries4GameCommunity.getInstance().showRecommendGamePage(activity);
	}

	/**
	 * The achievement identifier is forwarded as given, without a null check.
	 */
	public static void submitAchievement(String achievement) {
		YLog.i(TAG, "submitAchievement,achievement=" + achievement);
		Activity activity = UnitySupportCommon.getCurrentActivity();
		Aries4GameCommunity.getInstance().submitAchievement(activity,
				achievement);
	}

}
