/*
 * Runs the phone sign-up form: it builds the views, keeps the buttons enabled or disabled to match
 * the input, requests an SMS code with a 60-second resend countdown, and submits the registration.
 * createContentView wires the views and listeners, and onClick sends each button to its branch
 * after reading every field trimmed. The countdown Runnable, the phone watcher and the auth-code
 * callbacks share countdownSeconds, countdownStopped and handler. When registration succeeds, the
 * credentials are saved to prefs, listeners are told through EventBus, an award dialog may be
 * shown, and the guest's cached plays are moved to the new user id.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.CodeLoginActivity;
import com.dalvoza.lifevideo.activity.DialogActivity;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.UserAgreementActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Login;
import com.dalvoza.lifevideo.bean.NotifyAward;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.OnWheelScrollListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnWheelScrollListener only so it can shift the form and keep the register button in
 * view. onScrolled does nothing.
 */
public class PRFragment extends BaseFragmentOld implements OnClickListener, OnWheelScrollListener {

  EditText phoneEdit, passwordEdit, confirmPasswordEdit, smsCodeEdit;
  TextView smsCodeButton, registerButton;
  /**
   * phone, password, confirmPassword and authCode hold copies of the field text. onClick refreshes
   * them, trimmed, before every action.
   */
  String phone;
  private String password, confirmPassword, authCode;
  private TextView loginButton;
  private LinearLayout rootView;
  private ScrollView scrollView;
  private ImageView clearPasswordIcon, clearConfirmIcon, clearPhoneIcon;
  private TextView agreementText;
  /**
   * Display height in pixels, read once in createContentView and compared with the register
   * button's position on screen.
   */
  int screenHeight;
  /**
   * How far onScrollStateChanged last scrolled the form, so onPageChosen can scroll back by the
   * same amount. It is 0 when no scroll was needed.
   */
  int scrollOffset;
  /**
   * A new Handler is created each time a code is requested. The failure paths that remove
   * callbacks from it run only after that request, so it is set by then.
   */
  Handler handler;
  /**
   * When true, the countdown Runnable stops reposting itself. It is set when the countdown reaches
   * zero or when the code request fails.
   */
  boolean countdownStopped = false;
  /**
   * Ticks once per second. It first shows 59 one second after the click, and after 60 ticks the
   * count hits 0. The button is then restored and the counter is reset.
   */
  Runnable countdownRunnable = new Runnable() {
    @Override
    public void run() {

      countdownSeconds--;
      if (countdownSeconds == 0) {
        smsCodeButton.setEnabled(true);
        smsCodeButton.setTextColor(Color.parseColor("#FFB90F"));
        smsCodeButton.setClickable(true);
        smsCodeButton.setText("重新发送");
        // The reset to 60 matters because the phone watcher treats 60 as "no countdown running"
        // and only then toggles the button.
        countdownSeconds = 60;
        countdownStopped = true;
        handler.removeCallbacks(this);
      } else {
        smsCodeButton.setText(countdownSeconds + "秒后重发");
        // Stops the chain when a failed request has already ended the countdown, even if a tick
        // was already queued.
        if (!countdownStopped) {
          handler.postDelayed(this, 1000);
        }
      }

    }
  };
  /**
   * 60 is the starting count and also the idle marker checked by the phone watcher. A fresh
   * request sets it back to 60 before posting the first tick.
   */
  int countdownSeconds = 60;
  String agreementPrefix = "";

  /**
   * The span starts one character before the first "服务" and ends three characters after the first
   * "协议", both shifted by the prefix length. For example, with "服务" at 5, "协议" at 7 and a prefix
   * of length p, the span covers p+4 up to p+10. The text must contain both words, otherwise
   * setSpan gets negative positions.
   */
  private SpannableString buildAgreementText() {
    OnClickListener agreementClickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(intent);
      }
    };
    String text = agreementText.getText().toString();
    int start = text.indexOf("服务") - 1 + agreementPrefix.length();
    int end = text.indexOf("协议") + 3 + agreementPrefix.length();
    SpannableString spans = new SpannableString(agreementPrefix + text);
    spans.setSpan(new ForegroundColorSpan(Color.parseColor("#3399ff")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    // The click span only responds to taps because createContentView installs LinkMovementMethod
    // on the same TextView.
    PRFragmentClickListener clickListen = new PRFragmentClickListener(PRFragment.this, agreementClickListener);

    spans.setSpan(clickListen, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spans;
  }

  @Override
  public View createContentView(LayoutInflater inflater) {
    rootView = (LinearLayout) inflater.inflate(R.layout.activity_registerphone, null);
    phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
    passwordEdit = (EditText) rootView.findViewById(R.id.et_pwd);
    agreementText = (TextView) rootView.findViewById(R.id.userAgree);
    clearPasswordIcon = (ImageView) rootView.findViewById(R.id.iv_delpaw);
    clearConfirmIcon = (ImageView) rootView.findViewById(R.id.iv_delpwdreset);
    clearPhoneIcon = (ImageView) rootView.findViewById(R.id.iv_delname);
    // Only characters from the login_only_can_input string can be typed, and the field reports the
    // password input variation. The confirm field uses an identical listener.
    passwordEdit.setKeyListener(new DigitsKeyListener() {
      @Override
      public int getInputType() {
        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
      }

      @Override
      protected char[] getAcceptedChars() {
        char[] numberChars = loadString(R.string.login_only_can_input).toCharArray();
        return numberChars;
      }

    });
    confirmPasswordEdit = (EditText) rootView.findViewById(R.id.et_confirmpwd);
    confirmPasswordEdit.setKeyListener(new DigitsKeyListener() {
      @Override
      public int getInputType() {
        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
      }

      @Override
      protected char[] getAcceptedChars() {
        char[] numberChars = loadString(R.string.login_only_can_input).toCharArray();
        return numberChars;
      }

    });
    phoneEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void afterTextChanged(Editable s) {
        
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int before,
                                    int count) {
          
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
        // only toggle the SMS button while no countdown is running
        if (countdownSeconds != 60) {
          return;
        }
        // The text is trimmed, so a phone field holding only spaces keeps the code button
        // disabled.
        if (TextUtils.isEmpty(s.toString().trim())) {
          smsCodeButton.setEnabled(false);
          smsCodeButton.setTextColor(Color.parseColor("#999999"));
        } else {
          smsCodeButton.setEnabled(true);
          smsCodeButton.setTextColor(Color.parseColor("#FFB90F"));
        }
          
      }
    });

    smsCodeEdit = (EditText) rootView.findViewById(R.id.et_smscode);
    smsCodeButton = (TextView) rootView.findViewById(R.id.tv_conform_smscode);
    loginButton = (TextView) rootView.findViewById(R.id.tv_login);
    registerButton = (TextView) rootView.findViewById(R.id.btn_register);
    scrollView = (ScrollView) rootView.findViewById(R.id.login_scroller);
    screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

    //清楚密码框
    clearPasswordIcon.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        passwordEdit.setText("");
      }
    });

    //清除确认框
    clearConfirmIcon.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        confirmPasswordEdit.setText("");
      }
    });

    //清除电话框
    clearPhoneIcon.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        phoneEdit.setText("");
      }
    });
    TimeUtils.bindIconToText(phoneEdit, clearPhoneIcon);
    TimeUtils.bindIconToText(passwordEdit, clearPasswordIcon);
    TimeUtils.bindIconToText(confirmPasswordEdit, clearConfirmIcon);
    loginButton.setOnClickListener(this);
    registerButton.setOnClickListener(this);
    // Disables register until all four fields have text, and attaches the shared click handler to
    // the code button.
    this.initListeners();
    // Must run after agreementText is found, because the span positions come from the text the
    // layout already holds.
    agreementText.setText(buildAgreementText());
    agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    return rootView;
  }

  @Override
  public void initViews() {
    // Takes untrimmed copies of the fields. onClick overwrites these with trimmed values before
    // using them.
    phone = phoneEdit.getText().toString();
    password = passwordEdit.getText().toString();
    confirmPassword = confirmPasswordEdit.getText().toString();
    authCode = smsCodeEdit.getText().toString();
  }


  @Override
  public void onScrollStateChanged(int offset) {
    int[] positions = new int[2];
    registerButton.getLocationOnScreen(positions);
    // Gives the gap between the button's bottom edge and the screen bottom. For example, with
    // height 1920, button top 1500 and button height 120 the gap is 300. An offset of 500 then
    // scrolls by 200, while an offset of 250 scrolls by 0.
    int offsetTheory = screenHeight - positions[1] - registerButton.getHeight();
    if (offsetTheory > offset)
      scrollOffset = 0;
    else
      scrollOffset = offset - offsetTheory;
    scrollView.scrollBy(0, scrollOffset);
  }

  @Override
  public void onScrolled(int offsetX, int oldOffsetX, int offsetY, int oldOffsetY) {
  }

  /**
   * 添加编辑框监听
   *
   * @param editText
   */
  public void addValidationWatcher(EditText editText) {
    // Every watcher checks all four fields, not only the one it is attached to, so any edit
    // re-evaluates the whole form.
    editText.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The emptiness test here is untrimmed, so spaces can enable the button. The trimmed
        // checks in onClick then catch blank fields.
        if (TextUtils.isEmpty(phoneEdit.getText().toString()) || TextUtils.isEmpty(
            passwordEdit.getText().toString()) || TextUtils.isEmpty(
            confirmPasswordEdit.getText().toString()) || TextUtils.isEmpty(
            smsCodeEdit.getText().toString())) {
          registerButton.setEnabled(false);
        } else {
          registerButton.setEnabled(true);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  public String loadString(int nameResId) {
    return getResources().getString(nameResId);
  }

  /**
   * 事件初始化
   */
  public void initListeners() {
    registerButton.setEnabled(false);
    smsCodeButton.setOnClickListener(this);
    registerButton.setOnClickListener(this);
    addValidationWatcher(phoneEdit);
    addValidationWatcher(passwordEdit);
    addValidationWatcher(confirmPasswordEdit);
    addValidationWatcher(smsCodeEdit);
  }

  @Override
  public void onPageChosen(int position) {
    // Undoes the scroll added by onScrollStateChanged when another page is chosen.
    scrollView.scrollBy(0, -scrollOffset);
  }

  @Override
  public void onClick(View v) {
    // The trimmed values are read once before the switch, so every branch and every callback built
    // here sees the same input.
    this.phone = phoneEdit.getText().toString().trim();
    this.password = passwordEdit.getText().toString().trim();
    this.confirmPassword = confirmPasswordEdit.getText().toString().trim();
    this.authCode = smsCodeEdit.getText().toString().trim();
    Toast toast;
    switch (v.getId()) {
      case R.id.tv_login:
        // Moves to the login screen and closes the activity hosting this fragment.
        startActivity(new Intent(getActivity(),LoginActivity.class));
        getActivity().finish();
        break;
      case R.id.tv_conform_smscode://获取手机验证码
        if (!TextUtils.isEmpty(phone)) {
          JSONObject jsonObject = new JSONObject();
          try {
            // The request body carries the phone number and a fixed type of 1 for this sign-up
            // flow.
            jsonObject.put("phonenumber", phone);
            jsonObject.put("type", 1);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          loadingDialog.show();
          ApiClient.getInstance().getAuthCode(jsonObject.toString(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> resultInfo) {
              loadingDialog.dismiss();
              String responseJson = resultInfo.result;
              JSONObject resultObject = null;
              try {
                resultObject = new JSONObject(resultInfo.result);
              } catch (JSONException e) {
                e.printStackTrace();
              }
              String info = resultObject.optString("msg");
              JSONObject result = resultObject.optJSONObject("result");
              // Success only needs a toast, because the countdown started when the request was
              // sent keeps running.
              if (ResponseUtils.isSuccess(resultInfo.result)) {
                Toast.makeText(getActivity(), "获取验证码成功", Toast.LENGTH_SHORT).show();
              } else {
                // A result code of "100" sends the user to CodeLoginActivity with the phone
                // number. The countdown is left running in that case.
                if (result != null && result.optString("code").equals("100")) {
                  ColorToast.showLong(info);
                  Intent intent = new Intent(getActivity(), CodeLoginActivity.class);
                  intent.putExtra("phone",phone);
                  startActivity(intent);
                } else {
                  // Other errors end the countdown just like a timeout does. The button label and
                  // state are restored, the counter goes back to the idle 60, and queued ticks are
                  // cancelled.
                  Toast toast = Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT);
                  toast.show();
                  smsCodeButton.setEnabled(true);
                  smsCodeButton.setTextColor(Color.parseColor("#FFB90F"));
                  smsCodeButton.setClickable(true);
                  smsCodeButton.setText("重新发送");
                  countdownSeconds = 60;
                  countdownStopped = true;
                  handler.removeCallbacks(countdownRunnable);
                }
              }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
              Toast.makeText(getActivity(), "服务器错误,获取验证码失败!!!!", Toast.LENGTH_SHORT).show();
              loadingDialog.dismiss();

              smsCodeButton.setEnabled(true);
              smsCodeButton.setTextColor(Color.parseColor("#FFB90F"));
              smsCodeButton.setClickable(true);
              smsCodeButton.setText("重新发送");
              countdownSeconds = 60;
              countdownStopped = true;
              handler.removeCallbacks(countdownRunnable);
            }

            @Override
            public void onTokenRemove() {
              loadingDialog.dismiss();
            }
          });
          // The countdown starts as soon as the request is sent, not when it succeeds. The
          // callbacks above may cut it short.
          smsCodeButton.setEnabled(false);
          smsCodeButton.setTextColor(Color.parseColor("#999999"));
          countdownSeconds = 60;
          smsCodeButton.setText("60秒后重发");
          countdownStopped = false;
          handler = new Handler();
          handler.postDelayed(countdownRunnable, 1000);
        } else {
          toast = Toast.makeText(getActivity(), "请输入手机号!", Toast.LENGTH_SHORT);
          toast.show();
        }
        break;
      case R.id.btn_register://注册
        // The checks run in order and the first one that fails picks the toast. Only when all of
        // them pass is the request sent.
        if (phone == null || "".equals(phone.trim())) {
          toast = Toast.makeText(getActivity(), "亲,请输入手机号!", Toast.LENGTH_SHORT);
        } else if (this.password == null || "".equals(this.password.trim())) {
          toast = Toast.makeText(getActivity(), "亲,请输入密码!", Toast.LENGTH_SHORT);
        } else if (this.password.trim().length() < 6 || this.password.trim().length() > 16) {
          toast = Toast.makeText(getActivity(), "密码长度为6-16位!", 200);
        } else if (confirmPassword == null || "".equals(confirmPassword.trim())) {
          toast = Toast.makeText(getActivity(), "亲,请输入确认密码!", Toast.LENGTH_SHORT);
        } else if (!confirmPassword.equals(this.password)) {
          toast = Toast.makeText(getActivity(), "亲,两次输入的密码不一致!", Toast.LENGTH_SHORT);
        } else if (authCode == null || "".equals(authCode.trim())) {
          toast = Toast.makeText(getActivity(), "亲，请输入手机验证码", Toast.LENGTH_SHORT);
        } else {
          JSONObject jsonObject = new JSONObject();
          try {
            jsonObject.put("register", phone);
            jsonObject.put("password", password);
            jsonObject.put("authcode", authCode);
            jsonObject.put("registertype",1);
            // A stored guest id, if any, is sent as temporaryid. After success it is also used to
            // move that guest's cached plays to the new account.
            final String tempUserId = (String) PrefsUtil.get(DeliveryApplication.getInstance(),"tempuserid","");
            if (!TextUtils.isEmpty(tempUserId)){
              jsonObject.put("temporaryid",tempUserId);
            }
            loadingDialog.show();
            ApiClient.getInstance().register(jsonObject.toString(),
                new RequestCallBack<String>() {

                  @Override
                  public void onSuccess(ResponseInfo<String> resultInfo) {
                    loadingDialog.dismiss();
                    try {
                      JSONObject resultObject = new JSONObject(resultInfo.result);
                      String info = resultObject.optString("msg");
                      JSONObject result = resultObject.getJSONObject("result");
                      if (ResponseUtils.isSuccess(resultInfo.result)) {
                        // getString throws if userid or token is missing. That jumps to the outer
                        // catch and skips every step that follows.
                        String userid = result.getString("userid");
                        String token = result.getString("token");
                        Intent it = new Intent(getActivity(), MainActivity.class);
                        it.putExtra("userid", userid);
                        // Saves the session so other screens can read the user id, login type 1,
                        // token and account.
                        PrefsUtil.put(getActivity(),"userid",userid);
                        PrefsUtil.put(getActivity(),"type",1);
                        PrefsUtil.put(getActivity(),"token",token);
                        PrefsUtil.put(getActivity(),"account",phone);
                        // Registers this device's push id with the server. Its result is ignored.
                        ApiClient.getInstance().pushRegistration(JPushInterface.getRegistrationID(getActivity()),
                            new RequestCallBack<String>() {
                              @Override
                              public void onSuccess(ResponseInfo<String> resultInfo) {

                              }

                              @Override
                              public void onFailure(HttpException error, String msg) {

                              }

                              @Override
                              public void onTokenRemove() {

                              }
                            });
                        // Tells EventBus subscribers that a login happened, first with a
                        // FirstEvent tagged "login" and then with a Login event.
                        FirstEvent firstEvent = new FirstEvent("login");
                        EventBus.getDefault().post(firstEvent);
                        EventBus.getDefault().post(new Login());
                        // The guest id is dropped from prefs. The local final copy is still used
                        // below for the play-cache move.
                        PrefsUtil.remove(getActivity(),"tempuserid");
                        getActivity().finish();
                        // A missing award field gives an empty string. A dialog is only shown when
                        // Gson returns a non-null object.
                        String award = result.optString("award");
                        NotifyAward notifyAward = new Gson().fromJson(award, NotifyAward.class);
                        if (notifyAward != null) {
                          Intent intent;
                          // Type 1 shows a price dialog (dialog type 13) and type 2 a points
                          // dialog (type 14). Types 0, 3, 4 and 5 show a named prize with an image
                          // (type 12), and any other type shows no dialog.
                          switch (notifyAward.getType()) {
                            case 1:
                              intent = new Intent(getActivity(), DialogActivity.class);
                              intent.putExtra("flag", true);
                              intent.putExtra("isnew", true);
                              intent.putExtra("type", 13);
                              intent.putExtra("title", "¥" + notifyAward.getPrice());
                              intent.putExtra("content", "第一次领奖成功，恭喜您获得¥" + notifyAward.getPrice());
                              startActivity(intent);
                              break;
                            case 2:
                              intent = new Intent(getActivity(), DialogActivity.class);
                              intent.putExtra("flag", true);
                              intent.putExtra("isnew", true);
                              intent.putExtra("type", 14);
                              intent.putExtra("title", notifyAward.getPrice() + "积分");
                              intent.putExtra("content", "注册成功，恭喜您获得" + notifyAward.getPrice() + "积分");
                              startActivity(intent);
                              break;
                            case 3:
                            case 4:
                            case 5:
                            case 0:
                              intent = new Intent(getActivity(), DialogActivity.class);
                              intent.putExtra("flag", true);
                              intent.putExtra("isnew", true);
                              intent.putExtra("type", 12);
                              intent.putExtra("title", notifyAward.getName());
                              intent.putExtra("content", "注册成功，恭喜您获得" + notifyAward.getName());
                              intent.putExtra("img", notifyAward.getImg());
                              startActivity(intent);
                              break;
                          }
                        }

                        // move the guest's cached plays over to the new account
                        if(!TextUtils.isEmpty(tempUserId)){
                          // Reassigns the guest's PlayCache rows whose status is not 0 to the new
                          // user id. Any database error is printed and otherwise ignored.
                          DbUtils db = DbUtils.create(getActivity(), "play");
                          try {
                            List<PlayCache> playCaches = db.findAll(Selector.from(PlayCache.class).where("userid","=",tempUserId).and("status","!=",0));
                            if (playCaches!= null){
                              for (PlayCache cache:playCaches
                                  ) {
                                cache.setUserid(userid);
                              }
                              // Only the userid column is written, so the other cached fields keep
                              // their values.
                              db.updateAll(playCaches,"userid");
                            }
                          } catch (Exception e) {
                            e.printStackTrace();
                          }
                        }
                        ColorToast.showLong(info);
                      } else {
                        // A code of "100" again leads to CodeLoginActivity, but this time without
                        // the phone extra.
                        if(result!=null && result.optString("code").equals("100")){
                          ColorToast.showLong(info);
                          Intent intent = new Intent(getActivity(), CodeLoginActivity.class);
                          startActivity(intent);
                        }else{
                          ColorToast.showLong(info);
                        }
                      }
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }

                  }

                  @Override
                  public void onFailure(HttpException error, String msg) {
                    // Only error codes of 404 and above show the maintenance message. The loading
                    // dialog is dismissed in every case.
                    if (error.getExceptionCode() >= 404) {
                      ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
                    }
                    loadingDialog.dismiss();
                  }

                  @Override
                  public void onTokenRemove() {
                    loadingDialog.dismiss();
                  }
                });
          } catch (JSONException e) {
            e.printStackTrace();
          }

          // Sending the request leaves no toast to show here, because the callbacks report the
          // outcome.
          toast = null;
        }
        if (toast != null) {
          toast.show();
        }
        break;
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
