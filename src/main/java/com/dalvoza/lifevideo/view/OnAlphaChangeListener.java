/*
 * Callback receiving a new alpha value as a float.
 */
package com.dalvoza.lifevideo.view;

public interface OnAlphaChangeListener {

	void onAlphaChanged(float alpha);
}
