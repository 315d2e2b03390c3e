/*
 * Shows a body text with OK and cancel image buttons. Back presses and outside taps are turned
 * off, so it closes only through a button or code. Cancel dismisses until setCancelCallback
 * replaces its listener, and OK does nothing until setOkCallback sets one.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;

public class InvitationDialog extends Dialog {

	public InvitationDialog(Context context) {
		super(context, R.style.loading_charge_dialog);
		this.context = context;
		contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_invint, null);
        setContentView(contentView);
		bodyText = (TextView) contentView.findViewById(R.id.body_tv);
		okButton = (ImageView) contentView.findViewById(R.id.btn_dialog_ok);
		cancelButton = (ImageView) contentView.findViewById(R.id.btn_dialog_cancel);
		// Both off so only the buttons or code close the dialog.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The callback gets this dialog and must dismiss it if it should close.
	 */
	public void setOkCallback(final DialogCallback callback) {
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onDialogAction(InvitationDialog.this);
			}
		});
	}
	public void setBody(String body) {
		bodyText.setText(body);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	/**
	 * Replaces the default dismiss listener, so after this call cancel closes the dialog only if
	 * the callback does.
	 */
	public void setCancelCallback(final DialogCallback callback) {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onDialogAction(InvitationDialog.this);
			}
		});
	}



	public View contentView;
	private Context context;
	private TextView bodyText;
	private ImageView okButton,cancelButton;
}
