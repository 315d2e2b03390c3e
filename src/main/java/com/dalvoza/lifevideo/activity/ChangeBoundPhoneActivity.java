package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.EmailValidator;
import com.dalvoza.lifevideo.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of changing a number: it verifies the currently bound phone by SMS, then opens
 * BoundPhoneActivity with "ischange" set.
 */
public class ChangeBoundPhoneActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Request code 16 must match the one used in ChangeBoundPhoneActivity$1$1 and checked in
   * onRequestPermissionsResult.
   */
  private final int callPermissionRequestCode = 16;
  LoadingDialog loadingDialog6;
  private String phone;
  private TextView phoneText;
  private String smsCode;
  private EditText smsCodeEdit;
  TextView sendCodeButton;
  private TextView nextButton;

  private void init()
  {
    this.phone = getIntent().getStringExtra("phone");
    // Masks the middle four digits of an 11-digit number, e.g. 13812345678 becomes 138****5678. A
    // null "phone" extra throws here.
    this.phoneText.setText(this.phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    ((TextView)findViewById(R.id.tv_hotline)).setOnClickListener(new ChangeBoundPhoneActivity$1(this));
  }

  @Override
  public void initData()
  {
  }

  @Override
  public void initListeners()
  {
  }

  @Override
  public void initViews()
  {
    setContentLayout(R.layout.activity_changeboundphone);
    this.phoneText = ((TextView)findViewById(R.id.et_phone));
    this.smsCodeEdit = ((EditText)findViewById(R.id.et_smscode));
    this.loadingDialog6 = new LoadingDialog(this, "");
    this.sendCodeButton = ((TextView)findViewById(R.id.btn_conform_smscode));
    this.nextButton = ((TextView)findViewById(R.id.btn_next));
    this.titleText.setText("手机号换绑");
    this.sendCodeButton.setOnClickListener(this);
    this.nextButton.setOnClickListener(this);
    init();
  }

  @Override
  public void onClick(View view)
  {
    this.smsCode = this.smsCodeEdit.getText().toString().trim();
    String msg = "";
    int duration;
    switch (view.getId())
    {
    case R.id.btn_conform_smscode:
      // The phone comes from the intent, not from user input, so a bad extra just shows the format
      // toast.
      if (EmailValidator.isPhoneNumber(this.phone))
      {
        JSONObject codeRequest = new JSONObject();
        try
        {
          codeRequest.put("phonenumber", this.phone);
          codeRequest.put("type", 4);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        this.loadingDialog6.show();
        ApiClient.getInstance().getAuthCode(codeRequest.toString(), new ChangeBoundPhoneActivity$2(this));
        this.sendCodeButton.setEnabled(false);
        this.sendCodeButton.setTextColor(Color.parseColor("#999999"));
        this.countdown = 60;
        this.sendCodeButton.setText("60秒后重发");
        this.countdownCancelled = false;
        this.handler = new Handler();
        this.handler.postDelayed(this.countdownTask, 1000L);
        return;
      }
      msg = "请输入正确的手机号!";
      // 1 is the value of Toast.LENGTH_LONG.
      duration = 1;
      break;
    case R.id.btn_next:
      duration = 200;
      if ((this.phone != null) && (!this.phone.trim().equals("")))
      {
        if ((this.smsCode != null) && (!"".equals(this.smsCode.trim())))
        {
          JSONObject verifyRequest = new JSONObject();
          try
          {
            verifyRequest.put("phonenumber", this.phone);
            verifyRequest.put("authcode", this.smsCode);
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          this.loadingDialog6.show();
          // A successful check here leads on to the new-number screen in
          // ChangeBoundPhoneActivity$3.
          ApiClient.getInstance().getTelecc(verifyRequest.toString(), new ChangeBoundPhoneActivity$3(this));
          return;
        }
        msg = "亲，请输入手机验证码";
      }
      else
      {
        msg = "亲,请输入手机号!";
      }
      break;
    default:
      return;
    }
    Toast.makeText(this, msg, duration).show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only the call-permission request from the hotline dialog is handled here.
    if (requestCode != 16)
      return;
    if ((grantResults.length > 0) && (grantResults[0] == 0))
    {
      Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "010-55550100".replace("-", "")));
      // The permission is checked again before CALL, as the platform requires.
      if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != 0)
        return;
      startActivity(intent);
      return;
    }
    ColorToast.showLong("请开启拨打电话权限 ");
  }

  boolean countdownCancelled = false;
  int countdown = 60;
  Handler handler;
  Runnable countdownTask = new ChangeBoundPhoneActivity$4(this);
}
