/*
 * Shows prizes in two swipeable tabs, all prizes and claimed prizes, each backed by a PrizePage
 * built with type 1 or 2. initViews finds the views and registers for EventBus events.
 * initListeners then builds the tabs through initTitleBar and opens on the second tab when the
 * launching intent carries istofinish=true. Each Award event refreshes both pages.
 */
package com.dalvoza.lifevideo.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Award;
import com.dalvoza.lifevideo.channel.PrizePage;
import com.dalvoza.lifevideo.util.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import viewpagerindicator.TabPageIndicator;

public class PrizeActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Static, so it outlives this instance. onDestroy clears it only when its context is this
     * activity.
     */
    public static ImageView slideLineView;
    private TabPageIndicator indicator;
    private TextView titleView;
    List<String> titles;
    List<PrizePage> pages=new ArrayList<PrizePage>();
    private int selectedTab=1;

	@Override
	public void initViews() {
		setContentView(R.layout.fragment_channel);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setMinimumWidth(DisplayUtils.getScreenWidth(this));
		slideLineView = (ImageView) findViewById(R.id.iv_slide_line);
		titleView=(TextView)findViewById(R.id.tv_head_title);
        titles=new ArrayList<String>();
        titleView.setText("奖品列表");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Keep the two calls together.
        EventBus.getDefault().register(this);
	}

	@Override
	public void initListeners() {
		initTitleBar();
        // With istofinish set, page 1 is selected again after the indicator has been bound.
        if (getIntent().getBooleanExtra("istofinish",false)){
            viewPager.setCurrentItem(1);
        }
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Needs the titles list created in initViews. It is called once, from initListeners; a second
	 * call would add duplicate titles and pages.
	 */
	public void initTitleBar() {
		titles.add("全部奖品");
        titles.add("已领取");
        pages.add(new PrizePage(this,1));
        pages.add(new PrizePage(this,2));
		viewPager.setAdapter(new PrizePagerAdapter(this));
		// istofinish=true binds the indicator starting on the claimed tab (index 1); otherwise it
		// starts on the first tab.
		if (getIntent().getBooleanExtra("istofinish",false)){
            indicator.setViewPager(viewPager, 1);
        }else {
            indicator.setViewPager(viewPager,0);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The context check stops an older instance being destroyed late from clearing a newer
        // PrizeActivity's view.
        if (slideLineView != null && slideLineView.getContext() == this) {
            slideLineView = null;
        }
	}
    /**
     * Runs on the main thread for each posted Award and reloads every page in pages.
     */
    public void onEventMainThread(Award award){
        for (PrizePage page : pages) {
            page.refresh();
        }
    }
}
