/*
 * A clickable text span that also serves as a view click listener. The single onClick method
 * satisfies both the span and the listener, and forwards every click to the delegate supplied by
 * the login activity. The delegate must be non-null.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.view.NoUnderlineClickableSpan;

class SafeClickListener extends NoUnderlineClickableSpan
  implements View.OnClickListener {
final CodeLoginActivity activity;
  private final View.OnClickListener delegate;

  public SafeClickListener(CodeLoginActivity activity, View.OnClickListener delegate) {
    this.activity = activity;
    this.delegate = delegate;
  }

  public void onClick(View view)
  {
    this.delegate.onClick(view);
  }
}
