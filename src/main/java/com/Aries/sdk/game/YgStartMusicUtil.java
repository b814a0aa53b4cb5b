/*
 * A process-wide flag for whether start music is available, set through setMusicAvailability.
 */
package com.Aries.sdk.game;

/**
 * 启动音乐开关
 */
class YgStartMusicUtil {
	private static boolean isMusicAvailable = true;

	void setMusicAvailability(boolean isAvailable) {
		isMusicAvailable = isAvailable;
	}
}
