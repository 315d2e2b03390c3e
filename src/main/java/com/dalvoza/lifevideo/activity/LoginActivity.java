/*
 * Login screen: signs in with account and password through ApiClient, or sends a WeChat
 * authorization request, and links to the registration, password-recovery and code-login screens.
 * A successful password login stores token, userid, type and account in PrefsUtil, clears the
 * temporary user id and posts EventBus events. It also uploads the JPush registration id and moves
 * the temporary user's play-history rows to the new user id. The login button stays disabled until
 * both fields hold text. The form shifts up when the keyboard covers the button and shifts back
 * afterwards. The activity is subscribed to EventBus from initViews until onDestroy; a FirstEvent
 * closes it after a short delay, and a WXLoginFailureEvent hides the loading dialog.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Login;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.bean.WXLoginFailureEvent;
import com.dalvoza.lifevideo.util.ClickThrottle;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.dalvoza.lifevideo.view.OnWheelScrollListener;
import com.dalvoza.lifevideo.view.SoftKeyBoardSatusView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OnWheelScrollListener methods are called by softKeyBoardStatusView, which initViews
 * registers with this activity as its listener.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, OnWheelScrollListener {

    EditText numberEdit;
    EditText pwdEdit;
    TextView loginButton;
    private TextView forgetPwdView;
    private TextView loginTipView;
    private ImageView wxLoginView;
    private ImageView delUserView;
    private ImageView delPwdView;
    private TextView registerView;
    SoftKeyBoardSatusView softKeyBoardStatusView;
    private ScrollView scrollView;
    private LinearLayout loginLayout;
    /**
     * Pixels the form was shifted by the last onScrollStateChanged; onPageChosen scrolls back by
     * this same amount, so each shift needs exactly one matching restore.
     */
    int scrollOffset;
    /**
     * Display height in pixels, read once in initViews and used to find how far the login button
     * sits above the screen bottom.
     */
    int screenHeight;
    String account;
    private String password;

    private static String wxAppId = "YOUR_WX_APP_ID";
    /**
     * Dialog owned by this screen, separate from the base class's loadingDialog. Back can cancel
     * it, but touches outside it cannot.
     */
    LoadingDialog loadingDialog12;

    // 软键盘弹出时上移布局，避免遮住登录按钮
    @Override
    public void onScrollStateChanged(int scrollY) {
        int[] locations = new int[2];
        loginButton.getLocationOnScreen(locations);
        // Space between the button's bottom edge and the screen bottom. Example: screenHeight
        // 1920, button top 1500 and height 120 give bottomY 300. With scrollY 800 the offset is
        // 500; with scrollY 200 the offset is 0, because the button is already clear.
        int bottomY = screenHeight - locations[1] - loginButton.getHeight();
        if (bottomY > scrollY) {
            scrollOffset = 0;
        } else {
            scrollOffset = scrollY - bottomY;
        }
        // The scroll view and the inner layout both move by the same offset.
        scrollView.scrollBy(0, scrollOffset);
        loginLayout.scrollBy(0, scrollOffset);
    }

    @Override
    public void onScrolled(int scrollY, int oldScrollY, int width, int height) {

    }

    @Override
    public void onPageChosen(int position) {
        // Reverses both scrolls using the offset stored by the last onScrollStateChanged.
        scrollView.scrollBy(0, -scrollOffset);
        loginLayout.scrollBy(0, -scrollOffset);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_login);
        loadingDialog12 = new LoadingDialog(this, "");
        loadingDialog12.setCancelable(true);
        loadingDialog12.setCanceledOnTouchOutside(false);
        titleText.setText("登录");
        numberEdit = (EditText) findViewById(R.id.et_number);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        forgetPwdView = (TextView) findViewById(R.id.tv_forgetpwd);
        loginTipView = (TextView) findViewById(R.id.tv_login);
        loginButton = (TextView) findViewById(R.id.btn_login);
        softKeyBoardStatusView = (SoftKeyBoardSatusView) findViewById(R.id.login_soft_status_view);
        wxLoginView = (ImageView) findViewById(R.id.iv_wxlogin);
        delPwdView = (ImageView) findViewById(R.id.iv_delpaw);
        delUserView = (ImageView) findViewById(R.id.iv_deluse);
        scrollView = (ScrollView) findViewById(R.id.login_scroller);
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        // Used by onScrollStateChanged to measure distances from the bottom of the screen.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // The base class's shareText title view is reused as the register link: it is made
        // visible, relabelled, and given this activity as click listener.
        registerView = shareText;
        registerView.setVisibility(View.VISIBLE);

        // Prefills the account saved by the last successful login and places the cursor after it.
        String sacc = (String) PrefsUtil.get(this, "account", "");
        if (!TextUtils.isEmpty(sacc)) {
            numberEdit.setText(sacc);
            numberEdit.setSelection(sacc.length());
        }
        registerView.setText("注册");
        loginButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        softKeyBoardStatusView.setSoftKeyBoardListener(this);
        wxLoginView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        delPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwdEdit.setText("");
            }
        });
        delUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numberEdit.setText("");
            }
        });

        TimeUtils.setupHintSwapWithIcon(
                numberEdit,
                delUserView);
        TimeUtils.setupHintSwapWithIcon(
                pwdEdit,
                delPwdView);
        // Registration must happen before any event is posted, or the onEventMainThread handlers
        // below never run; onDestroy undoes it.
        EventBus.getDefault().register(this);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the boolean "token" extra set to true, back opens MainActivity instead of
                // closing; onBackPressed applies the same rule to the system back key.
                if (getIntent().getBooleanExtra("token", false)) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                } else {
                    finish();
                }
            }
        });
        loginTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, CodeLoginActivity.class));
            }
        });
    }

    @Override
    public void initListeners() {
        numberEdit.getText().toString();
        pwdEdit.getText().toString();
    }

    @Override
    public void initData() {
        // The button starts disabled; only the two watchers below enable it.
        loginButton.setEnabled(false);
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Both fields are checked, not just the one that changed, so clearing either field
                // disables the button again.
                if (!TextUtils.isEmpty(numberEdit.getText().toString()) && !TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same rule as the account watcher, so the two fields' order of editing does not
                // matter.
                if (!TextUtils.isEmpty(numberEdit.getText().toString()) && !TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 is the request code used when opening RegistActivity. Any result from it,
        // whatever resultCode is, closes this screen.
        if (requestCode == 200) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("token", false)) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Both values are read and trimmed on every click, including clicks that do not log in.
        account = numberEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_forgetpwd:
                startActivity(new Intent(LoginActivity.this, ForgetPwdnewActivity.class));
                break;
            case R.id.btn_login:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                JSONObject json = new JSONObject();
                try {
                    json.put("register", account);
                    json.put("password", password);
                    // Kept in a final local so the success callback can still use it after the
                    // preference is removed.
                    final String tempUserId = (String) PrefsUtil.get(
                            DeliveryApplication.getInstance(), "tempuserid", "");
                    if (!TextUtils.isEmpty(tempUserId)) {
                        // The temporary id is sent only when a non-empty one is stored.
                        json.put("temporaryid", tempUserId);
                    }
                    loadingDialog12.show();
                    ApiClient.getInstance().login(json.toString(), new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            loadingDialog12.dismiss();
                            // Exception codes of 404 or higher give the maintenance toast, and 0
                            // gives the connectivity toast. Codes from 1 to 403 only dismiss the
                            // dialog.
                            if (arg0.getExceptionCode() >= 404) {
                                ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
                            } else if (arg0.getExceptionCode() == 0) {
                                ColorToast.showLong("哎呀，与服务器失联了，检查一下网络，重新试试吧");
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadingDialog12.dismiss();
                            try {
                                JSONObject response = new JSONObject(responseInfo.result);
                                String msg = response.optString("msg");
                                if (ResponseUtils.isSuccess(responseInfo.result)) {
                                    JSONObject res = response
                                            .getJSONObject("result");
                                    // All three fields are read before any preference is written.
                                    // If one is missing, getString or getInt throws into the
                                    // JSONException catch, and nothing is stored.
                                    String token = res.getString("token");
                                    String userid = res.getString("userid");
                                    int type = res.getInt("logintype");
                                    PrefsUtil.put(LoginActivity.this,
                                            "token", token);
                                    PrefsUtil.put(LoginActivity.this,
                                            "userid", userid);
                                    PrefsUtil.put(LoginActivity.this,
                                            "type", type);
                                    PrefsUtil.put(LoginActivity.this, "account",
                                            account);


                                    // The stored temporary id is cleared here, while tempUserId
                                    // still holds its value for the play-history move below.
                                    PrefsUtil.remove(LoginActivity.this,
                                            "tempuserid");

                                    // 发消息登录成功
                                    EventBus.getDefault().post(new FirstEvent("login"));
                                    // The FirstEvent above is also delivered to this activity's
                                    // own handler, which schedules a second finish 100 ms later.
                                    EventBus.getDefault().post(new Login());

                                    // finish only schedules closing, so the push upload, history
                                    // move and toast below still run in this callback.
                                    finish();

                                    //上传registration id到服务器
                                    ApiClient.getInstance().pushRegistration(
                                            JPushInterface
                                                    .getRegistrationID(LoginActivity.this),
                                            new RequestCallBack<String>() {

                                                @Override
                                                public void onFailure(
                                                        HttpException arg0,
                                                        String arg1) {

                                                }

                                                @Override
                                                public void onSuccess(
                                                        ResponseInfo<String> arg0) {
                                                }

                                                @Override
                                                public void onTokenRemove() {
                                                }
                                            });

                                    // 把临时用户的播放记录转到登录用户名下
                                    if (!TextUtils.isEmpty(tempUserId)) {
                                        // Opens the "play" database and picks the temporary user's
                                        // PlayCache rows whose status is not 0. Each row gets the
                                        // new userid, and updateAll writes only the userid column.
                                        DbUtils db = DbUtils
                                                .create(LoginActivity.this,
                                                        "play");
                                        try {
                                            List<PlayCache> caches = db.findAll(Selector
                                                    .from(PlayCache.class)
                                                    .where("userid", "=",
                                                            tempUserId)
                                                    .and("status", "!=",
                                                            Integer.valueOf(0)));
                                            if (caches != null) {
                                                for (PlayCache playCache : caches) {
                                                    playCache.setUserid(userid);
                                                }
                                                db.updateAll(caches,
                                                        "userid");
                                            }
                                        } catch (Exception e) {
                                            // Database errors are printed and swallowed, so the
                                            // success toast below is still shown.
                                            e.printStackTrace();
                                        }
                                    }
                                    Toast.makeText(
                                            getApplicationContext(),
                                            msg,
                                            Toast.LENGTH_SHORT).show();

                                } else {
                                    // On a rejected login the server's msg is shown, and the form
                                    // stays open for another try.
                                    Toast.makeText(
                                            getApplicationContext(),
                                            msg,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTokenRemove() {
                            // Only the dialog is dismissed; no preferences or events are touched.
                            loadingDialog12.dismiss();
                        }

                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.iv_share_tv:
                Intent intents = new Intent(LoginActivity.this, RegistActivity.class);
                // Request code 200 ties this launch to onActivityResult, which closes the login
                // screen when registration returns. No transition animation is played.
                startActivityForResult(intents, 200);
                overridePendingTransition(0, 0);
                break;
            case R.id.iv_wxlogin:
                // ClickThrottle drops rapid repeat taps so only one authorization request is sent.
                if (ClickThrottle.isDoubleClick()) {
                    return;
                }
                // The WeChat API object is created and registered with wxAppId on each click
                // before the installed check.
                IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this,
                        wxAppId, false);
                api.registerApp(wxAppId);
                if (api.isWXAppInstalled()) {
                    // The dialog stays up after sendReq. Here it is dismissed by a
                    // WXLoginFailureEvent, or goes away when a FirstEvent finishes the activity.
                    loadingDialog12.show();
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The state value is returned unchanged in the authorization response, so the
                    // response can be matched to this request.
                    req.state = "wechat_login";
                    api.sendReq(req);
                } else {
                    ColorToast.showLong("请安装微信后再试");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in initViews, so events after destruction no
        // longer reach this instance.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(FirstEvent event) {
        // This handler runs on the main thread, so the new Handler posts the delayed finish to the
        // main looper 100 ms later.
        final Handler handler = new Handler();
        Runnable r = new Runnable() {

            @Override
            public void run() {
                LoginActivity.this.finish();
            }
        };
        handler.postDelayed(r, 100);
    }

    public void onEventMainThread(WXLoginFailureEvent event) {
        // Only the dialog shown by the WeChat branch of onClick is closed; the screen stays open
        // for another attempt.
        loadingDialog12.dismiss();
    }
}
