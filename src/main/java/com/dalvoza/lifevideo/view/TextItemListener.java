/*
 * Callback receiving a clicked view together with its text.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

public interface TextItemListener {

	void onTextClicked(View view, String text);

}
