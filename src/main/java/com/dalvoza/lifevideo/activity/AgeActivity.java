/*
 * Lets the user enter an age and returns it to the caller. The save button puts the text in the
 * result under "age", with result code 1, and finishes.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dalvoza.lifevideo.R;

public class AgeActivity extends BaseActivity {
	EditText ageEdit;

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_changeage);
		titleText.setText("年龄");
		ageEdit = (EditText) findViewById(R.id.et_userage);
		shareText.setText("保存");
		shareText.setVisibility(View.VISIBLE);
		shareText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String text = ageEdit.getText().toString();
				// Empty input does nothing and keeps the screen open.
				if (text != null && !text.equals("")) {
					Intent data = new Intent();
					data.putExtra("age", text);
					setResult(1, data);
					finish();
				}
			}
		});
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
	}
}
