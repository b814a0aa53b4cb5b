/*
 * Scrolls its text right to left by moving the view's scroll offset one pixel per posted step on
 * the UI thread, starting with the text just past the right edge. Each time the offset passes the
 * text width, one circle is counted and the text restarts from the right. After circleTimes
 * circles it stops, and if it is the push window's marquee it closes that window.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：startScroll 后文字从右向左移动，每 speed 毫秒移动一个像素，走完 circleTimes 圈停下；
 * 停下时如果它在推送窗口里，就通过 MelroRioWindowManager.hideBigWindow 收起窗口。
 */
public class MelroRioMarqueenText extends TextView implements Runnable {

	private int circleTimes = 1;
	private int speed = 10;
	private int circles = 0;
	private int currentScrollX = 0;
	private boolean isStop = true;
	private boolean atStart = false;

	public MelroRioMarqueenText(Context context) {
		super(context);
	}

	public MelroRioMarqueenText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MelroRioMarqueenText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void startScroll() {
		isStop = false;
		circles = 0;
		atStart = true;
		// Removing pending steps first makes a repeated startScroll restart the scroll instead of
		// running two step chains at double speed.
		removeCallbacks(this);
		post(this);
	}

	public void setCircleTimes(int circleTimes) {
		this.circleTimes = circleTimes;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void run() {
		removeCallbacks(this);
		if (isStop) {
			return;
		}
		if (atStart) {
			// 窗口刚加上时还没布局，宽度为 0：等布局好再从右边进场
			if (getWidth() == 0) {
				postDelayed(this, speed);
				return;
			}
			atStart = false;
			currentScrollX = -getWidth();
		}
		currentScrollX++;
		scrollTo(currentScrollX, 0);
		if (currentScrollX >= (int) getPaint().measureText(getText().toString())) {
			circles++;
			currentScrollX = -getWidth();
			if (circles >= circleTimes) {
				isStop = true;
				if (this == MelroRioScrollText.marquee && getContext() instanceof Activity) {
					MelroRioWindowManager.hideBigWindow((Activity) getContext());
				}
				return;
			}
		}
		postDelayed(this, speed);
	}
}
