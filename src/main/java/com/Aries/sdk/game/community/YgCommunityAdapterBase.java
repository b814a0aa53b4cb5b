/*
 * Turns each community request into one space-separated command string and hands it to callSdk,
 * which each subclass maps to its own SDK. The challenge listener is only stored here, in a
 * protected field that subclasses can reach.
 */
package com.Aries.sdk.game.community;

import android.app.Activity;

import com.Aries.sdk.game.Aries4GameChallengeListener;

/**
 * 社区适配器基类:每个调用交给当前运营商的社区SDK
 */
public abstract class YgCommunityAdapterBase {
	protected Aries4GameChallengeListener mChallengeListener;

	/** 交给运营商社区SDK的调用,如 "showRankPage board" */
	protected abstract void callSdk(Activity activity, String call);

	public void showCommunity(Activity activity) {
		callSdk(activity, "showCommunity");
	}

	public void showRankPage(Activity activity, String leaderBoard) {
		callSdk(activity, "showRankPage " + leaderBoard);
	}

	public void showAchievementPage(Activity activity) {
		callSdk(activity, "showAchievementPage");
	}

	public void showPKPage(Activity activity) {
		callSdk(activity, "showPKPage");
	}

	public void showMoreGamesPage(Activity activity) {
		callSdk(activity, "showMoreGamesPage");
	}

	public void showRecommendGamePage(Activity activity) {
		callSdk(activity, "showRecommendGamePage");
	}

	/**
	 * Parts are joined with single spaces as given: board "main" and score 120 send "submitScore
	 * main 120", and a null board appears as the text "null".
	 */
	public void submitScore(Activity activity, String leaderBoard, int score) {
		callSdk(activity, "submitScore " + leaderBoard + " " + score);
	}

	public void openAchievement(Activity activity, String achievement) {
		callSdk(activity, "openAchievement " + achievement);
	}

	public void setChallengeListener(Aries4GameChallengeListener listener) {
		mChallengeListener = listener;
	}

	/**
	 * Challenge start and end are only reported as commands; nothing here calls mChallengeListener
	 * back.
	 */
	public void notifyChallengeStart(Activity activity, String challengeID) {
		callSdk(activity, "notifyChallengeStart " + challengeID);
	}

	public void notifyChallengeOver(Activity activity, String challengeID, int playScore) {
		callSdk(activity, "notifyChallengeOver " + challengeID + " " + playScore);
	}
}
