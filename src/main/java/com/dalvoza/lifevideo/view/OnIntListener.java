/*
 * Callback that delivers a single int value to the implementer.
 */
package com.dalvoza.lifevideo.view;

public interface OnIntListener {

	void onInt(int value);

}
