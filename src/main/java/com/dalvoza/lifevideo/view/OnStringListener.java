/*
 * Callback that delivers a single string value to the implementer.
 */
package com.dalvoza.lifevideo.view;

public interface OnStringListener {

	void onString(String value);

}
