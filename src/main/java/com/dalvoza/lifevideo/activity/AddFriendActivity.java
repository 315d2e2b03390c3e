/*
 * Shows the add-friend screen with two rows, one opening PhoneAddActivity and the other
 * SearchAddFriendActivity. Both listeners are set in initViews, and the other two hooks are empty.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvoza.lifevideo.R;

public class AddFriendActivity extends BaseActivity {

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_add_friend);
		titleText.setText("添加朋友");
		// Each tap starts the next screen without finishing this one, so pressing back returns
		// here.
		findViewById(R.id.rl_add_friend).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddFriendActivity.this, PhoneAddActivity.class));
			}
		});
		findViewById(R.id.rl_search_friend).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddFriendActivity.this, SearchAddFriendActivity.class));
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
