/*
 * Collects a family member name and returns it to the caller as the "family" extra with result
 * code 6, with no network call; the save button is visible from the start and the field starts
 * empty.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dalvoza.lifevideo.R;

public class FamilyActivity extends BaseActivity {

	EditText nameEditText;
	
	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_changefamily);
		
		titleText.setText("家庭成员");
		
		this.nameEditText= (EditText) findViewById(R.id.et_userfamily);
		
		shareText.setText("保存");
		shareText.setVisibility(View.VISIBLE);
		
		shareText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				String familyName=nameEditText.getText().toString();
				// Empty input leaves the screen open without feedback; the text is not trimmed, so
				// spaces alone are accepted.
				if(null!=familyName&&!familyName.equals("")){
					Intent intent=new Intent();
					intent.putExtra("family",familyName);
					setResult(6,intent);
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
