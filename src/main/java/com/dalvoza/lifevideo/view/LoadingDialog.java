/*
 * A centered progress dialog showing a spinner and a text message. The two-argument constructor
 * applies the CustomProgressDialog style.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;

public class LoadingDialog extends Dialog {
	private TextView messageView;

	public LoadingDialog(Context context, String msg) {
		this(context, R.style.CustomProgressDialog, msg);
	}

	public LoadingDialog(Context context, int theme, String msg) {
		super(context, theme);
		this.setContentView(R.layout.view_progress_dialog);

		this.getWindow().getAttributes().gravity = Gravity.CENTER;

		// On API 23 and above, the spinner's indeterminate drawable is replaced with
		// progress_anim6, loaded through the application context.
		if (Build.VERSION.SDK_INT > 22) {
			Drawable drawable = context.getApplicationContext().getResources().getDrawable(R.drawable.progress_anim6);
			ProgressBar pb = (ProgressBar) findViewById(R.id.pb_loading); 
			pb.setIndeterminateDrawable(drawable);
		}
		messageView = (TextView) findViewById(R.id.tv_msg);
		setMessage(msg);
	}

	public void setMessage(String msg) {
		// If the layout has no tv_msg view, messageView is null and the message is silently not
		// shown.
		if (this.messageView != null) {
			this.messageView.setText(msg);
		}
	}

}
