/*
 * Shows the about screen with the app version and a customer service number, and wires its two
 * tappable rows in initData. The introduce row opens UserAgreementActivity. The contact row asks
 * for confirmation first. If CALL_PHONE is already granted it places a direct call. Otherwise it
 * either shows a toast asking to enable the permission, or requests it, and
 * onRequestPermissionsResult then places the call once granted. initViews must run before
 * initData, because the click handlers attach to the views it looks up.
 */
package com.dalvoza.lifevideo.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DeviceInfo;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.view.DialogActionListener;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	// 版本信息
    private TextView versionView;
    View introduceView;
    // 拨打电话
    private View contactView;
    TextView phoneView;
    /**
     * Shown as is in the label, but dialled with every hyphen removed, so "010-12345678" becomes
     * tel:01012345678.
     */
    String phoneNumber = "010-12345678";
    
	@Override
	public void initViews() {
		// 设置主内容
		setContentLayout(R.layout.activity_setting_about);
		titleText.setText("关于");
		versionView = (TextView) findViewById(R.id.veso_textView);
		versionView.setText(DeviceInfo.getAppVersion());
		introduceView = findViewById(R.id.rl_introduce);
		contactView = findViewById(R.id.rl_lianxi);
		phoneView = (TextView) findViewById(R.id.tv_phonenum);
		phoneView.setText(phoneNumber);

	}
    
	@Override
	public void initListeners() {
		
	}

	@Override
	public void initData() {
		introduceView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, UserAgreementActivity.class);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				AboutActivity.this.startActivity(intent);			
			}
		});
		contactView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogFactory.showConfirmDialog(AboutActivity.this, "您是否要拨打客服电话：" + phoneNumber, true, "是", "否", new DialogActionListener() {

					@Override
					public void onDialogAction(Dialog dialog) {
						dialog.dismiss();
						// Used only when the permission is already held; the grant-later path
						// builds its own intent in onRequestPermissionsResult.
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumber.replace("-","")));
						// 检测是否需要动态提示
						if (ActivityCompat.checkSelfPermission(AboutActivity.this,
								Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(AboutActivity.this,
									Manifest.permission.CALL_PHONE)) {
								// When the system says a rationale should be shown, only this
								// toast appears: no request is made and no call starts.
								ColorToast.showLong("请开启拨打电话权限 ");
							} else {
								// The request code sends the answer to the matching case in
								// onRequestPermissionsResult.
								ActivityCompat.requestPermissions(AboutActivity.this,
										new String[]{Manifest.permission.CALL_PHONE},
										CALL_REQUEST_CODE);
							}
						} else {
							startActivity(intent);
						}

					}
				});


				
			}
		});
		
	}
	@Override
	public void onClick(View v) {

	}
	/**
	 * Links requestPermissions to the case handled below; results with any other code fall through
	 * the switch and are ignored.
	 */
	private final int CALL_REQUEST_CODE = 16;
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case CALL_REQUEST_CODE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumber.replace("-","")));
					// Checks the permission again right before startActivity, and returns silently
					// if it is still not held.
					if (ActivityCompat.checkSelfPermission(AboutActivity.this,
							Manifest.permission.CALL_PHONE)
							!= PackageManager.PERMISSION_GRANTED) {
						return;
					}
					startActivity(intent);
				} else {
					// Reached both when the user denies the permission and when the request is
					// cancelled and grantResults is empty.
					ColorToast.showLong("请开启拨打电话权限 ");
				}
				return;
			}
		}
	}
}
