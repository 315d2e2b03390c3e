/*
 * Data observer that forwards both change and invalidation events to LazyViewPager.dataSetChanged,
 * treating the two alike.
 */
package com.dalvoza.lifevideo.view;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
	final LazyViewPager pager;

	PagerDataObserver(LazyViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
