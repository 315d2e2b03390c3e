/*
 * Expands a post's text when its toggle is tapped. It lifts the ellipsis, allows up to 100 lines,
 * records the expanded state on the Circle, and hands the toggle an ExpandClickListener so the
 * next tap reverses it.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalvoza.lifevideo.bean.FriendCircle.Circle;

class CollapseClickListener implements OnClickListener {
	
	private TextView contentView,toggleView;
	private Circle circle;
	final FriendCircleAdapter adapter;
	public CollapseClickListener(FriendCircleAdapter adapter,TextView contentView,TextView toggleView,Circle circle) {
		this.adapter = adapter;
		this.contentView = contentView;
		this.toggleView = toggleView;
		this.circle = circle;
	}
	@Override
	public void onClick(View v) {
		contentView.setEllipsize(null);
		contentView.setMaxLines(100);
		toggleView.setText("收回");
		// Storing the state on the Circle lets getView restore the expanded form when this row is
		// rebound or recycled.
		circle.setIsshowall(true);
		toggleView
				.setOnClickListener(new ExpandClickListener(adapter, contentView, toggleView, circle));
	}
}
