/*
 * Toggles one comment label in the review dialog's shared selection list. It switches the label's
 * view between the grey normal style and the orange selected style.
 */
package com.dalvoza.lifevideo.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.CommentLable.Lable;
import com.dalvoza.lifevideo.util.ColorToast;

class LabelClickListener implements View.OnClickListener {
	final Lable label;
	final TextView labelView;
	final LabelLoadCallback outer;

	LabelClickListener(LabelLoadCallback outer, Lable label, TextView labelView) {
		this.outer = outer;
		this.label = label;
		this.labelView = labelView;
	}

	@Override
	public void onClick(View v) {
		// Membership is decided by equals on the Lable objects, both here and in remove.
		if (outer.dialog.labels.contains(label)) {
			outer.dialog.labels.remove(label);
			labelView.setBackgroundResource(R.drawable.bg_lable_normal);
			labelView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		}
		else {
			// Caps the selection at five labels. A sixth tap only shows a toast and leaves the
			// view unselected.
			if (outer.dialog.labels.size() == 5) {
				ColorToast.showLong("最多只能选5个噢~");
				return;
			}
			outer.dialog.labels.add(label);
			labelView.setBackgroundResource(R.drawable.bg_lable_select);
			labelView.setTextColor(Color.rgb(0xff, 0x8e, 0x3b));
		}
	}
}
