/*
 * Adds page titles to the shared pager adapter, taking each title from the rank title list at the
 * same position. A null list gives empty titles, and a list shorter than the pages throws for
 * positions past its end.
 */
package com.melrorio.sdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melrorio.ranking.MelroRioRankTitleBean;

import java.util.ArrayList;

/**
 * 排行榜各页的适配器：页面标题取排行榜标题列表（PagerSlidingTabStrip 用它做标签）。
 */
public class RankFragmentPagerAdapter extends MyFragmentPagerAdapter {

	private final ArrayList<MelroRioRankTitleBean> rankTitleList;

	public RankFragmentPagerAdapter(FragmentManager fragmentManager, MelroRioViewPager viewPager,
			ArrayList<Fragment> fragments, ArrayList<MelroRioRankTitleBean> rankTitleList) {
		super(fragmentManager, viewPager, fragments);
		this.rankTitleList = rankTitleList;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return rankTitleList == null ? "" : rankTitleList.get(position).getRankTitleName();
	}
}
