/*
 * Shows one text extra in a bare dialog with the title bar hidden. A missing content extra leaves
 * the text empty, and the only action, the ok button, closes the screen.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;

/**
 * 无跳转目标的推送通知，以对话框展示其内容（extra "content"）
 */
public class DialogMessageActivity extends BaseActivity {
	private TextView contentText;
	private TextView okButton;

	@Override
	public void initViews() {
		titleBar.setVisibility(View.GONE);
		setContentLayout(R.layout.activity_dialog_message);
		contentText = (TextView) findViewById(R.id.tv_message_content);
		okButton = (TextView) findViewById(R.id.tv_message_ok);
	}

	@Override
	public void initListeners() {
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		contentText.setText(getIntent().getStringExtra("content"));
	}
}
