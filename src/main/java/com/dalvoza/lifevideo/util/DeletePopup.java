/*
 * A wrap-content popup with a transparent background that holds one delete entry. Tapping the
 * entry closes the popup and then calls the listener. showAt measures the content first because
 * the popup has no size before it is shown. It then centres the popup horizontally over the anchor
 * and places its bottom edge on the anchor's top.
 */
package com.dalvoza.lifevideo.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;

import com.dalvoza.lifevideo.R;

/**
 * 长按列表行时弹出的"删除"，显示在该行中间的上方
 */
public class DeletePopup extends PopupWindow {
	private DeleteListener deleteListener;

	public DeletePopup(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_delete, null);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Being outside-touchable and focusable together lets a tap elsewhere or the back key
		// dismiss the popup.
		setOutsideTouchable(true);
		setFocusable(true);
		view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// A listener must be set before the entry is tapped, since it is called here
				// without a null check.
				deleteListener.onDeleteClick();
			}
		});
	}

	public void setDeleteListener(DeleteListener listener) {
		this.deleteListener = listener;
	}

	public void showAt(HorizontalScrollView anchor) {
		View content = getContentView();
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Example: an anchor at x 40 that is 600 wide, with content 120 wide, gives x = 40 + 240 =
		// 280.
		int x = location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2;
		int y = location[1] - content.getMeasuredHeight();
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
