/*
 * Serves a fixed list of fragments as ViewPager pages, using each fragment's root view as the page
 * object. instantiateItem adds a fragment to the FragmentManager the first time and places its
 * view in the container. destroyItem only detaches the view, so fragments stay added and keep
 * their state. On a page change the old page gets onPause, the listener hears the new index, and
 * then the new page gets onResume if it has been added.
 */
package com.melrorio.sdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 把一组 Fragment 放进 ViewPager：构造时就绑定到 ViewPager。切换页面时先调用旧页面的 onPause、
 * 再通知 OnExtraPageChangeListener，然后调用新页面的 onResume（新页面据此时的页码决定是否重新请求）。
 */
public class MyFragmentPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private final List<Fragment> fragments;
	private final FragmentManager fragmentManager;
	private int currentPageIndex = 0;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public MyFragmentPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		// Binding in the constructor means the ViewPager uses this adapter and reports page
		// changes here as soon as the adapter is built.
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(fragments.get(position).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, fragment.getClass().getSimpleName() + position);
			ft.commitAllowingStateLoss();
			// Running the transaction now makes the fragment create its view immediately;
			// otherwise getView below could still return null.
			fragmentManager.executePendingTransactions();
		}
		View view = fragment.getView();
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	public void onPageSelected(int i) {
		fragments.get(currentPageIndex).onPause();
		currentPageIndex = i;
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(i);
		}
		if (fragments.get(i).isAdded()) {
			fragments.get(i).onResume();
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	/** 页面切换后的额外监听。 */
	public static class OnExtraPageChangeListener {
		public void onExtraPageSelected(int i) {
		}
	}
}
