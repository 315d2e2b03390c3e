/*
 * Decides for each gesture whether this vertical scroll view or a child that moves sideways gets
 * the touch. It also passes every scroll change, with the view and all four offsets, to the
 * OnViewBoundsListener.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView holding a ViewPager: sideways drags are left to the pager, and each scroll is
 * reported to the listener.
 */
public class PagerScrollView extends ScrollView {

	private OnViewBoundsListener scrollViewListener;
	private float downX;
	private float downY;

	public PagerScrollView(Context context) {
		super(context);
	}

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(OnViewBoundsListener listener) {
		this.scrollViewListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			// A move that has gone farther sideways than up or down since ACTION_DOWN is never
			// taken here, so the child keeps it. Every other event goes to ScrollView's own check,
			// which takes vertical drags past the touch slop.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onBoundsChanged(this, l, t, oldl, oldt);
		}
	}
}
