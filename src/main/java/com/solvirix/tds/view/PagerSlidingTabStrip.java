/*
 * Horizontal tab bar kept in step with a ViewPager. setViewPager builds one TextView tab per
 * adapter page and registers a page listener. Scroll events store position and offset for onDraw,
 * which slides the indicator between tabs; page selection recolors the tabs and scrolls the chosen
 * one to the center. The adapter must be set before setViewPager, and a click on a tab changes the
 * pager page.
 */
package com.solvirix.tds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跟随ViewPager的标签栏：每页一个标题，点击切换页面，选中页文字高亮并在下方画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * ARGB colors: unselected text, and the selected text and indicator.
	 */
	private static final int TEXT_COLOR = 0xFF2B2B2B;
	private static final int SELECTED_COLOR = 0xFF0072FF;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	/**
	 * Pixel sizes, fixed at construction from dp values.
	 */
	private final int indicatorHeight, tabPadding;
	private ViewPager pager;
	/**
	 * Set by onPageScrolled; onDraw uses them to place the indicator during a swipe.
	 */
	private int currentPosition;
	private float currentOffset;
	private Typeface tabTypeface;
	private int tabTypefaceStyle = Typeface.NORMAL;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fills the viewport so a few tabs stretch across the full width.
		setFillViewport(true);
		// Without this a ViewGroup skips onDraw, and the indicator would never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = dp(2);
		tabPadding = dp(12);
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	private int dp(int value) {
		// Converts dp to pixels at the screen density: at density 2.0, dp(2) is 4 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Each call adds a listener to the pager, so this method is meant to be called once per
		// pager.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentOffset = positionOffset;
				// Redraws on every scroll step so the indicator follows the finger.
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabStyles(position);
				scrollToTab(position);
			}
		});
		notifyDataSetChanged();
	}

	/**
	 * Tabs are built only here, so later adapter changes show only after setViewPager is called
	 * again; a null adapter gives an empty strip.
	 */
	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Weight 1 with wrap_content gives each tab its text width plus an equal share of any
			// spare width.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
		}
		// Resets the indicator to the pager's current page with no partial offset.
		currentPosition = pager.getCurrentItem();
		currentOffset = 0f;
		updateTabStyles(currentPosition);
	}

	public void setTypeface(Typeface typeface, int style) {
		this.tabTypeface = typeface;
		this.tabTypefaceStyle = style;
		// Before a pager is attached, there are no tabs yet; index 0 is only used for coloring.
		updateTabStyles(pager == null ? 0 : pager.getCurrentItem());
	}

	private void updateTabStyles(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// A null typeface uses the default family with the given style.
			tab.setTypeface(tabTypeface, tabTypefaceStyle);
			tab.setTextColor(i == selected ? SELECTED_COLOR : TEXT_COLOR);
		}
		invalidate();
	}

	private void scrollToTab(int position) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centers the tab: a 400px-wide strip and a 100px tab at left 500 scroll to 350;
			// smoothScrollTo keeps the value within range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Position past the last tab, or no tabs, draws nothing.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		// Null for the last tab, so no blending happens there.
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (currentOffset > 0f && next != null) {
			// Blends toward the next tab: left 0, next left 100 and offset 0.5 give 50.
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		int height = getHeight();
		// A band of indicatorHeight along the bottom edge of the strip.
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
