/*
 * Receives a chosen label's id and title, as LabelPickerDialog reports them.
 */
package com.dalvoza.lifevideo.view;

public interface OnLabelSelectedListener {
	void onLabelSelected(String labelid, String labelTitle);
}
