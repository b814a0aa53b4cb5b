package com.melrorio.sdk;

/**
 * 排行信息接口回调
 *
 */
public interface MelroRioRecentRankMess {

	
	/**
	 * Callback that hands over the latest rank's defined name, its time to start and its range.
	 */
	public void getRecentRankData(String rankDefinedName,String timeToStart,String recentTimes);
	
}
