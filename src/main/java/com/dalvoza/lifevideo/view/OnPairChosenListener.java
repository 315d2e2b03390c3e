/*
 * Receives two strings; LabelWheelDialog passes a label id, then its title.
 */
package com.dalvoza.lifevideo.view;

public interface OnPairChosenListener {
	public void onPairChosen(String pairOne, String pairTwo);
}
