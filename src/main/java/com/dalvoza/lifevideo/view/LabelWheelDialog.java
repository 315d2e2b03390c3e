/*
 * A bottom-anchored, full-width WheelView dialog with the same label flow as LabelPickerDialog,
 * but it reports through OnPairChosenListener, passing the label id first and its title second.
 * Titles are loaded and the wheel is built in onCreate, so labels must be non-null by the first
 * show. Confirming the same title only closes the dialog. Replacing a non-empty current label
 * needs a second confirmation, and an empty current label reports immediately without dismissing.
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

public class LabelWheelDialog extends Dialog {
	Context context;
	List<PersonallabelListLabellist> labels;
	String currentTitle;
	private ArrayList<String> itemTitles = new ArrayList<String>();
	private TextView confirmView;
	private TextView cancelView;

	public LabelWheelDialog(Context context, int theme,
							List<PersonallabelListLabellist> labels, String currentLabel) {
		super(context, theme);
		this.context = context;
		this.labels = labels;
		this.currentTitle = currentLabel;
	}

	/**
	 * Optional; each call site tests for null before calling onPairChosen.
	 */
	OnPairChosenListener listener;

	public void setListener(OnPairChosenListener l) {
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
		// The match loop keeps the last matching index, so with duplicate titles the later one is
		// preselected. With no match index stays 0. Any label whose title is null throws when
		// equals is called on it.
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
				// Title equality means an unchanged choice produces no callback. The wheel index
				// is valid for labels because itemTitles mirrors its order.
				if (labels.get(lableButton.getSeletedIndex()).getLabeltitle()
						.equals(currentTitle)) {
					dismiss();
					return;
				}
				// A confirm dialog warns that changes are limited. The selected index is read only
				// when the user accepts, and the dismiss there closes the Dialog given to
				// onDialogAction rather than this picker.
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
												listener.onPairChosen(
														labels.get(lableButton
																.getSeletedIndex()).getLabelid(), labels
																.get(lableButton
																		.getSeletedIndex())
																.getLabeltitle());
											dialog.dismiss();
										}
									});
				} else if (null != listener)
					listener.onPairChosen(labels.get(lableButton
									.getSeletedIndex()).getLabelid(),
							labels.get(lableButton.getSeletedIndex())
									.getLabeltitle());
			}
		});

		lableButton.setOffset(1);
		lableButton.setItems(itemTitles);
		// Preselects the current label's position found earlier, or the first item.
		lableButton.setSeletion(index);
		// Selection events are deliberately ignored; confirm reads getSeletedIndex directly.
		lableButton.setOnWheelViewListener(new ItemSelectListener() {

			@Override
			public void onSelected(int index, String clickedString) {
			}
		});

		// Bottom gravity plus full display width gives a sheet-style picker; the params take
		// effect only once passed to setAttributes.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		params.width = d.widthPixels;

		window.setAttributes(params);
	}
}
