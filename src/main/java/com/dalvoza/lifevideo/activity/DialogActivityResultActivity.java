/*
 * Ranking-award result shown only from extras, with no request. initData fills the views and keeps
 * isGet and actionId. onClick, bound only to the ok button, uses them to decide whether to open
 * the activity page before closing.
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
 * 活动排名获奖结果。extras：title（奖品），content，img，awarddesc，activityname 与 rank（名次），
 * actionid；isget 表示获奖通知，可去活动页领奖。WXEntryActivity 分享成功后也把一个实例作为事件发出。
 */
public class DialogActivityResultActivity extends BaseActivity implements View.OnClickListener {
	private TextView headText;
	private ImageView awardImage;
	private TextView awardTitleText;
	private TextView awardDescText;
	private TextView contentText;
	private TextView okButton;
	/**
	 * Both read in initData and used only by onClick.
	 */
	boolean isGet;
	String actionId;

	@Override
	public void initViews() {
		titleBar.setVisibility(View.GONE);
		setContentLayout(R.layout.activity_dialog_result);
		headText = (TextView) findViewById(R.id.tv_result_head);
		awardImage = (ImageView) findViewById(R.id.iv_result_award);
		awardTitleText = (TextView) findViewById(R.id.tv_result_title);
		awardDescText = (TextView) findViewById(R.id.tv_result_desc);
		contentText = (TextView) findViewById(R.id.tv_result_content);
		okButton = (TextView) findViewById(R.id.tv_result_ok);
	}

	@Override
	public void initListeners() {
		okButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		isGet = intent.getBooleanExtra("isget", false);
		actionId = intent.getStringExtra("actionid");
		String activityName = intent.getStringExtra("activityname");
		// rank comes as an int from the win notices; the claim result sends no activity name.
		if (TextUtils.isEmpty(activityName)) {
			headText.setText("恭喜您");
		} else {
			// getExtras().get returns the value whatever its type, so an int or a string rank both
			// print. The bundle exists because activityname came from it. With activityname set
			// and rank 3, the head ends in 获得第3名; a missing rank prints as null.
			headText.setText("恭喜您在“" + activityName + "”中获得第" + intent.getExtras().get("rank") + "名");
		}
		awardTitleText.setText(intent.getStringExtra("title"));
		String awardDesc = intent.getStringExtra("awarddesc");
		if (TextUtils.isEmpty(awardDesc)) {
			// Empty means hidden; otherwise the text is set and the layout's own visibility is
			// kept.
			awardDescText.setVisibility(View.GONE);
		} else {
			awardDescText.setText(awardDesc);
		}
		contentText.setText(intent.getStringExtra("content"));
		String img = intent.getStringExtra("img");
		if (TextUtils.isEmpty(img)) {
			awardImage.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage(img, awardImage);
		}
		// The label matches what onClick will do: 去领奖 when it may open the activity page, 确定 when
		// it only closes.
		okButton.setText(isGet ? "去领奖" : "确定");
	}

	@Override
	public void onClick(View v) {
		// A win notice leads to the activity page, whose winner list has the claim button.
		if (isGet && !TextUtils.isEmpty(actionId)) {
			// A win notice without actionid falls through and just closes, the same as 确定.
			Intent intent = new Intent(this, VideoActivityDetailActivity.class);
			intent.putExtra("actionid", actionId);
			startActivity(intent);
		}
		finish();
	}
}
