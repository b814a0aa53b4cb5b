/*
 * A plain ViewPager subclass that only forwards the two standard constructors, so it can be named
 * in layouts.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 社区窗口和排行榜用的 ViewPager（适配器由 MyFragmentPagerAdapter / RankFragmentPagerAdapter 绑定）。
 */
public class MelroRioViewPager extends ViewPager {

	public MelroRioViewPager(Context context) {
		super(context);
	}

	public MelroRioViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
