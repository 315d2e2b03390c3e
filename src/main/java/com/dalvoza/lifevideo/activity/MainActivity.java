/*
 * Hosts five fragment pages in a ViewPager that is driven by a bottom RadioGroup, and keeps the
 * page and the checked tab in step through two listeners that feed each other. initViews builds
 * the pages and tabs and registers for EventBus events, and onDestroy unregisters. A launch intent
 * or a later intent whose "type" extra is 2 or 4 jumps to the channel page or the cart page.
 * Location and shopping events posted on the bus refresh pages or switch tabs. The fragments are
 * kept in fields so the event handlers can call the channel and activity pages directly.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.fragment.ActivityFragment;
import com.dalvoza.lifevideo.activity.fragment.ChannelFragment;
import com.dalvoza.lifevideo.activity.fragment.HomeFragment;
import com.dalvoza.lifevideo.activity.fragment.ShopFragment;
import com.dalvoza.lifevideo.activity.fragment.UserCenterFragment;
import com.dalvoza.lifevideo.adapter.FragmentAdapter;
import com.dalvoza.lifevideo.bean.Shopping;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {
    ViewPager viewPager;
    RadioGroup radioGroup;
    HomeFragment homeFragment;
    ActivityFragment activityFragment;
    ChannelFragment channelFragment;
    UserCenterFragment userCenterFragment;
    ShopFragment shopFragment;
    private ArrayList<Fragment> fragments;
    private SharedPreferences preferences;
    private int currentIndex = 0;
    private RadioButton functionRadio, shopRadio, channelRadio, meRadio;

    // 初始化各页面fragment和ViewPager
    private void initTitleBar() {

        // The order in which pages are added fixes the index that both listeners and selectPage
        // use: 0 home, 1 channel, 2 activity, 3 shop, 4 user centre.
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        channelFragment = new ChannelFragment();
        activityFragment = new ActivityFragment();
        shopFragment = new ShopFragment();
        userCenterFragment = new UserCenterFragment();
        fragments.add(homeFragment);
        fragments.add(channelFragment);
        fragments.add(activityFragment);
        fragments.add(shopFragment);
        fragments.add(userCenterFragment);
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        // With five pages, a limit of 5 keeps every page alive once it is created, so the fragment
        // fields stay attached when the event handlers call them.
        viewPager.setOffscreenPageLimit(5);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the page index onto its tab, and onCheckedChanged then sets that same
                // page again. This mapping must therefore match the one in initRadioButtons.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.rb_function);
                        break;
                    case 1:
                        radioGroup.check(R.id.rb_channel);
                        break;
                    case 2:
                        radioGroup.check(R.id.rb_activity);
                        break;
                    case 3:
                        radioGroup.check(R.id.rb_shop);
                        break;
                    case 4:
                        radioGroup.check(R.id.rb_me);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initRadioButtons() {
        radioGroup = (RadioGroup) findViewById(R.id.main_radio);

        functionRadio = (RadioButton) findViewById(R.id.rb_function);
        channelRadio = (RadioButton) findViewById(R.id.rb_channel);

       shopRadio = (RadioButton) findViewById(R.id.rb_shop);

        meRadio = (RadioButton) findViewById(R.id.rb_me);

        // Checked before the listener is attached, so this first selection does not move the
        // pager.
        radioGroup.check(R.id.rb_function);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_function:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_channel:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_activity:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.rb_shop:
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.rb_me:
                        viewPager.setCurrentItem(4);
                        break;
                }
            }
        });
    }

    public void selectPage(int index){
        viewPager.setCurrentItem(index);
    }
    /**
     * Only index 1 uses related, which is parsed as an integer channel number. For example,
     * selectPageWithRelated(1, "7") shows the channel page and calls selectChannel(7); other
     * indices ignore related.
     */
    public void selectPageWithRelated(int index, String related){
        viewPager.setCurrentItem(index);
        if(index == 1){
            channelFragment.selectChannel(Integer.parseInt(related));
        }
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_main);
        titleBar.setVisibility(View.GONE);

        preferences = getSharedPreferences("phone", MODE_PRIVATE);

        // Pages are built before tabs because the tab listener calls viewPager as soon as a tab
        // changes.
        initTitleBar();
        initRadioButtons();
        // Pairs with the unregister in onDestroy; without this call the onEventMainThread handlers
        // below never run.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListeners() {
        // Gives -1 when the extra is absent, which leaves the first page showing. Type 2 also
        // needs a "related" string that holds an integer channel number.
        int type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 2://频道
                viewPager.setCurrentItem(1);
                channelFragment.selectChannel(Integer.parseInt(getIntent().getStringExtra("related")));
                break;
            case 4://购物车
                viewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void initData() {

    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for each posted event of
     * the parameter's type. Here a new location refreshes the channel pages and reloads the first
     * page of the activity tab.
     */
    public void onEventMainThread(AMapLocation aMapLocation){
        channelFragment.notifyPages();
        activityFragment.reloadFirstPage();
    }

    /**
     * Both flags are checked independently, so if both are true the home tab ends up selected
     * because it is handled last. Checking a radio already moves the pager through the tab
     * listener, so the setCurrentItem calls repeat that move.
     */
    public void onEventMainThread(Shopping shopping){
        if(shopping.toCartFragment()){
            radioGroup.check(R.id.rb_shop);
            viewPager.setCurrentItem(3);
        }
        if(shopping.isToHomeFragment()){
            radioGroup.check(R.id.rb_function);
            viewPager.setCurrentItem(0);
        }
    }


    @Override
    protected void onDestroy() {
        // Stops event delivery to an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reads the new intent directly, because getIntent() keeps returning the original intent
        // unless setIntent is called. The type rules are the same as in initListeners.
        int type = intent.getIntExtra("type", -1);
        switch (type) {
            case 2://频道
                viewPager.setCurrentItem(1);
                channelFragment.selectChannel(Integer.parseInt(intent.getStringExtra("related")));
                break;
            case 4://购物车
                viewPager.setCurrentItem(3);
                break;
        }
    }

}
