/*
 * Configurable dialog that cannot be cancelled, with a title, a body and OK and cancel buttons,
 * built from dialog_update. Cancel dismisses by default, and setCancelListener swaps that for a
 * DialogActionListener2. setOkListener must be called for OK to react at all. The other setters
 * only change the text, body gravity and cancel visibility of the inflated views.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;

public class UpdateDialog extends Dialog {

	// 填充布局
	public View rootView;
	private Context context;

	private Button okButton;
	private Button cancelButton;
	private TextView bodyView;
	private final TextView titleView;

	public UpdateDialog(Context context) {
		super(context, R.style.loading_charge_dialog);
		this.context = context;

		// 填充布局
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.dialog_update, null);

		super.setContentView(rootView);

		// 控件
		bodyView = (TextView) rootView.findViewById(R.id.body_tv);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);

		okButton = (Button) rootView.findViewById(R.id.btn_dialog_ok);
		cancelButton = (Button) rootView.findViewById(R.id.btn_dialog_cancel);
		// Outside taps and back presses are ignored, so a button is the only way out.
		super.setCanceledOnTouchOutside(false);
		super.setCancelable(false);

		cancelButton.setOnClickListener(new UpdateCloseListener(this));
	}

	public void setBodyGravity(int gravity) {
		bodyView.setGravity(gravity);
	}

	public void setOkListener(final DialogActionListener2 listener) {
		okButton.setOnClickListener(new UpdateOkClickListener(this,
				listener));
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setCancelButtonVisible(boolean visible) {
		if (visible) {
			cancelButton.setVisibility(View.VISIBLE);
		}
		else {
			// Uses GONE rather than INVISIBLE, so the hidden button takes no layout space.
			cancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the default dismiss handler, so the listener must dismiss the dialog if it should
	 * close.
	 */
	public void setCancelListener(final DialogActionListener2 listener) {
		cancelButton.setOnClickListener(new UpdateCancelClickListener(this,
				listener));
	}

	public void setBodyText(String text) {
		bodyView.setText(text);
	}

	public void setOkText(String text) {
		okButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
