package com.melrorio.sdk;

/**
 * 排行信息接口回调
 *
 */
public interface MelroRioRecentRankMess {

	
	/**
	 * Callback that hands over a rank query as its method, period and relation strings.
	 */
	public void getRecentRankData(String method,String period,String relation);
	
}
