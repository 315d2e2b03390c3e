/*
 * Clickable span without underline that also acts as a View.OnClickListener, forwarding each click
 * to the wrapped listener, which must be non-null, and holding the given PRFragment.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.view.View;

import com.dalvoza.lifevideo.view.NoUnderlineClickableSpan;

class PRFragmentClickListener extends NoUnderlineClickableSpan implements View.OnClickListener {
	final PRFragment fragment;
	private final View.OnClickListener listener;

	public PRFragmentClickListener(PRFragment prFragment, View.OnClickListener l) {
		fragment = prFragment;
		listener = l;
	}

	@Override
	public void onClick(View widget) {
		listener.onClick(widget);
	}

}
