/*
 * Wheel scroll listener for the picker. The selection itself is read from the WheelView when OK is
 * tapped.
 */
package com.dalvoza.lifevideo.view;

class PickerWheelListener extends ItemSelectListener {
	final LabelPickerDialog3 outer;

	PickerWheelListener(LabelPickerDialog3 outer) {
		this.outer = outer;
	}

	@Override
	public void onSelected(int selectedIndex, String item) {

	}
}
