/*
 * Uses the default vertical, non-reversed LinearLayoutManager and changes only whether it accepts
 * vertical scrolling.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list that shows all its rows inside a scrolling page: the RecyclerView wraps its full
 * content height and never scrolls by itself, so drags go to the page.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
