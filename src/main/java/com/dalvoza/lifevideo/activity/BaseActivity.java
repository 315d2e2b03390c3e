/*
 * Common base for the app's screens. onCreate locks portrait, installs a shared layout with a
 * title bar and a content frame, and registers the activity in DeliveryApplication's list. It then
 * calls initViews, initListeners and initData in that order for the subclass to fill, and
 * subclasses put their own layout into the content frame through setContentLayout. Resume and
 * pause report to the MobclickAgent analytics and keep DeliveryApplication's current activity set
 * to the foreground screen. A back press on MainActivity asks for a second press before calling
 * DeliveryApplication.finishActivities.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Used by launchActivity as the Intent context, so launchActivity expects onCreate to have
	 * finished.
	 */
	private BaseActivity currentActivity;
	public static boolean enabled = true;
	protected Bundle savedState;

	protected RelativeLayout titleBar;

	protected ImageView backImage;
	protected ImageView moreImage;
	protected FrameLayout contentLayout;

	protected TextView titleText;

	public LoadingDialog loadingDialog; // 等待进度条对话框
	protected TextView shareText;

	public static void showToast(Context context, String mess) {
		Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
	}

	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.title);
		backImage = (ImageView) findViewById(R.id.img_header_back);

		titleText = (TextView) findViewById(R.id.tv_header_text);
		shareText = (TextView) findViewById(R.id.iv_share_tv);
		moreImage = (ImageView) findViewById(R.id.iv_header_more);
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void launchActivity(Class cls) {
		Intent intent = new Intent(currentActivity, cls);
		super.startActivity(intent);
	}

	public void finishSelf(boolean launch) {
		super.finish();
	}

	/**
	 * Inflates the given layout and appends it to the llcontent frame of the base layout. It
	 * therefore works only after onCreate has set that layout, for example from initViews.
	 */
	public void setContentLayout(int id) {
		contentLayout = (FrameLayout) findViewById(R.id.llcontent);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(id, null);
		contentLayout.addView(view);
	}

	public void setTitleText(String title) {
	}

	public abstract void initViews();

	public abstract void initListeners();

	public abstract void initData();

	public void finish() {
		super.finish();
	}

	/**
	 * The first press only records its time and shows a hint, and a second press less than 2000 ms
	 * later exits. Example: presses at 10000 and 11500 ms differ by 1500, so the second one exits.
	 * A second press at 12500 instead differs by 2500, so it shows the hint again and becomes the
	 * new start. lastBackTime starts at 0, so the very first press always shows the hint.
	 */
	public void exitOnDoubleBack() {
		long now = System.currentTimeMillis();
		if (now - lastBackTime < 2000) {
			// 退出应用，销毁所有activity
			DeliveryApplication.getInstance().finishActivities();
		} else {
			lastBackTime = now;
			Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
		}
	}

	public void onHomePressed() {

	}

	/**
	 * Width in pixels of the default display, read from its metrics.
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	long lastBackTime = 0;

	public void onReady() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is added, hence before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.base);
		loadingDialog = new LoadingDialog(this, "");

		// Paired with the removal in onDestroy.
		DeliveryApplication.getInstance().activities.add(this);
		initTitleBar();
		initViews();
		initListeners();
		initData();
		// savedState and currentActivity are assigned after the hooks, so they are still null
		// while initViews, initListeners and initData run.
		this.savedState = savedInstanceState;
		this.currentActivity = this;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		DeliveryApplication.getInstance().activities.remove(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only MainActivity consumes the back key here; other screens fall through to the
				// default handling.
				if (currentActivity instanceof MainActivity) {
					exitOnDoubleBack();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_HOME:
				onHomePressed();
				break;
		}
		return super.onKeyDown(keyCode, ev);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cleared on pause and set again on resume, so between those calls the application holds
		// no current activity.
		DeliveryApplication.getInstance().setCurrentActivity(null);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		DeliveryApplication.getInstance().setCurrentActivity(this);
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

		super.startActivityForResult(intent, requestCode);
	}
}
