/*
 * Hosts a two-page swipeable screen whose pages are a PRPwdFragment and an EmailPwdFagment, with
 * two tab views above them. initViews creates the fragment list, binds the views in initTitleBar
 * and then builds the pager in initPager. Swiping and tapping a tab both change the page and show
 * the matching indicator line. currentPage records the last selected page so the next page change
 * knows where it came from.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.fragment.EmailPwdFagment;
import com.dalvoza.lifevideo.activity.fragment.PRPwdFragment;

import java.util.ArrayList;

public class ForgetPwdnewActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout phoneTab,phoneTab2,registerTab;
    private ImageView phoneIcon,emailIcon;
    private TextView phoneText,emailText;

    private ViewPager viewPager;
    LinearLayout phoneLine;
    LinearLayout emailLine;
    ArrayList<  Fragment> fragments;
    int currentPage = 0;
    @Override
    public void initViews() {
        // The list must exist before initPager fills it, and initTitleBar must run first because
        // initPager uses the viewPager it looks up.
        setContentLayout(R.layout.activity_forget);
        titleText.setText("忘记密码");
        fragments =   new  ArrayList<  Fragment>();
        initTitleBar();
        initPager();
    }

    @Override
    public void initListeners() {

    }
    public  void finsh(View v){
        finishSelf(true);
    }

    @Override
    public void initData() {

    }
    public  void initTitleBar(){
        phoneLine = (LinearLayout) findViewById(R.id.title_lin);
        emailLine = (LinearLayout) findViewById(R.id.title_lin2);
        phoneTab = (LinearLayout) findViewById(R.id.title_phone);
        phoneTab2 = (LinearLayout) findViewById(R.id.title_phone2);
        registerTab= (LinearLayout) findViewById(R.id.title_register);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        emailText = (TextView) findViewById(R.id.tv_email);

        viewPager = (ViewPager) findViewById(R.id.vp_view);
        phoneIcon = (ImageView) findViewById(R.id.iv_phone);
        emailIcon = (ImageView) findViewById(R.id.iv_email);
        registerTab.setOnClickListener(this);
        phoneTab2.setOnClickListener(this);
        // The button is hidden, but if it is ever shown it opens LoginActivity and closes this
        // screen.
        shareText.setVisibility(View.GONE);
        shareText.setText("登录");
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgetPwdnewActivity.this, LoginActivity.class);
                startActivity(intent);
                // Closing this activity keeps Back on the login screen from returning here.
                finish();
            }
        });
    }

    public void initPager(){
        PRPwdFragment fragment1 = new PRPwdFragment();
        EmailPwdFagment fragment2 = new EmailPwdFagment();
        fragments.add(fragment1);
        fragments.add(fragment2);

        // The adapter reads the shared fragments list each time it is asked, so it reports two
        // pages, in the order they were added.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }
        };
        viewPager.setAdapter(adapter);
        // currentPage starts at 0, so the pager opens on the first fragment.
        viewPager.setCurrentItem(currentPage);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }



            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                TranslateAnimation animation = new TranslateAnimation(currentPage*getScreenWidth()/2, position*getScreenWidth()/2, 0,0);
                animation.setDuration(100);
                animation.setFillAfter(true);
                currentPage = position;
                // Only positions 0 and 1 exist; any other position would leave both indicator
                // lines as they are.
                switch (position) {
                    case 0:
                        phoneLine.setVisibility(View.VISIBLE);
                        emailLine.setVisibility(View.GONE);
                        break;
                    case 1:
                        emailLine.setVisibility(View.VISIBLE);
                        phoneLine.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // A tab tap sets the indicators itself and also moves the pager. When the page actually
        // changes, onPageSelected sets the same visibility again and updates currentPage.
        switch (v.getId()){
            case R.id.title_phone2:
                phoneLine.setVisibility(View.VISIBLE);
                emailLine.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                break;
            case  R.id.title_register:
                emailLine.setVisibility(View.VISIBLE);
                phoneLine.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
