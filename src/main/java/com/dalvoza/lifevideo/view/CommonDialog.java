/*
 * Builds a prompt with body text, an OK button and a Cancel button, and wires their callbacks
 * through DialogActionListener. By default Cancel dismisses the dialog. setOkListener and
 * setCancelListener install callbacks that receive this dialog, and neither callback dismisses it
 * on its own.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;

/** 
 * @ClassName: CommonDialog 
 * @Description: 公共对话窗，用于各种提示 
 *  
 */
public class CommonDialog extends Dialog {


	private Context context;

	private TextView bodyText;

	public View root;

	private TextView okButton;

	private TextView cancelButton;
	

	public CommonDialog(Context context) {
		super(context, R.style.loading_charge_dialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.dialog_common, null);
		setContentView(root);

		bodyText = (TextView) root.findViewById(R.id.body_tv);

		okButton = (TextView) root.findViewById(R.id.btn_dialog_ok);

		cancelButton = (TextView) root.findViewById(R.id.btn_dialog_cancel);

		// Outside taps and the back key are both ignored, so the buttons are the only way out.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		// Default Cancel behaviour. setCancelListener replaces this listener, and after that the
		// callback must dismiss the dialog itself.
		cancelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 设置点击确定按钮后的监听器 
	 * @param listener 
	 * void 
	 */
	public void setOkListener(final DialogActionListener listener) {
		// The dialog stays open after OK unless the listener dismisses it. Calling this again
		// replaces the earlier listener.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDialogAction(CommonDialog.this);
			}
		});
	}

	/**
	 * 设置body的显示文字 
	 * @param text void 
	 */
	public void setBodyText(String text) {
		bodyText.setText(text);
	}

	/**
	 * 设置取消按钮是否显示
	 * @param visible void 
	 */
	public void setCancelVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden button takes no space and the layout can
		// reflow around OK.
		cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	

	/**
	 * 设置点击取消按钮后的监听器
	 * @param listener void 
	 */
	public void setCancelListener(final DialogActionListener listener) {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDialogAction(CommonDialog.this);
			}
		});
	}
	/**
	 * 设置确定按钮的文字
	 * @param string void 
	 */
	public void setOkText(String string){
		okButton.setText(string);
	}
	/**
	 * 设置取消按钮的文字
	 * @param string void 
	 */
	public void setCancelText(String string){
		cancelButton.setText(string);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}





}
