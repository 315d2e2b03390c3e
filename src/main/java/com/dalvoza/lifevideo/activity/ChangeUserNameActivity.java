/*
 * Edits a username for the caller: the field is prefilled from the "username" extra, held to 10
 * characters and stripped of disallowed characters as the user types, and on save the trimmed name
 * is submitted through ApiSubmitter and returned in the result intent. Two text watchers run on
 * every edit. The first also raises the shared modified flag and reveals the save button, which
 * starts hidden. Both the title-bar back image and the system back key read that flag and ask for
 * confirmation before leaving unsaved edits.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.ApiSubmitter;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.ResultCallback;
import com.dalvoza.lifevideo.view.DialogActionListener;

import java.util.regex.Pattern;

public class ChangeUserNameActivity extends BaseActivity{
	EditText etUsername;
	ImageView clearButton;
	/**
	 * Set by any edit after the prefill, including a clear. Nothing here resets it, so once it is
	 * true every back action asks for confirmation.
	 */
	boolean modified;
	// Matches anything other than letters, digits, CJK ideographs, punctuation, curly quotes and whitespace.
	private final String patternText="[^A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+";
	private Pattern namePattern=Pattern.compile(patternText);
	/**
	 * Deletes every run of characters the pattern matches and keeps the rest in order. For
	 * example, "a+b" becomes "ab", because a math symbol is neither a letter, digit, punctuation
	 * mark nor whitespace.
	 */
	public String filterInvalidChars(String input) {

		return namePattern.matcher(input).replaceAll("").toString();
	};


	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_changename);
		titleText.setText("用户名");
		etUsername = (EditText) findViewById(R.id.et_username);
		clearButton = (ImageView) findViewById(R.id.home_image_search_delete);
		shareText.setText("保存");
		shareText.setVisibility(View.GONE);

		String username = getIntent().getStringExtra("username");
		// An empty or missing extra leaves the field blank and hides the clear button. A longer
		// name is cut to its first 10 characters, the same limit the watcher enforces, so a
		// 12-character name becomes 10.
		if(username != null && !username.equals("")){
			clearButton.setVisibility(View.VISIBLE);
			if(username.length()>10){
				username = username.substring(0, 10);
			}
		    etUsername.setText(username);
		    // Puts the caret at the end so typing continues after the prefilled name.
		    etUsername.setSelection(etUsername.getText().length());
		}else {
			clearButton.setVisibility(View.GONE);
		}
		// The watchers are attached only after the prefill, so setting the initial text neither
		// marks the form modified nor shows the save button.
		etUsername.addTextChangedListener(new NameLengthWatcher(this));
		shareText.setOnClickListener(new SaveClickListener(this));
		backImage.setOnClickListener(new BackClickListener(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
		// Registered after the length watcher, so on each change the length check and clear-button
		// update run before invalid characters are removed.
		etUsername.addTextChangedListener(new NameFilterWatcher(this));
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
	}
	@Override
	public void onBackPressed() {
		if(modified){
			DialogFactory.showConfirmDialog(this,"信息尚未保存，确定返回？",
					true, "确定","取消", new BackKeyConfirmAction(this));
		}else{
			finish();
		}
	}

	static class NameLengthWatcher implements TextWatcher {
		final ChangeUserNameActivity activity;
		
		NameLengthWatcher(ChangeUserNameActivity changeusernameactivity) {
			super();
			activity = changeusernameactivity;
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}

		@Override
		public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
			// The clear button is visible exactly while the field holds any text, including right
			// after a clear empties it.
			if(charsequence != null && charsequence.toString().length() > 0)
				activity.clearButton.setVisibility(View.VISIBLE);
			else
				activity.clearButton.setVisibility(View.GONE);
			activity.modified = true;
			activity.shareText.setVisibility(View.VISIBLE);
			// Text longer than 10 characters is replaced by its first 10 and the caret moves to
			// the end. Eleven pasted characters keep characters 0 to 9. The setText call fires
			// both watchers again with the shortened text.
			if(charsequence.toString().length() > 10) {
				activity.etUsername.setText(charsequence.toString().substring(0, 10));
				activity.etUsername.setSelection(activity.etUsername.getText().length());
				ColorToast.showLong("\u6700\u591A\u80FD\u8F93\u516510\u4E2A\u5B57\u7B26");
			}
		}
	}

	static class SaveClickListener implements View.OnClickListener{
		final ChangeUserNameActivity activity;

		SaveClickListener(ChangeUserNameActivity changeusernameactivity) {
			super();
			activity = changeusernameactivity;
		}

		@Override
		public void onClick(View view) {
			final String username = activity.etUsername.getText().toString();
			// A name made only of spaces counts as empty and is rejected with a prompt, without
			// sending a request.
			if(username != null && !username.trim().equals(""))
			{
				activity.loadingDialog.show();
				// The trimmed name is sent. The callback keeps the untrimmed text and trims it
				// again when it builds the result.
				ApiSubmitter.submit(1, username.trim(), null, null, new SaveNameCallback(this,username));
			} else
			{
				ColorToast.showLong("请输入用户名");
				return;
			}
		}
	}

	static class SaveNameCallback implements ResultCallback {
		final SaveClickListener op;
		final String username;
		SaveNameCallback(SaveClickListener listener, String username) {
			super();
			this.op = listener;
			this.username = username;
		}

		@Override
		public void onMessage(String message) {
			ColorToast.showLong(message);
		}

		@Override
		public void onTokenRemove() {
		}
		@Override
		public void onSuccess(String result) {
			Intent intent = new Intent();
			intent.putExtra("username", username.trim());
			// Returns result code 0, with the trimmed name under "username" for the caller to
			// read.
			op.activity.setResult(0, intent);
			op.activity.finish();
		}
		@Override
		public void onFailure() {
			ColorToast.showLong("网络错误，请重试");
		}
		@Override
		public void onFinish() {
			// Dismisses the loading dialog that onClick showed before submitting.
			op.activity.loadingDialog.dismiss();
		}
	}

	static class BackClickListener implements View.OnClickListener{
		final ChangeUserNameActivity activity;

		BackClickListener(ChangeUserNameActivity changeusernameactivity) {
			super();
			activity = changeusernameactivity;
		}

		@Override
		public void onClick(View view)
		{
			// Follows the same rule as onBackPressed: an unsaved edit needs confirmation,
			// otherwise the screen closes at once.
			if(activity.modified)
			{
				DialogFactory.showConfirmDialog(activity, "\u4FE1\u606F\u5C1A\u672A\u4FDD\u5B58\uFF0C\u786E\u5B9A\u8FD4\u56DE\uFF1F", true, "\u786E\u5B9A", "\u53D6\u6D88", new BackConfirmAction(this));
			} else
			{
				activity.finish();
			}
		}
	}

	/**
	 * Runs when the user confirms the back-button dialog. Leaving this way discards the edited
	 * name without saving it.
	 */
	static class BackConfirmAction implements DialogActionListener{
		final BackClickListener listener;

		BackConfirmAction(BackClickListener backListener) {
			super();
			listener = backListener;
		}

		@Override
		public void onDialogAction(Dialog dialog) {
		   dialog.dismiss();
			 listener.activity.finish();
		}
	}

	static class ClearClickListener implements View.OnClickListener {
		final ChangeUserNameActivity activity;

		ClearClickListener(ChangeUserNameActivity changeusernameactivity)
		{
			super();
			activity = changeusernameactivity;
		}

		@Override
		public void onClick(View view)
		{
			// Clearing fires both watchers, so it also hides the clear button, marks the form
			// modified and shows the save button.
			activity.etUsername.setText("");
		}
	}

	static class NameFilterWatcher implements TextWatcher{
		final ChangeUserNameActivity activity;

		NameFilterWatcher(ChangeUserNameActivity changeusernameactivity) {
			super();
			activity = changeusernameactivity;
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}

		@Override
		public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charsequence, int start, int before, int count)
		{
			// Empty text needs no filtering, as after a clear.
			if(TextUtils.isEmpty(charsequence.toString()))
				return;
			int originLength = charsequence.length();
			String filtered = activity.filterInvalidChars(charsequence.toString());
			int filteredLength = filtered.length();
			// The text is rewritten only when the filter removed something. This also stops the
			// nested callback from setText from rewriting again, because the filtered text has
			// nothing left to remove.
			if(originLength != filteredLength)
			{
				activity.etUsername.setText(filtered);
				activity.etUsername.setSelection(activity.etUsername.getText().length());
			}
		}
	}

	/**
	 * Confirmation action for the system back key. It has the same effect as BackConfirmAction but
	 * holds the activity directly.
	 */
	static class BackKeyConfirmAction implements DialogActionListener {
		final ChangeUserNameActivity activity;

		BackKeyConfirmAction(ChangeUserNameActivity changeusernameactivity) {
			super();
			activity = changeusernameactivity;
		}

		@Override
		public void onDialogAction(Dialog dialog) {
			dialog.dismiss();
			activity.finish();
		}
	}
}
