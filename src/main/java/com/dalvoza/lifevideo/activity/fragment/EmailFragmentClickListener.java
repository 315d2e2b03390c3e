/*
 * Clickable span without underline that also serves as a View.OnClickListener, passing every click
 * to the wrapped listener, which must be non-null. It also holds the given EmailRFagment.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.view.View;

import com.dalvoza.lifevideo.view.NoUnderlineClickableSpan;

class EmailFragmentClickListener extends NoUnderlineClickableSpan implements View.OnClickListener {
	final EmailRFagment fragment;
	private final View.OnClickListener listener;

	public EmailFragmentClickListener(EmailRFagment emailRFagment, View.OnClickListener l) {
	    this.fragment = emailRFagment;
		listener = l;
	}

	@Override
	public void onClick(View widget) {
		listener.onClick(widget);
	}

}
