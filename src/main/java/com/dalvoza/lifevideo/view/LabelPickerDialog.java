/*
 * A bottom-anchored, full-width dialog that lists label titles on a WheelView and preselects the
 * caller's current label. On confirm it reports the chosen label's id and title to an
 * OnLabelSelectedListener. Views are built in onCreate, so labels must be non-null by the time the
 * dialog is first shown. Re-picking the current label just closes the dialog. Changing a non-empty
 * current label first asks for confirmation through DialogFactory, while with no current label the
 * choice is reported at once and this dialog stays open.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

public class LabelPickerDialog extends Dialog {
	Context context;
	List<PersonallabelListLabellist> labels;
	String currentTitle;
	private ArrayList<String> itemTitles = new ArrayList<String>();
	private TextView confirmView;
	private TextView cancelView;

	public LabelPickerDialog(Context context, int theme,
			List<PersonallabelListLabellist> labels, String currentLabel) {
		super(context, theme);
		this.context = context;
		this.labels = labels;
		this.currentTitle = currentLabel;
	}

	/**
	 * May stay null; both call sites check it before use.
	 */
	OnLabelSelectedListener listener;

	public void setListener(OnLabelSelectedListener l) {
		listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_changeage, null);

		setContentView(view);
		int index = 0;
		// Selects the last label whose title equals currentTitle, or 0 when none match or
		// currentTitle is null. A null label title makes equals throw a NullPointerException.
		for (int i = 0; i < labels.size(); i++) {
			if (labels.get(i).getLabeltitle().equals(currentTitle))
				index = i;
			itemTitles.add(labels.get(i).getLabeltitle());
		}

		confirmView = (TextView) view.findViewById(R.id.dialog_ok);
		cancelView = (TextView) view.findViewById(R.id.dialog_dissmiss);
		final WheelView lableButton = (WheelView) view
				.findViewById(R.id.et_userage);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// itemTitles was filled in the same order as labels, so the wheel index maps
				// straight back into labels. Choosing the label already held closes the dialog
				// without any callback.
				if (labels.get(lableButton.getSeletedIndex()).getLabeltitle()
						.equals(currentTitle)) {
					dismiss();
					return;
				}
				// Here the listener runs only after the user confirms, reading the wheel index at
				// that moment. Only the Dialog handed to the action callback is dismissed there,
				// not this one.
				if (!TextUtils.isEmpty(currentTitle)) {
					DialogFactory
							.showConfirmDialog(
									context,
									"与您之前的信息不符，每人只能修改有限次数，确定修改？",
									true, "确定", "取消",
									new DialogActionListener() {
										@Override
										public void onDialogAction(Dialog dialog) {
											if (null != listener)
												listener.onLabelSelected(
														labels.get(lableButton
																.getSeletedIndex()).getLabelid(), labels
																.get(lableButton
																		.getSeletedIndex())
																.getLabeltitle());
											dialog.dismiss();
										}
									});
				} else if (null != listener)
					listener.onLabelSelected(labels.get(lableButton
									.getSeletedIndex()).getLabelid(),
							labels.get(lableButton.getSeletedIndex())
									.getLabeltitle());
			}
		});

		lableButton.setOffset(1);
		lableButton.setItems(itemTitles);
		// index from the loop above makes the wheel open on the current label.
		lableButton.setSeletion(index);
		// Wheel movement triggers nothing; the selection is read only when confirm is tapped.
		lableButton.setOnWheelViewListener(new ItemSelectListener() {

			@Override
			public void onSelected(int index, String clickedString) {
			}
		});

		// Pins the window to the bottom and sets its width to the screen width in pixels;
		// setAttributes applies the edited params.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		params.width = d.widthPixels;

		window.setAttributes(params);
	}
}
