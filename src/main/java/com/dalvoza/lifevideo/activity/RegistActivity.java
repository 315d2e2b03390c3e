/*
 * Registration screen with two swipeable forms: phone (PRFragment, page 0) and email
 * (EmailRFagment, page 1). It also has a 登录 button that switches to LoginActivity. Tapping a title
 * or swiping changes the page, hides the soft keyboard, and shows the selected form's indicator
 * while hiding the other. initViews must let initTitleBar find the views and create the fragments
 * list before setupViewPager uses both. A FirstEvent on EventBus closes the screen; the
 * registration is made in initViews and removed in onDestroy.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.fragment.EmailRFagment;
import com.dalvoza.lifevideo.activity.fragment.PRFragment;
import com.dalvoza.lifevideo.bean.FirstEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout phoneTitle,  phoneTitle2,registerTitle;
    private TextView phoneText,emailText;
    private ImageView phoneIcon,emailIcon;
    private ViewPager viewPager;
    LinearLayout phoneIndicator, emailIndicator;
    /**
     * Index of the form being shown. It starts at 0 and is updated in onPageSelected.
     */
    int currentPage = 0;
    ArrayList<Fragment> fragments;
    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
     */
    final void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // 强制隐藏键盘
    }
    /**
     * The order matters: initTitleBar binds viewPager and the indicators, and the fragments list
     * must exist before setupViewPager fills it.
     */
    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_register);
        titleText.setText("注册");
        fragments = new ArrayList<Fragment>();
        initTitleBar();
        setupViewPager();
        EventBus.getDefault().register(this);

    }
    @Override
    public void initListeners() {

    }
    /**
     * Public with a single View argument, the signature layouts use for an onClick attribute.
     */
    public void finsh(View view){
        finishSelf(true);
    }
    @Override
    public void initData() {
    }

    /**
     * Binds the header views and title listeners. titleText and shareText come from the base
     * activity.
     */
    public void initTitleBar() {
        phoneIndicator = (LinearLayout) findViewById(R.id.title_lin);
        emailIndicator = (LinearLayout) findViewById(R.id.title_lin2);
        phoneTitle = (LinearLayout) findViewById(R.id.title_phone);
        phoneTitle2 = (LinearLayout) findViewById(R.id.title_phone2);
        registerTitle = (LinearLayout) findViewById(R.id.title_register);
        phoneText=(TextView)findViewById(R.id.tv_phone);
        emailText=(TextView)findViewById(R.id.tv_email);
        viewPager = (ViewPager) findViewById(R.id.vp_view);
        phoneIcon=(ImageView)findViewById(R.id.iv_phone);
        emailIcon=(ImageView)findViewById(R.id.iv_email);
        registerTitle.setOnClickListener(this);
        phoneTitle2.setOnClickListener(this);
        // The base activity's share slot is reused as a 登录 button. It opens LoginActivity with no
        // transition animation and finishes this screen, so back does not return here.
        shareText.setVisibility(View.VISIBLE);
        shareText.setText("登录");
        shareText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(RegistActivity.this,LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }
        );

    }

    /**
     * Fragments are added in page order, and the adapter reads this shared list, so index 0 is the
     * phone form and index 1 the email form.
     */
    public void setupViewPager() {
        PRFragment phoneregfragment=new PRFragment();
        EmailRFagment emailRFagment=new EmailRFagment();
        fragments.add(phoneregfragment);
        fragments.add(emailRFagment);
        FragmentPagerAdapter fragmentadapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(fragmentadapter);
        // currentPage is 0 at this point, so the phone form shows first.
        viewPager.setCurrentItem(currentPage);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int position) {
                TranslateAnimation ta = new TranslateAnimation(
                        currentPage * getScreenWidth() / 2, getScreenWidth()
                        * position/2, 0, 0);
                ta.setDuration(100);
                ta.setFillAfter(true);
                currentPage = position;
                LinearLayout mindicatorToInvisible=null;
                // Exactly one indicator stays visible: the selected one is shown and the other is
                // hidden after the switch. Any other position returns early, so the still-null
                // mindicatorToInvisible is never dereferenced.
                switch (position) {
                    case 0:
                        hideKeyboard();
                        phoneIndicator.setVisibility(View.VISIBLE);
                        mindicatorToInvisible=emailIndicator;
                        break;
                    case 1:
                        hideKeyboard();
                        emailIndicator.setVisibility(View.VISIBLE);
                        mindicatorToInvisible = phoneIndicator;
                        break;
                    default:
                        return;
                }
                mindicatorToInvisible.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Title taps set the indicators directly and then change the page. When the page actually
        // changes, onPageSelected repeats the same visibility change and hides the keyboard.
        switch (v.getId()) {
            case R.id.title_register:
                hideKeyboard();
                emailIndicator.setVisibility(View.VISIBLE);
                phoneIndicator.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
                break;
            case R.id.title_phone2:
                hideKeyboard();
                phoneIndicator.setVisibility(View.VISIBLE);
                emailIndicator.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                break;

            default:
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
        EventBus.getDefault().unregister(this);
    }
    /**
     * Closes the screen whenever a FirstEvent is posted, delivered on the main thread.
     */
    public void onEventMainThread(FirstEvent event){
        finish();
    }
}
