/*
 * Bottom, full-width dialog that lists label titles on a WheelView and reports the picked label's
 * id and title to a LabelSelectListener2. The view is built in onCreate, so the labels and
 * preselected title given to the constructor are read when the dialog is first shown.
 * setOnConfirmListener can therefore be called any time before OK is tapped. Cancel dismisses, and
 * OK is handled by PickerConfirmClickListener, which reads labels, selectedTitle, context and
 * confirmListener directly.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.PersonallabelListLabellist;

import java.util.ArrayList;
import java.util.List;

public class LabelPickerDialog3 extends Dialog {

	private ArrayList<String> labelTitles = new ArrayList<String>();

	private TextView okView;
	private TextView dismissView;
	Context context;

	LabelSelectListener2 confirmListener;

	/**
	 * Wheel index i maps to labels.get(i), because titles are added in list order.
	 */
	List<PersonallabelListLabellist> labels;
	String selectedTitle;

	private int theme;

	public LabelPickerDialog3(Context context, int dialog,
			List<PersonallabelListLabellist> labels, String selectedTitle) {
		super(context, dialog);
		this.context = context;
		this.theme = dialog;
		this.labels = labels;
		this.selectedTitle = selectedTitle;
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_changeage, null);
		setContentView(view);
		// Stays 0 when no title matches. With duplicate titles, the last match wins.
		int selectedIndex = 0;
		for (int i = 0; i < labels.size(); i++) {
			if (labels.get(i).getLabeltitle().equals(selectedTitle)) {
				selectedIndex = i;
			}

			labelTitles.add(labels.get(i).getLabeltitle());
		}

		okView = (TextView) view.findViewById(R.id.dialog_ok);
		dismissView = (TextView) view.findViewById(R.id.dialog_dissmiss);
		final WheelView wheelView = (WheelView) view
				.findViewById(R.id.et_userage);

		dismissView.setOnClickListener(new PickerCancelListener(this));
		okView.setOnClickListener(new PickerConfirmClickListener(this,
				wheelView));

		wheelView.setOffset(1);
		wheelView.setItems(labelTitles);
		wheelView.setSeletion(selectedIndex);
		wheelView.setOnWheelViewListener(new PickerWheelListener(this));

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM); // 显示在底部
		WindowManager.LayoutParams wl = window.getAttributes();
		// The width is set to the screen width in pixels, so the bottom sheet spans the display.
		wl.width = context.getResources().getDisplayMetrics().widthPixels; // 全屏
		window.setAttributes(wl);

	}

	public void setOnConfirmListener(LabelSelectListener2 confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

}
