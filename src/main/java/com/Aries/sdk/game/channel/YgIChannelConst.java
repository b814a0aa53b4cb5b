/*
 * Constants for channel adapters: the class name prefix the factory adds a capitalised channel
 * name to, and no-match priority values.
 */
package com.Aries.sdk.game.channel;

public interface YgIChannelConst {
	/**
	 * 各计费渠道完整类名前缀.
	 */
	final static String CHANNEL_CLASS_NAME_PREFIX = "com.Aries.sdk.game.channel.YgChannelAdapter";

	/**
	 * 默认值
	 */
	public final static int CHANNEL_Priority_other = 0;

	/**
	 * When these are used as no-match priorities, the factory's last pass picks the higher value
	 * and never picks 0; equal values such as 96, 97 or 98 go to the channel listed first.
	 */
	public final static int CHANNEL_Priority_skymobi = 95;

	public final static int CHANNEL_Priority_tencent = 94;

	public final static int CHANNEL_Priority_baidumdo = 96;

	public final static int CHANNEL_Priority_cmcc = 96;

	/**
	 * oppo
	 */
	public final static int CHANNEL_Priority_oppo = 100;

	public final static int CHANNEL_Priority_duohe = 97;

	public final static int CHANNEL_Priority_iappay = 99;

	/**
	 * 安智
	 */
	public final static int CHANNEL_Priority_anzhi = 98;

	/**
	 * TOM
	 */
	public final static int CHANNEL_Priority_tom = 98;

	/**
	 * 小米
	 */
	public final static int CHANNEL_Priority_xiaomi = 97;

	/**
	 * CMCM
	 */
	public final static int CHANNEL_Priority_cmcmm = 97;
}
