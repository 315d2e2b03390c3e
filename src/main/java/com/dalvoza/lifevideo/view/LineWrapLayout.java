/*
 * Measures every child with its margins, then runs one flow pass to find the content size.
 * onLayout runs the same pass again to place the children, so both passes wrap at the same points
 * when the width is unchanged. flow stores the widest line in contentWidth, which onMeasure reads
 * right after the call.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子视图从左到右排，一行放不下就换行。
 */
public class LineWrapLayout extends ViewGroup {

	/** 子视图之间的横向和纵向间距 */
	private final int spacing;
	private int contentWidth;

	public LineWrapLayout(Context context) {
		this(context, null);
	}

	public LineWrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 10 dp converted to pixels and truncated.
		spacing = (int) (10 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit, nothing wraps and all children stay on one line.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int height = flow(maxWidth, false);
		setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// Overridden so measureChildren takes margins into account; measureChildren skips GONE
		// children.
		measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	/** 按行排开子视图，layout 为 true 时摆放它们；返回内容高度 */
	private int flow(int maxWidth, boolean layout) {
		int x = 0, y = 0, lineHeight = 0;
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x > 0 test gives a child wider than the line a line of its own and never leaves
			// an empty line. Example: width 300, spacing 20, three 120-wide children. The first
			// two take x 0 and 140. The third would end at 400, so it moves down by the line
			// height plus 20.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			if (layout) {
				int left = getPaddingLeft() + x + lp.leftMargin;
				int top = getPaddingTop() + y + lp.topMargin;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			// This is recorded before x moves on, so trailing spacing is never counted in the
			// width.
			contentWidth = Math.max(contentWidth, x + w);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
		// No spacing is added below the last line, and with no visible children the height is 0.
		return y + lineHeight;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	/**
	 * flow casts every child's params to MarginLayoutParams, so these overrides make sure children
	 * always get them.
	 */
	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
