/*
 * Shows the label titles in a wheel picker inside a full-width dialog anchored to the bottom of
 * the screen, and reports the chosen label's id and title to a listener. The constructor only
 * stores its arguments. onCreate builds the views through setupViews, preselecting the label whose
 * title equals selectedTitle. The listener is read only when OK is tapped, so it can be set at any
 * time before that. A changed choice is passed on directly when no earlier title exists, and only
 * after a confirmation dialog when one does.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.PersonallabelListLabellist;
import com.dalvoza.lifevideo.util.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class AgePickerDialog extends Dialog {

	 Context context;
	 List<PersonallabelListLabellist> labels;
	 OnPairSelectedListener listener;
	 String selectedTitle;
	 private TextView okButton;
	 private TextView cancelButton;
	 private ArrayList<String> items = new ArrayList<>();

	public AgePickerDialog(Context context, int themeResId,List<PersonallabelListLabellist> labels, String selectedTitle) {
		super(context, themeResId);
		this.context = context;
		this.labels = labels;
		this.selectedTitle = selectedTitle;
    }

	private void setupViews() {
		View contentView = LayoutInflater.from(this.context).inflate(R.layout.activity_changeage, null);
		setContentView(contentView);
		int defaultPos = 0;
		// If several labels share selectedTitle, the last match wins. If none match, or
		// selectedTitle is null, the wheel starts at index 0.
		for (int i = 0; i < labels.size(); i++) {
			if (labels.get(i).getLabeltitle().equals(selectedTitle)) {
				defaultPos = i;
			}
			items.add(labels.get(i).getLabeltitle());
		}
		this.okButton = (TextView) contentView.findViewById(R.id.dialog_ok);
		this.cancelButton = (TextView) contentView.findViewById(R.id.dialog_dissmiss);
		final WheelView wl = (WheelView) contentView.findViewById(R.id.et_userage);
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AgePickerDialog.this.dismiss();
			}
		});
		this.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The label is looked up by the wheel's current index. Its title is compared with
				// the title the dialog opened with.
				if (!((PersonallabelListLabellist) AgePickerDialog.this.labels.get(wl.getSeletedIndex())).getLabeltitle().equals(AgePickerDialog.this.selectedTitle)) {
					// A non-empty earlier title means the user is changing existing information,
					// so a confirmation is shown first. The listener fires only if the user
					// confirms.
					if (!TextUtils.isEmpty(AgePickerDialog.this.selectedTitle)) {
						DialogFactory.showConfirmDialog(AgePickerDialog.this.context,
								"与您之前的信息不符，每人只能修改有限次数，确定修改？",
								true, "确定", "取消",new DialogActionListener() {
									@Override
									public void onDialogAction(Dialog dialog) {
										if (AgePickerDialog.this.listener !=null) {
											AgePickerDialog.this.listener.onPairSelected(labels.get(wl.getSeletedIndex()).getLabelid(),
													labels.get(wl.getSeletedIndex()).getLabeltitle());
										}
										// Only the confirmation dialog is closed here; this picker
										// stays open.
										dialog.dismiss();
									}

								}

						);
						return;
					} else {
						// With no earlier title the choice is reported at once, and this path does
						// not dismiss the picker.
						if (AgePickerDialog.this.listener != null) {
							AgePickerDialog.this.listener.onPairSelected(labels.get(wl.getSeletedIndex()).getLabelid(), labels.get(wl.getSeletedIndex()).getLabeltitle());
							return;
						}
					}
				} else {
					// Picking the same title that was already set just closes the dialog without
					// notifying.
					AgePickerDialog.this.dismiss();
				}
			}
		});
		wl.setOffset(1);
		wl.setItems(items);
		wl.setSeletion(defaultPos);
		wl.setOnWheelViewListener(new ItemSelectListener() {

			@Override
			public void onSelected(int index, String item) {

			}
		});
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Matches the window width to the display width in pixels, so the bottom sheet spans the
		// screen.
		lp.width = this.context.getResources().getDisplayMetrics().widthPixels;
		window.setAttributes(lp);
    }

	public void setOnPairSelectedListener(OnPairSelectedListener listener) {
		this.listener = listener;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}
}
