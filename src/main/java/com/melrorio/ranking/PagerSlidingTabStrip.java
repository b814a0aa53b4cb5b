/*
 * A scrolling strip of text tabs bound to a ViewPager. setViewPager builds one TextView per page
 * title, wires each click to switch the pager, and registers the strip as the pager's page
 * listener. selectedPosition drives the selected text color and the indicator drawn in onDraw,
 * above a full-width underline and between-tab dividers. Style setters either restyle the tabs or
 * just redraw.
 */
package com.melrorio.ranking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 排行榜的标签条：每页一个文字标签，选中页的标签下画指示条。切换页面时先调用旧页面 Fragment 的
 * onPause、再改 selectedPosition、然后调用新页面的 onResume（排行榜页据此决定是否重新请求）。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	/**
	 * Public and set from several paths, so it must stay within the tab count; otherwise onDraw
	 * finds no child and draws no indicator.
	 */
	public int selectedPosition = 0;

	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	private List<Fragment> listFragments;
	private boolean shouldExpand = false;
	private int dividerColor = 0x1A000000;
	private int dividerPadding = 12;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int underlineHeight = 2;
	private int underlineColor = 0x1A000000;
	private int indicatorHeight = 8;
	private int indicatorColor = 0xFF666666;
	/**
	 * Starts as 12 in sp and is converted to pixels in the constructor, while setTextSize takes
	 * pixels directly.
	 */
	private int textSize = 12;
	private int tabBackgroundResId = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Scales by the display's font density, so 12sp at a scaled density of 2.0 becomes 24
		// pixels, truncated by the int cast.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager, int position) {
		this.pager = pager;
		pager.setOnPageChangeListener(this);
		selectedPosition = position;
		tabsContainer.removeAllViews();
		// A pager with no adapter gets no tabs, but position is still stored and passed to
		// setCurrentItem.
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(index);
				}
			});
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Jumps without animation. The listener is already attached, so a page change here also
		// runs onPageSelected.
		pager.setCurrentItem(position, false);
		updateTabStyles();
	}

	public void setSelectPosition(int position) {
		selectedPosition = position;
		updateTabStyles();
	}

	public void setListFragments(List<Fragment> listFragments) {
		this.listFragments = listFragments;
	}

	public void onPageSelected(int position) {
		// The old page is paused before selectedPosition moves. The bound check skips positions
		// beyond the list, such as position 3 with three fragments.
		if (listFragments != null && selectedPosition < listFragments.size()) {
			listFragments.get(selectedPosition).onPause();
		}
		selectedPosition = position;
		// The new page is resumed only if its fragment is attached, so a page that has not been
		// added yet is not resumed.
		if (listFragments != null && position < listFragments.size() && listFragments.get(position).isAdded()) {
			listFragments.get(position).onResume();
		}
		updateTabStyles();
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
			tab.setBackgroundResource(tabBackgroundResId);
			// Expanded tabs get zero width and weight 1, so they share the width equally: four
			// tabs on a 400-pixel strip get 100 pixels each.
			if (shouldExpand) {
				tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		paint.setColor(underlineColor);
		// Draw order matters: the underline first, then the dividers, then the indicator on top of
		// the underline.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		paint.setColor(dividerColor);
		// Dividers go after every tab but the last, so n tabs get n - 1 lines, each inset by
		// dividerPadding pixels at top and bottom.
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
		}
		View selected = tabsContainer.getChildAt(selectedPosition);
		if (selected != null) {
			paint.setColor(indicatorColor);
			canvas.drawRect(selected.getLeft(), height - indicatorHeight, selected.getRight(), height, paint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	/**
	 * Drawing-only values such as this one need just a redraw, while text and background values go
	 * through updateTabStyles to reach each tab.
	 */
	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerPadding(int dividerPadding) {
		this.dividerPadding = dividerPadding;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	/**
	 * A resource id of 0 clears the background, which is also the starting state.
	 */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
