/*
 * Builds a comment input dialog that cannot be cancelled, from the dialog_hf_share layout. It
 * shows a video's title and picture above an edit box, which gets focus and, after a 200 ms timer,
 * the soft keyboard. Callers call bindVideo to fill the header and setSendListener to receive the
 * typed text when send is tapped. Only the close icon dismisses it by itself.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;

public class CommentInputDialog extends Dialog {

	// 填充布局
	public View rootView;
	private Context context;

	private TextView titleView;
	private final ImageView picView;
	private final ImageView closeView;

	/**
	 * Package-private so the send listener and the keyboard task can read these views.
	 */
	EditText inputEdit;
	TextView sendView;

	public CommentInputDialog(Context context) {
		super(context, R.style.loading_charge_dialog);
		this.context = context;

		// 填充布局
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.dialog_hf_share, null);

		super.setContentView(rootView);

		inputEdit = (EditText) rootView.findViewById(R.id.et_say);
		sendView = (TextView) rootView.findViewById(R.id.tv_send);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		picView = (ImageView) rootView.findViewById(R.id.iv_pic);
		closeView = (ImageView) rootView.findViewById(R.id.iv_close);

		closeView.setOnClickListener(new InputCloseListener(this));

		// Back presses and outside taps are both disabled, so the close icon or the send callback
		// has to end the dialog.
		super.setCanceledOnTouchOutside(false);
		super.setCancelable(false);
		inputEdit.requestFocus();
		new Timer().schedule(new ShowKeyboardTask(this), 200);
	}

	public void bindVideo(VideoItem video) {
		titleView.setText(video.getVideotitle());
		ImageLoader.getInstance().displayImage(video.getVideopic(), picView);
	}

	public void setSendListener(SendCallback listener) {
		sendView.setOnClickListener(new InputSendClickListener(this, listener));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
