/*
 * Rebuilds every page by setting the same adapter again, keeping the visible position where it
 * still exists.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose pages are rebuilt from its adapter when PagerDataObserver reports a change.
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void dataSetChanged() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		// Clamps to the new last page: at page 5 with 3 pages it goes to 2, and with no pages it
		// goes to 0.
		int current = Math.min(getCurrentItem(), Math.max(adapter.getCount() - 1, 0));
		setAdapter(adapter);
		// setAdapter resets the position, so it is restored here without a scroll animation.
		setCurrentItem(current, false);
	}
}
