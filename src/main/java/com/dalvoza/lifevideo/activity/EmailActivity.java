/*
 * Lets the user edit an email address passed in as the "email" extra, saves it through
 * ApiSubmitter and returns the saved address to the caller with result code 2. initViews wires
 * everything together. One text watcher deletes unwanted characters as they are typed, and a
 * second toggles the clear button and marks the form as edited. The save, back and clear handlers
 * then act on that state. The edited flag, read by both the back arrow and onBackPressed, decides
 * whether leaving asks for confirmation first.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.ApiSubmitter;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.ResultCallback;
import com.dalvoza.lifevideo.view.DialogActionListener;

public class EmailActivity extends BaseActivity {

	/**
	 * Set by the edit watcher on any change after the initial prefill and never reset; while true,
	 * leaving asks for confirmation.
	 */
	boolean edited;
	EditText emailEditText;
	ImageView clearButton;
	
	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_changeemail);

		titleText.setText("电子邮箱");

		this.emailEditText= (EditText) findViewById(R.id.et_email);
		// Added before the prefilled address is set, so prefilled text is filtered too; the edit
		// watcher is attached only afterwards, so the prefill does not count as an edit.
		emailEditText.addTextChangedListener(invalidCharWatcher);
		clearButton= (ImageView) findViewById(R.id.home_image_search_delete);

		shareText.setText("保存");
		// Hidden until the first edit, when the edit watcher shows it.
		shareText.setVisibility(View.GONE);

		String email=getIntent().getStringExtra("email");
		if(null==email||email.equals("")){
			clearButton.setVisibility(View.GONE);
			}
		else{
			clearButton.setVisibility(View.VISIBLE);
			emailEditText.setText(email);
			// Puts the cursor after the prefilled text so typing continues at the end.
			emailEditText.setSelection(email.length());
			}
		
		   //添加监听
		emailEditText.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(null!=s&&s.toString().length()>0)
					clearButton.setVisibility(View.VISIBLE);
					else
					clearButton.setVisibility(View.GONE);
					// Runs on every change whichever branch was taken above, so clearing the field
					// also marks it edited and shows the save button.
					edited=true;
					shareText.setVisibility(View.VISIBLE);
				}
			@Override
			public void afterTextChanged(Editable s) {
				}
			});
		
		shareText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//邮箱不能为空
				final String email=emailEditText.getText().toString();
				
			   // An empty field makes the tap do nothing, with no message.
			   if (null!=email&&!email.equals("")) {
				
				   loadingDialog.show();
				   
				   ApiSubmitter.submit(2, email, null, null, new ResultCallback() {
						
						@Override
						public void onTokenRemove() {
							
						}
						
						@Override
						public void onSuccess(String msg) {
							Intent intent=new Intent();
							intent.putExtra("email", email);
							// Result code 2 with the submitted address lets the caller show the
							// new value without reloading.
							setResult(2, intent);
							
							finish();
						}
						
						@Override
						public void onMessage(String msg) {
							ColorToast.showLong(msg);
						}
						
						@Override
						public void onFinish() {
							loadingDialog.dismiss();
						}
						
						@Override
						public void onFailure() {
							ColorToast.showLong("网络错误，请重试");
							
						}
					});
					
				
				}
				
			}
		});

		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same confirmation rule as onBackPressed: only an edited form asks before
				// closing.
				if (edited) {

					DialogFactory.showConfirmDialog(EmailActivity.this, "信息尚未保存，确定返回？", true, "确定", "取消",
							new DialogActionListener() {
								@Override
								public void onDialogAction(Dialog dialog) {
									dialog.dismiss();
									finish();
								}
							});
				} else {
					finish();
				}

			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fires the edit watcher, which hides the clear button and marks the form edited.
				emailEditText.setText("");
			}
		});
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onBackPressed() {
		if (edited) {

			DialogFactory.showConfirmDialog(EmailActivity.this, "信息尚未保存，确定返回？", true, "确定", "取消",
					new DialogActionListener() {
						@Override
						public void onDialogAction(Dialog dialog) {
							dialog.dismiss();
							finish();
						}
					});
		} else {
			finish();
		}
	}

	private TextWatcher invalidCharWatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Checks only the character just before the cursor, i.e. the one just typed; an index
			// below 0 means the cursor is at the start. Deleting fires the watchers again, so a
			// run of rejected characters ending at the cursor is removed one at a time.
			int index=emailEditText.getSelectionStart()-1;
			if(index>=0&&isXmlChar(s.charAt(index))){
				emailEditText.getEditableText().delete(index, index+1);
			}
		}
	};

	// 返回true表示该字符需要从输入中删除
	private static boolean isXmlChar(char value) {

		// Since && binds tighter than ||, this is true for control characters below 0x20 other
		// than 0x0, tab, line feed and carriage return, and for every character above 0xD7FF,
		// surrogate halves included. Example: 'a' (0x61) gives false and stays; 0x1 or 0xD83D
		// gives true and is deleted.
		return (value != 0x0) && (value != 0x9) && (value != 0xa) && (value != 0xd)
				&& ((value < 0x20) || (value > 0xd7ff))
				|| (value >= 0xe000) && (value <= 0xfffd)
				|| (value >= 0x10000) && (value <= 0x10ffff);
	}
}
