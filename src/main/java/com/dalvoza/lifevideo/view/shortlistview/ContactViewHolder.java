/*
 * Caches one contact row's child views so that ContactAdapter looks them up once per inflated row
 * and reuses them when the row is recycled.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import android.view.View;
import android.widget.TextView;

final class ContactViewHolder { 
	TextView alphaText;
	TextView nameText;
	public TextView numberText;
	public TextView addButton;
	public TextView inviteButton;
	public TextView sendButton;
	public View bottomLine;
}
