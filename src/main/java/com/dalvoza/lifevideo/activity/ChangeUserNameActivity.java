package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.DialogFactory;

import java.util.regex.Pattern;

/**
 * Edits a user name of at most 10 characters; the save button stays hidden until the text changes,
 * and leaving with unsaved changes asks first.
 */
public class ChangeUserNameActivity extends BaseActivity{
	EditText etUsername;
	ImageView clearButton;
	boolean modified;
	// Matches anything other than letters, digits, CJK ideographs, punctuation, curly quotes and whitespace.
	private final String patternText="[^A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+";
	private Pattern namePattern=Pattern.compile(patternText);
	/**
	 * Removes every run of characters the pattern rejects; an input made only of such characters
	 * comes back as an empty string.
	 */
	public String filterInvalidChars(String str) {

		return namePattern.matcher(str).replaceAll("").toString();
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
		if(username != null && !username.equals("")){
			clearButton.setVisibility(View.VISIBLE);
			// The incoming name is cut to 10 characters so it already fits the limit the text
			// watcher enforces.
			if(username.length()>10){
				username = username.substring(0, 10);
			}
		    etUsername.setText(username);
		    etUsername.setSelection(etUsername.getText().length());
		}else {
			clearButton.setVisibility(View.GONE);
		}
		// Two watchers are attached: this one enforces the length cap and marks the name modified,
		// the later one strips disallowed characters.
		etUsername.addTextChangedListener(new ChangeUserNameActivity$1(this));
		shareText.setOnClickListener(new ChangeUserNameActivity$2(this));
		backImage.setOnClickListener(new ChangeUserNameActivity$3(this));
		clearButton.setOnClickListener(new ChangeUserNameActivity$4(this));
		etUsername.addTextChangedListener(new ChangeUserNameActivity$5(this));
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
	}
	@Override
	public void onBackPressed() {
		// Mirrors the back button in the title bar so both exits ask before dropping an edit.
		if(modified){
			DialogFactory.showConfirmDialog(this,"信息尚未保存，确定返回？",
					true, "确定","取消", new ChangeUserNameActivity$6(this));
		}else{
			finish();
		}
	}
}
