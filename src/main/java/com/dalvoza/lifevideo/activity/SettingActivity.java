/*
 * Runs the settings screen: initViews binds the rows, reads saved preferences and intent extras,
 * and paints each control's current state, then initData makes this activity the click handler for
 * every row, switch and clarity option. Clicks either open another activity, write a preference
 * (the two switches and the clarity index), clear caches, or log the user out after a confirmation
 * dialog. The activity registers with EventBus while it lives, so a FirstEvent can relabel the
 * password row. The fields set in initViews must exist before initData attaches listeners to them.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Login;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DeviceInfo;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.StorageUtil;
import com.dalvoza.lifevideo.view.CacheUtils;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout playLayout;
    private RelativeLayout pushLayout;
    private RelativeLayout notifyLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout versionLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout setPwdLayout;
    private TextView setPwdText;
    /**
     * 0 means no login password is set yet, and any other value means one exists. It comes from
     * the launching intent, is forced to 1 by onEventMainThread, and is forwarded unchanged to
     * SetPwdActivity.
     */
    private int hasPwd;
    private ImageView playSwitch;
    private ImageView notifySwitch;
    private TextView smoothText;
    private TextView standardText;
    private TextView highText;
    private TextView autoText;
    private TextView loginButton;
    private TextView versionText;
    /**
     * Mirrors the "istuisong" preference and is drawn by playSwitch, not by pushLayout.
     */
    private boolean pushEnabled;
    /**
     * Mirrors the "istongzhi" preference and is drawn by notifySwitch.
     */
    private boolean notifyEnabled;
    TextView cacheSizeText;

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy, and needed so onEventMainThread receives
        // FirstEvent posts.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.activity_setting);
        titleText.setText("设置");
        playLayout = (RelativeLayout) findViewById(R.id.rl_setting_bofang);
        pushLayout = (RelativeLayout) findViewById(R.id.rl_setting_tuisong);
        notifyLayout = (RelativeLayout) findViewById(R.id.rl_setting_tongzhi);
        setPwdLayout = (RelativeLayout) findViewById(R.id.rl_setting_setpwd);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_setting_feedback);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_setting_clearcache);
        versionLayout = (RelativeLayout) findViewById(R.id.rl_setting_version);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_setting_about);
        playLayout = (RelativeLayout) findViewById(R.id.rl_setting_bofang);
        playSwitch = (ImageView) findViewById(R.id.main_myslipswitch);
        notifySwitch = (ImageView) findViewById(R.id.main_myslipswitch_tongzhi);
        setPwdText = (TextView) findViewById(R.id.tv_setpwd);
        // A missing extra defaults to 1, so the row reads as changing an existing password rather
        // than setting one.
        hasPwd = getIntent().getIntExtra("ishaspwd", 1);
        if (hasPwd == 0) {
            setPwdText.setText("设置登录密码");
        } else {
            setPwdText.setText("修改登录密码");
        }
        smoothText = (TextView) findViewById(R.id.tv_liuchang);
        standardText = (TextView) findViewById(R.id.tv_biaoqing);
        highText = (TextView) findViewById(R.id.tv_gaoqing);
        autoText = (TextView) findViewById(R.id.tv_zidong);
        cacheSizeText = (TextView) findViewById(R.id.tv_clear_cache);

        versionText = (TextView) findViewById(R.id.iv_version);
        versionText.setText(DeviceInfo.getAppVersion());
        loginButton = (TextView) findViewById(R.id.btn_login);
        // An empty or absent "userid" counts as logged out. The logout button and the password row
        // are then hidden, so their click cases only run for a user who was logged in when the
        // screen opened.
        if (TextUtils.isEmpty((String) PrefsUtil.get(SettingActivity.this, "userid", ""))) {
            loginButton.setVisibility(View.GONE);
            setPwdLayout.setVisibility(View.GONE);
        }
        // Cache size is shown only when external storage is mounted. The parse assumes a
        // two-character unit suffix: "250KB" becomes "250", and 250 < 300 with "KB" shows
        // "0.00kb", while "1.2MB" is shown as returned. Any exception, including a failed parse,
        // is only logged, and the label keeps its layout text.
        try {
            if (StorageUtil.isExternalStorageMounted()) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                DiskCache diskCache = imageLoader.getDiskCache();
                String size = CacheUtils.getCacheSize(diskCache.getDirectory());
                if (size.length() >= 3) {
                    // sizes below 300 KB are shown as empty
                    if (Double.parseDouble(size.substring(0, (size.length()) - 2)) < 300 && size.contains("KB"))
                        cacheSizeText.setText("0.00kb");
                    else
                        cacheSizeText.setText(CacheUtils.getCacheSize(diskCache.getDirectory()));
                } else
                    cacheSizeText.setText("0.00kb");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both switches default to on when their preference has never been written.
        pushEnabled = (boolean) PrefsUtil.get(SettingActivity.this, "istuisong", true);
        if (pushEnabled)
            playSwitch.setBackgroundResource(R.drawable.icon_pay_selected);
        else
            playSwitch.setBackgroundResource(R.drawable.icon_kaiguan_normal);
        notifyEnabled = (boolean) PrefsUtil.get(SettingActivity.this, "istongzhi", true);
        if (notifyEnabled)
            notifySwitch.setBackgroundResource(R.drawable.icon_pay_selected);
        else
            notifySwitch.setBackgroundResource(R.drawable.icon_kaiguan_normal);
        // Index 0 to 3 selects smoothText, standardText, highText or autoText, with 3 (autoText)
        // as the default. Only the chosen view is restyled here, and the other three keep their
        // layout styling. A stored value outside 0 to 3 highlights nothing.
        int clarity = (int) PrefsUtil.get(SettingActivity.this, "clarity", 3);
        switch (clarity) {
            case 0:
                smoothText.setBackgroundResource(R.drawable.btn_yellow_normal);
                smoothText.setTextColor(Color.rgb(255, 255, 255));
                break;
            case 1:
                standardText.setBackgroundResource(R.drawable.btn_yellow_normal);
                standardText.setTextColor(Color.rgb(255, 255, 255));
                break;
            case 2:
                highText.setBackgroundResource(R.drawable.btn_yellow_normal);
                highText.setTextColor(Color.rgb(255, 255, 255));
                break;
            case 3:
                autoText.setBackgroundResource(R.drawable.btn_yellow_normal);
                autoText.setTextColor(Color.rgb(255, 255, 255));
                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // Every listener target is a field assigned in initViews, so this must run after it or
        // these calls hit null.
        playLayout.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        setPwdLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        smoothText.setOnClickListener(this);
        standardText.setOnClickListener(this);
        highText.setOnClickListener(this);
        autoText.setOnClickListener(this);
        notifySwitch.setOnClickListener(this);
        playSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_bofang:

                break;
            case R.id.rl_setting_tuisong:

                break;
            case R.id.rl_setting_tongzhi:

                break;
            case R.id.rl_setting_clearcache:
                // On confirm this clears the caches handled by CacheUtils and then the ImageLoader
                // disk cache, and resets the label to "0.00kb" without measuring again.
                DialogFactory.showConfirmDialog(SettingActivity.this, "确定清除缓存？", true, "确定", "取消", new DialogActionListener() {
                    @Override
                    public void onDialogAction(Dialog dialog) {
                        if (cacheSizeText.equals("0.0Byte"))
                            dialog.dismiss();
                        else {
                            CacheUtils.clearAllCache(getApplicationContext());
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            imageLoader.getDiskCache().clear();
                            ColorToast.showLong("清除成功");
                            dialog.dismiss();
                            cacheSizeText.setText("0.00kb");
                        }
                    }
                });
                break;
            case R.id.rl_setting_setpwd:
                Intent intentSetPwd = new Intent(SettingActivity.this, SetPwdActivity.class);
                // The phone extra is forwarded as an empty string when this activity was started
                // without one, so SetPwdActivity always receives a non-null value.
                String phone = "";
                if (getIntent().getStringExtra("phone") != null)
                    phone = getIntent().getStringExtra("phone");
                intentSetPwd.putExtra("phone", phone);
                intentSetPwd.putExtra("ishaspwd", hasPwd);
                startActivity(intentSetPwd);
                break;
            case R.id.rl_setting_feedback:
                // Login state is read again at click time, so a logged-out user is sent to
                // LoginActivity instead of feedback.
                if (!TextUtils.isEmpty((String) PrefsUtil.get(SettingActivity.this, "userid", ""))) {
                    Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_setting_version:

                break;
            case R.id.rl_setting_about:
                Intent aboutIntent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.btn_login:
                // Logout calls the API, posts FirstEvent("outlogin"), drops the stored "userid"
                // and "token", empties the shopping cart and its comment, then posts Shopping and
                // Login events so other listeners can refresh.
                DialogFactory.showConfirmDialog(SettingActivity.this, "退出当前账号？", true, "确定", "取消", new DialogActionListener() {

                    @Override
                    public void onDialogAction(Dialog dialog) {
                        ApiClient.getInstance().logout();
                        FirstEvent event = new FirstEvent("outlogin");
                        EventBus.getDefault().post(event);
                        PrefsUtil.remove(SettingActivity.this, "userid");
                        PrefsUtil.remove(SettingActivity.this, "token");
                        // finish() only schedules the activity to close. The cart reset, event
                        // posts and dismiss below still run in this call.
                        finish();
                        ShoppingCart.getInstance().getCartProductlist().clear();
                        ShoppingCart.getInstance().setComment(null);
                        EventBus.getDefault().post(new Shopping());
                        EventBus.getDefault().post(new Login());
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_liuchang:
                // Each clarity case highlights its own view, resets the other three to btn1 with
                // text rgb(249, 190, 0), and saves its index. After any click exactly one option
                // looks selected, and the stored "clarity" matches the indices read in initViews.
                smoothText.setBackgroundResource(R.drawable.btn_yellow_normal);
                smoothText.setTextColor(Color.rgb(255, 255, 255));

                standardText.setBackgroundResource(R.drawable.btn1);
                standardText.setTextColor(Color.rgb(249, 190, 0));
                highText.setBackgroundResource(R.drawable.btn1);
                highText.setTextColor(Color.rgb(249, 190, 0));
                autoText.setBackgroundResource(R.drawable.btn1);
                autoText.setTextColor(Color.rgb(249, 190, 0));
                PrefsUtil.put(SettingActivity.this, "clarity", 0);
                break;
            case R.id.tv_biaoqing:
                standardText.setBackgroundResource(R.drawable.btn_yellow_normal);
                standardText.setTextColor(Color.rgb(255, 255, 255));

                smoothText.setBackgroundResource(R.drawable.btn1);
                smoothText.setTextColor(Color.rgb(249, 190, 0));
                highText.setBackgroundResource(R.drawable.btn1);
                highText.setTextColor(Color.rgb(249, 190, 0));
                autoText.setBackgroundResource(R.drawable.btn1);
                autoText.setTextColor(Color.rgb(249, 190, 0));
                PrefsUtil.put(SettingActivity.this, "clarity", 1);
                break;
            case R.id.tv_gaoqing:
                highText.setBackgroundResource(R.drawable.btn_yellow_normal);
                highText.setTextColor(Color.rgb(255, 255, 255));

                smoothText.setBackgroundResource(R.drawable.btn1);
                smoothText.setTextColor(Color.rgb(249, 190, 0));
                standardText.setBackgroundResource(R.drawable.btn1);
                standardText.setTextColor(Color.rgb(249, 190, 0));
                autoText.setBackgroundResource(R.drawable.btn1);
                autoText.setTextColor(Color.rgb(249, 190, 0));
                PrefsUtil.put(SettingActivity.this, "clarity", 2);
                break;
            case R.id.tv_zidong:
                autoText.setBackgroundResource(R.drawable.btn_yellow_normal);
                autoText.setTextColor(Color.rgb(255, 255, 255));

                smoothText.setBackgroundResource(R.drawable.btn1);
                smoothText.setTextColor(Color.rgb(249, 190, 0));
                standardText.setBackgroundResource(R.drawable.btn1);
                standardText.setTextColor(Color.rgb(249, 190, 0));
                highText.setBackgroundResource(R.drawable.btn1);
                highText.setTextColor(Color.rgb(249, 190, 0));
                PrefsUtil.put(SettingActivity.this, "clarity", 3);
                break;
            case R.id.main_myslipswitch:
                // Each tap flips the flag, updates the icon, and saves the new value at once, so
                // the next initViews shows it.
                if (pushEnabled) {
                    pushEnabled = !pushEnabled;
                    playSwitch.setBackgroundResource(R.drawable.icon_kaiguan_normal);
                } else {
                    pushEnabled = true;
                    playSwitch.setBackgroundResource(R.drawable.icon_pay_selected);
                }
                PrefsUtil.put(SettingActivity.this, "istuisong", pushEnabled);
                break;
            case R.id.main_myslipswitch_tongzhi:
                if (notifyEnabled) {
                    notifyEnabled = !notifyEnabled;
                    notifySwitch.setBackgroundResource(R.drawable.icon_kaiguan_normal);
                } else {
                    notifyEnabled = true;
                    notifySwitch.setBackgroundResource(R.drawable.icon_pay_selected);
                }
                PrefsUtil.put(SettingActivity.this, "istongzhi", notifyEnabled);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in initViews. Without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every FirstEvent is handled the same way whatever it carries, including the "outlogin" event
     * this activity posts during logout. hasPwd becomes 1 and the row switches to the
     * change-password label.
     */
    public void onEventMainThread(FirstEvent event) {
        hasPwd = 1;
        setPwdText.setText("修改登录密码");
    }
}
