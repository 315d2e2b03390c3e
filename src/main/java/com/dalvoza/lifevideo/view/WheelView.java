/*
 * A scroll view holding a column of fixed-height TextViews, padded with offset blank rows at each
 * end, and fixed at 2*offset+1 rows tall. That way scrollY = index*itemHeight puts item index in
 * the middle row. Scrolling recolours the row nearest the middle as it moves. When the finger
 * lifts, settleTask waits for any fling to stop, snaps to the nearest row and reports a changed
 * selection. setOffset must come before setItems, which builds the rows with the offset it sees.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：一列文字竖直滚动，停下后对齐到最近的一项，中间一行为选中项。
 * offset 是选中项上下各露出的项数。
 */
public class WheelView extends ScrollView {

	private final LinearLayout itemLayout;
	private final Paint linePaint = new Paint();
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private final int itemHeight;
	private int selectedIndex;
	private int lastScrollY;
	private ItemSelectListener listener;

	// 手指抬起后等惯性滚动停下，再对齐到最近的一项
	private final Runnable settleTask = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			// The view is still moving since the check 50 ms ago, so it is checked again later.
			if (y != lastScrollY) {
				lastScrollY = y;
				postDelayed(this, 50);
				return;
			}
			// Rounds to the nearest row and stops at the last item: with itemHeight 80, y 130
			// gives 1.625, which rounds to row 2 and scrolls to 160.
			int index = Math.min(Math.round((float) y / itemHeight), items.size() - 1);
			smoothScrollTo(0, index * itemHeight);
			if (index != selectedIndex) {
				selectedIndex = index;
				if (listener != null) {
					listener.onSelected(selectedIndex, items.get(selectedIndex));
				}
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		setVerticalScrollBarEnabled(false);
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemLayout);
		linePaint.setColor(0xffdddddd);
		linePaint.setStrokeWidth(2);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = list;
		itemLayout.removeAllViews();
		// 首尾各补 offset 个空行，首项和末项才能滚到中间
		for (int i = -offset; i < items.size() + offset; i++) {
			TextView text = new TextView(getContext());
			text.setGravity(Gravity.CENTER);
			text.setTextSize(18);
			text.setSingleLine();
			text.setText(i >= 0 && i < items.size() ? items.get(i) : "");
			itemLayout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		// Recolours with the earlier selection, which need not be a valid index in the new list.
		refreshColors(selectedIndex);
		requestLayout();
	}

	public void setSeletion(final int index) {
		selectedIndex = index;
		refreshColors(index);
		// The scroll is posted so it runs after the rows are laid out; before that the content has
		// no height and ScrollView would clamp the scroll to 0.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, index * itemHeight);
			}
		});
	}

	public int getSeletedIndex() {
		return selectedIndex;
	}

	public void setOnWheelViewListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	private void refreshColors(int index) {
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			((TextView) itemLayout.getChildAt(i)).setTextColor(i == index + offset ? 0xff333333 : 0xffbbbbbb);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the height the parent offers: offset 1 and itemHeight 80 always give 240 px.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshColors(Math.round((float) t / itemHeight));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && !items.isEmpty()) {
			// Records the release position so settleTask's first check can tell whether a fling is
			// still running. Any pending check is removed so only one runs.
			lastScrollY = getScrollY();
			removeCallbacks(settleTask);
			postDelayed(settleTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 选中行上下两条分隔线
		int top = getScrollY() + offset * itemHeight;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}
}
