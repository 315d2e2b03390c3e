/*
 * Builds each spec value as a styled TextView added to the flow layout. The highlight is decided
 * once, when the value is added, so a new selection needs the items rebuilt.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

/**
 * 规格选择用的流式布局：每个值是一个可点的文字块，当前选中的值高亮。
 */
public class LineWrapLayoutNew extends LineWrapLayout {

	private ViewIndexListener textItemListener;

	public LineWrapLayoutNew(Context context) {
		super(context);
	}

	public LineWrapLayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加一个值；selected 按行 row 存着该行选中的 key，相同即高亮。点击时把 index 交给监听器。
	 */
	public void addElement(String text, final int index, Map<Integer, String> selected, String key, int row) {
		// key must not be null, and a row with no entry in selected leaves the item unhighlighted.
		boolean checked = key.equals(selected.get(row));
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(4 * density);
		// The stroke is 1 dp truncated to whole pixels, and the corners are 4 dp.
		background.setStroke((int) density, checked ? 0xfff9be00 : 0xffcccccc);
		TextView item = new TextView(getContext());
		item.setText(text);
		// The size is in sp.
		item.setTextSize(14);
		item.setTextColor(checked ? 0xfff9be00 : 0xff333333);
		item.setBackgroundDrawable(background);
		item.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is looked up at click time, so it may be set after items are added.
				// It receives only the index, not the key or the row.
				if (textItemListener != null) {
					textItemListener.onViewIndexClicked(v, index);
				}
			}
		});
		// The item is added without params, so it gets wrap-content MarginLayoutParams from this
		// layout.
		addView(item);
	}

	public void setOnTextItemClickListener(ViewIndexListener listener) {
		this.textItemListener = listener;
	}
}
