package com.dalvoza.lifevideo.view;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 禁止横向滑动
 */
public class HomeViewPager extends ViewPager {

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	protected HomeViewPager() {
		super(null);
	}

}
