/*
 * Collapses a post's text back to four lines ending in an ellipsis and records the collapsed state
 * on the Circle. It then replaces its own handler on the toggle with a CollapseClickListener, so
 * the two listeners alternate on each tap.
 */
package com.dalvoza.lifevideo.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalvoza.lifevideo.bean.FriendCircle.Circle;

class ExpandClickListener implements OnClickListener {
	private TextView contentView,toggleView;
	private Circle circle;
	final FriendCircleAdapter adapter;
	public ExpandClickListener(FriendCircleAdapter adapter,TextView contentView,TextView toggleView,Circle circle) {
		this.adapter = adapter;
		this.contentView = contentView;
		this.toggleView = toggleView;
		this.circle = circle;
	}
	
	@Override
	public void onClick(View v) {
		contentView.setEllipsize(TextUtils.TruncateAt.END);
		// Four is the same collapsed limit that getView applies and that bindEllipsisToggle tests
		// against.
		contentView.setMaxLines(4);
		toggleView.setText("全部");
		circle.setIsshowall(false);
		toggleView.setOnClickListener(new CollapseClickListener(adapter,contentView,toggleView,circle));
	}
}
