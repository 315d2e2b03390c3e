/*
 * Two-page order list. A ViewPager holds the in-progress and finished fragments, both built with
 * the same type. Tab clicks only change the page, and the page-change listener does all
 * recolouring, so tab colours always follow the page actually shown.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.fragment.DpDeliveryOrderFragment;
import com.dalvoza.lifevideo.activity.fragment.DpFinishOrderFragment;
import com.dalvoza.lifevideo.adapter.FragmentAdapter;

import java.util.ArrayList;

/**
 * 我的订单：进行中 / 已完成 两页。extra "type" 为 0 时是商品订单，1 时是奖品订单，两页都按它请求。
 */
public class DpOrderActivity extends BaseActivity implements View.OnClickListener {
	/** 进行中 */
	public DpDeliveryOrderFragment deliveryFragment;
	/** 已完成 */
	public DpFinishOrderFragment finishFragment;

	private ViewPager viewPager;
	private TextView deliveryTab;
	private TextView finishTab;

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_dp_order);
		// Any value other than 1, including the default 0, gives the 我的订单 title; the value itself
		// goes unchanged to both fragments.
		int type = getIntent().getIntExtra("type", 0);
		titleText.setText(type == 1 ? "奖品订单" : "我的订单");
		deliveryTab = (TextView) findViewById(R.id.tv_order_delivery);
		finishTab = (TextView) findViewById(R.id.tv_order_finish);
		viewPager = (ViewPager) findViewById(R.id.vp_order);

		deliveryFragment = new DpDeliveryOrderFragment(type);
		finishFragment = new DpFinishOrderFragment(type);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(deliveryFragment);
		fragments.add(finishFragment);
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
	}

	@Override
	public void initListeners() {
		deliveryTab.setOnClickListener(this);
		finishTab.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	@Override
	public void initData() {
		// onPageSelected does not fire for the page shown at start, so the first tab is coloured
		// here.
		selectTab(0);
	}

	private void selectTab(int position) {
		// Red for the selected index, grey for the other; an index above 1 would grey both.
		deliveryTab.setTextColor(position == 0 ? Color.parseColor("#E8453C") : Color.parseColor("#666666"));
		finishTab.setTextColor(position == 1 ? Color.parseColor("#E8453C") : Color.parseColor("#666666"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_order_delivery:
				// Changing the page fires onPageSelected, which recolours the tabs; tapping the
				// tab already shown changes nothing.
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_order_finish:
				viewPager.setCurrentItem(1);
				break;
		}
	}
}
