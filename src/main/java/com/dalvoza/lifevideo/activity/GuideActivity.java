/*
 * Builds one guide page per entry of GUIDE_TEXTS in initViews and hands the pages, with this
 * activity, to GuidePagerAdapter. markGuideShown and enterMain are public so code outside the
 * activity can save the seen flag and leave the guide.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：最后一页的按钮记下已看过引导（"Guid"），然后进入主界面
 */
public class GuideActivity extends BaseActivity {
	/**
	 * One page per entry; adding an entry adds a page, and the last entry always gets the
	 * last-page layout.
	 */
	private static final String[] GUIDE_TEXTS = {"看视频 答题赢大奖", "积分商城 好礼随心兑", "邀请好友 一起分享精彩"};

	ViewPager viewPager;

	@Override
	public void initViews() {
		titleBar.setVisibility(View.GONE);
		setContentLayout(R.layout.activity_guide);
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		LayoutInflater inflater = getLayoutInflater();
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < GUIDE_TEXTS.length; i++) {
			// Only the last page layout holds button1, which GuidePagerAdapter wires to enterMain.
			View page = inflater.inflate(i == GUIDE_TEXTS.length - 1 ? R.layout.item_guide_last : R.layout.item_guide_page, null);
			((TextView) page.findViewById(R.id.tv_guide)).setText(GUIDE_TEXTS[i]);
			pages.add(page);
		}
		viewPager.setAdapter(new GuidePagerAdapter(this, pages, this));
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
	}

	/**
	 * ShlapActivity reads "Guid" and skips the guide once it is true.
	 */
	public void markGuideShown() {
		PrefsUtil.put(this, "Guid", true);
	}

	public void enterMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the guide from the back stack, so back from the main screen does not
		// return here.
		finish();
	}
}
