/*
 * A ViewPager whose touch handlers both return false, so it never intercepts or consumes touches
 * and swiping cannot change the page.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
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

	public HomeViewPager(Context context) {
		super(context);
	}

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
