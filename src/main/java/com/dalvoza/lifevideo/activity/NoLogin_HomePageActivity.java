/*
 * A home screen whose three setup hooks are all empty, so it adds no views, listeners or data.
 */
package com.dalvoza.lifevideo.activity;

/**
 * 首页
 */
public class NoLogin_HomePageActivity extends BaseActivity {

	@Override
	public void initViews() {
		
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void initData() {
		
	}
}
