/*
 * Receives the id and title of the label confirmed in the picker.
 */
package com.dalvoza.lifevideo.view;

public interface LabelSelectListener2 {
	public void onLabelSelected(String id, String title);
}
