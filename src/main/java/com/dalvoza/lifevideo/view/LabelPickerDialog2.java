/*
 * Full-width dialog at the bottom of the screen that lets the user pick one label from a list on a
 * WheelView. The view is built in onCreate from the label titles, with the wheel preselected on
 * the label matching currentLabel. The confirm and cancel buttons are handed to
 * ConfirmClickListener and CancelClickListener. The selection reaches the caller only through the
 * LabelSelectListener set with setLabelSelectListener.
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

public class LabelPickerDialog2 extends Dialog {
	Context context;
	private TextView cancelButton;
	private TextView titleOkButton;
	private ArrayList<String> labelTitles = new ArrayList<>();
	LabelSelectListener labelListener;
	List<PersonallabelListLabellist> labels;
	/**
	 * Title chosen before this visit; ConfirmClickListener compares against it to decide whether
	 * to warn.
	 */
	String currentLabel;

	public LabelPickerDialog2(Context context, int theme, List<PersonallabelListLabellist> labels, String currentLabel) {
		super(context, theme);
		this.context = context;
		this.labels = labels;
		this.currentLabel = currentLabel;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(this.context).inflate(R.layout.activity_changeage, null);
		this.setContentView(view);
		// Defaults to the first item when no title matches; with duplicate titles the last match
		// wins.
		int current = 0;
		for (int i = 0; i < labels.size(); i++) {
			if (labels.get(i).getLabeltitle().equals(currentLabel)) {
				current = i;
			}

			labelTitles.add(labels.get(i).getLabeltitle());
		}

		this.titleOkButton = (TextView) view.findViewById(R.id.dialog_ok);
		this.cancelButton = (TextView) view.findViewById(R.id.dialog_dissmiss);
		final WheelView wheelView = (WheelView) view.findViewById(R.id.et_userage);
		this.cancelButton.setOnClickListener(new CancelClickListener(this));
		this.titleOkButton.setOnClickListener(new ConfirmClickListener(this, wheelView));
		wheelView.setOffset(1);
		wheelView.setItems(labelTitles);
		wheelView.setSeletion(current);
		wheelView.setOnWheelViewListener(new SelectionLogListener(this));
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Sets the window width to the display width in pixels so the picker spans the screen.
		lp.width = this.context.getResources().getDisplayMetrics().widthPixels;
		dialogWindow.setAttributes(lp);
	}

	public void setLabelSelectListener(LabelSelectListener listener) {
		this.labelListener = listener;
	}


}
