package com.melrorio.sdk;

/**
 * 用户信息标签
 */
public class MelroRioUserMess {

	// SDK的数据加密方式: true 加密 false不加密
	public final static boolean isDES = true;

	protected static boolean isAriesLogin = false;// true 已经登录 false 未登录
	protected static boolean isShowLogoMes = true;
	protected static String sex = ""; // 性别
	protected static String bindMail = ""; // 邮箱
	/**
	 * Empty means not logged in; the upload methods send nothing until this is set.
	 */
	protected static String uid = ""; // 用户UID
	protected static String nickname = ""; // 用户昵称
	protected static String headIconUrl = ""; // 头像地址
	protected static String passport = ""; // 用户令牌
	protected static String username = ""; // 用户名
	/**
	 * Per-session score, starting at zero.
	 */
	protected static int userIntegral = 0; // 本次游戏中用户的积分

	protected static String user_share_image_url = null;
	protected static String user_share_target_url = null;
	protected static String user_share_title_str = "更多精彩内容，尽在PlayHub";
	protected static String user_share_content_str = "更多精彩内容，尽在PlayHub，http://www.playhub.example/";
	public static String sdCardPath = ""; // 外置SDCard的地址
}
