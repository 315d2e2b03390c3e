/*
 * Handles the picker's OK view by comparing the wheel's label with the preselected title. The same
 * title only dismisses the picker. A new title with no earlier selection goes straight to the
 * listener, and a change from a non-empty title first asks for confirmation through DialogFactory.
 */
package com.dalvoza.lifevideo.view;

import android.text.TextUtils;
import android.view.View;

import com.dalvoza.lifevideo.util.DialogFactory;

class PickerConfirmClickListener implements android.view.View.OnClickListener {
	final WheelView wheelView;
	final LabelPickerDialog3 outer;

	PickerConfirmClickListener(LabelPickerDialog3 outer, WheelView wheelView) {
		this.outer = outer;
		this.wheelView = wheelView;
	}

	@Override
	public void onClick(View arg0) {

		if (!outer.labels.get(wheelView.getSeletedIndex()).getLabeltitle()
				.equals(outer.selectedTitle)) {
			if (!TextUtils.isEmpty(outer.selectedTitle)) {
				DialogFactory
				.showConfirmDialog(
						outer.context,
						"与您之前的信息不符，每人只能修改有限次数，确定修改？",
						true, "确定", "取消", new PickerConfirmCallback(
								this));
			} else {
				// This branch does not dismiss the picker; the listener gets the result while the
				// picker stays open.
				if (outer.confirmListener != null) {
					outer.confirmListener.onLabelSelected(
							outer.labels.get(wheelView.getSeletedIndex())
									.getLabelid(),
							outer.labels.get(wheelView.getSeletedIndex())
									.getLabeltitle());
				}
			}
		} else {
			outer.dismiss();
		}
	}
}
