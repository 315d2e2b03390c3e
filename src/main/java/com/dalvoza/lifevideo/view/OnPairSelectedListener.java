/*
 * Callback that receives two related strings in a single call.
 */
package com.dalvoza.lifevideo.view;

public interface OnPairSelectedListener {
	public void onPairSelected(String pairOne, String pairTwo);
}
