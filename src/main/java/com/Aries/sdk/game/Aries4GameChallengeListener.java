/*
 * Passed to the community adapter through Aries4GameCommunity.setChallengeListener, for challenge
 * readiness and final ranking.
 */
package com.Aries.sdk.game;

/**
 * 排位赛功能接口
 * */
public interface Aries4GameChallengeListener{
	public void onChallengeReady(String challengeID, String challengeInfo);
	public void onChallengeFinished(boolean isOnTop, String challenge,int lastRankPos);
}
