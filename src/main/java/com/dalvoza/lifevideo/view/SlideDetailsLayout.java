/*
 * The open or closed state is shown only through scrollY: 0 shows the first child and the layout's
 * height shows the second, because onLayout stacks the children one height apart.
 * onInterceptTouchEvent decides when a drag belongs to the layout; onTouchEvent then moves scrollY
 * with the finger and, on release, either switches status or snaps back with an animation. downY
 * is shared by both handlers, so a drag taken over from a child is measured from its first
 * ACTION_DOWN.
 */
package com.dalvoza.lifevideo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页：第一个子视图是正页，第二个是详情页。正页滚到底后继续上拉打开详情，详情页在顶部时下拉收起。
 * 两页各占满整个布局，打开时整体上移一屏。setEnabled(false) 时不能拉动。
 */
public class SlideDetailsLayout extends ViewGroup {

	public enum Status {
		CLOSE, OPEN
	}

	private Status status = Status.CLOSE;
	private OnSlideStatusListener slideListener;
	private final int touchSlop;
	private float downY;

	public SlideDetailsLayout(Context context) {
		this(context, null);
	}

	public SlideDetailsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSlideDetailsListener(OnSlideStatusListener listener) {
		this.slideListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i*h to (i+1)*h, so any child after the second lies further down and is
			// never scrolled into view.
			getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps an open layout on the details page after a resize, since scrollY must equal the
		// new height.
		scrollTo(0, status == Status.OPEN ? h : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop) {
				// 正页到底还往上拉，或详情页在顶还往下拉，才由本布局接手
				return status == Status.CLOSE ? dy < 0 && !getChildAt(0).canScrollVertically(1)
						: dy > 0 && !getChildAt(1).canScrollVertically(-1);
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		// Scroll position of the current resting state, which drags are measured from.
		int base = status == Status.OPEN ? getHeight() : 0;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Subtracts the finger's movement from the base and clamps the result to 0..height.
			// For example, with the layout closed and 1000 px tall, dragging up 300 px gives dy
			// -300 and scrollY 300.
			int y = (int) (base - (ev.getY() - downY));
			scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 拉过五分之一屏就切换
			if (Math.abs(getScrollY() - base) > getHeight() / 5) {
				// With a height of 1000 the limit is 200: the 300 px drag above switches to OPEN
				// and animates from 300 to 1000, while a 150 px drag stays CLOSE and animates back
				// to 0. The listener hears only real changes.
				status = status == Status.OPEN ? Status.CLOSE : Status.OPEN;
				if (slideListener != null) {
					slideListener.onStatusChanged(status);
				}
			}
			ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), status == Status.OPEN ? getHeight() : 0);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each frame scrolls to the animated value. A new drag during the 300 ms
					// animation starts from the status already set.
					scrollTo(0, (Integer) animation.getAnimatedValue());
				}
			});
			animator.setDuration(300).start();
			break;
		}
		return true;
	}
}
