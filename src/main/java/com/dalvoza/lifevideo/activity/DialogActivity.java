/*
 * Prize notice built only from intent extras in initData, with no request. The one value kept past
 * setup is type, which onClick uses to pick the detail page when 去看看 is tapped. Both buttons close
 * the dialog.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 获奖提示。extras：type（除以 3 余 0 实物、1 现金、2 积分），title（奖品），content（说明），
 * img（实物图片），isnew（新用户奖励），flag（显示"去看看"，打开奖品、余额或积分明细）
 */
public class DialogActivity extends BaseActivity implements View.OnClickListener {
	private TextView headText;
	private ImageView awardImage;
	private TextView awardTitleText;
	private TextView contentText;
	private TextView okButton;
	private TextView lookButton;
	/**
	 * Read once in initData; the default 0 leads to PrizeActivity.
	 */
	int type;

	@Override
	public void initViews() {
		titleBar.setVisibility(View.GONE);
		setContentLayout(R.layout.activity_dialog);
		headText = (TextView) findViewById(R.id.tv_dialog_head);
		awardImage = (ImageView) findViewById(R.id.iv_dialog_award);
		awardTitleText = (TextView) findViewById(R.id.tv_dialog_title);
		contentText = (TextView) findViewById(R.id.tv_dialog_content);
		okButton = (TextView) findViewById(R.id.tv_dialog_ok);
		lookButton = (TextView) findViewById(R.id.tv_dialog_look);
	}

	@Override
	public void initListeners() {
		okButton.setOnClickListener(this);
		lookButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		headText.setText(intent.getBooleanExtra("isnew", false) ? "新人奖励" : "恭喜您获奖");
		awardTitleText.setText(intent.getStringExtra("title"));
		contentText.setText(intent.getStringExtra("content"));
		String img = intent.getStringExtra("img");
		// A missing or empty image url removes the image view from the layout instead of leaving
		// an empty frame.
		if (TextUtils.isEmpty(img)) {
			awardImage.setVisibility(View.GONE);
		} else {
			awardImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(img, awardImage);
		}
		lookButton.setVisibility(intent.getBooleanExtra("flag", false) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_dialog_look:
				// Types 3/9/12 are goods, 4/10/13 cash and 5/11/14 points.
				Class<?> target = PrizeActivity.class;
				// Worked case: type 10 gives 10 % 3 = 1, so BonusActivity; type 14 gives 2, so
				// IntegralActivity. Java's remainder keeps the sign, so any negative type gives 0,
				// -1 or -2 and opens PrizeActivity.
				if (type % 3 == 1) {
					target = BonusActivity.class;
				} else if (type % 3 == 2) {
					target = IntegralActivity.class;
				}
				startActivity(new Intent(this, target));
				// Finishing after the start means back from the detail page skips this dialog.
				finish();
				break;
			case R.id.tv_dialog_ok:
				finish();
				break;
		}
	}
}
