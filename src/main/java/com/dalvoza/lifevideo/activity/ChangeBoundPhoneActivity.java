/*
 * Verifies the currently bound phone number before it can be replaced. The number comes from the
 * launching intent's phone extra, is shown masked and cannot be edited. The send button requests a
 * type 4 SMS code for it and runs the same kind of 60-tick countdown state as BoundPhoneActivity.
 * Submitting the code calls getTelecc, and a success closes this screen and opens
 * BoundPhoneActivity with ischange set to true. A hotline link asks for confirmation, then places
 * a call, requesting the CALL_PHONE permission first when it is missing and resuming in
 * onRequestPermissionsResult.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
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
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.EmailValidator;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeBoundPhoneActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Request code 16 must match the one used in CallHotlineAction and checked in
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
    // getStringExtra returns null when the extra is missing, and the next line would then throw,
    // so callers must pass phone.
    this.phone = getIntent().getStringExtra("phone");
    // Masks the middle four digits of the first 11-digit run, e.g. 12345678901 becomes
    // 123****8901; a value with fewer than 11 consecutive digits is shown unchanged.
    this.phoneText.setText(this.phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    ((TextView)findViewById(R.id.tv_hotline)).setOnClickListener(new HotlineClickListener(this));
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
    // init runs last because it writes to phoneText, which must already be found.
    init();
  }

  @Override
  public void onClick(View view)
  {
    // Only the code is read from the screen; the phone number stays the one taken from the intent.
    this.smsCode = this.smsCodeEdit.getText().toString().trim();
    String msg = "";
    int duration;
    switch (view.getId())
    {
    case R.id.btn_conform_smscode:
      // This checks the number from the intent, so a number that fails isPhoneNumber can never get
      // a code from this screen.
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
        ApiClient.getInstance().getAuthCode(codeRequest.toString(), new SendCodeCallback(this));
        this.sendCodeButton.setEnabled(false);
        this.sendCodeButton.setTextColor(Color.parseColor("#999999"));
        this.countdown = 60;
        this.sendCodeButton.setText("60秒后重发");
        this.countdownCancelled = false;
        this.handler = new Handler();
        this.handler.postDelayed(this.countdownTask, 1000L);
        // Returning here skips the shared toast at the end of the method; the invalid-input paths
        // fall through to it.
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
          // VerifyPhoneCallback.
          ApiClient.getInstance().getTelecc(verifyRequest.toString(), new VerifyPhoneCallback(this));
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
      // Clicks from other views show nothing.
      return;
    }
    Toast.makeText(this, msg, duration).show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only the request made by CallHotlineAction is handled.
    if (requestCode != 16)
      return;
    // 0 is PackageManager.PERMISSION_GRANTED; an empty result array is treated as a denial and
    // shows the toast.
    if ((grantResults.length > 0) && (grantResults[0] == 0))
    {
      // Dashes are stripped so the tel: URI holds only digits.
      Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "010-55550100".replace("-", "")));
      // The permission is checked once more before the call is placed; if it is still missing,
      // nothing happens.
      if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != 0)
        return;
      startActivity(intent);
      return;
    }
    ColorToast.showLong("请开启拨打电话权限 ");
  }

  /**
   * Shared by onClick, SendCodeCallback and CountdownTask; countdownCancelled stops a queued tick
   * from reposting after a reset.
   */
  boolean countdownCancelled = false;
  int countdown = 60;
  Handler handler;
  Runnable countdownTask = new CountdownTask(this);

  /**
   * Shows a confirmation dialog whose action is CallHotlineAction.
   */
  static class HotlineClickListener
    implements View.OnClickListener
  {
    final ChangeBoundPhoneActivity activity;

    HotlineClickListener(ChangeBoundPhoneActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
      DialogFactory.showConfirmDialog(this.activity, "您是否要拨打客服电话：010-55550100", true, "是", "否", new CallHotlineAction(this));
    }
  }

  static class CallHotlineAction
    implements DialogActionListener
  {
    final HotlineClickListener clickListener;

    CallHotlineAction(HotlineClickListener clickListener)
    {
      this.clickListener = clickListener;
    }

    @Override
    public void onDialogAction(Dialog dialog)
    {
      dialog.dismiss();
      Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "010-55550100".replace("-", "")));
      // Without CALL_PHONE, when the system advises a rationale only a toast is shown. Otherwise
      // the permission is requested with code 16, and onRequestPermissionsResult places the call
      // if it is granted. With the permission, the call starts at once.
      if (ActivityCompat.checkSelfPermission(this.clickListener.activity, "android.permission.CALL_PHONE") != 0)
      {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this.clickListener.activity, "android.permission.CALL_PHONE"))
        {
          ColorToast.showLong("请开启拨打电话权限 ");
          return;
        }
        ActivityCompat.requestPermissions(this.clickListener.activity, new String[] { "android.permission.CALL_PHONE" }, 16);
        return;
      }
      this.clickListener.activity.startActivity(intent);
    }
  }

  /**
   * Unlike BoundPhoneActivity.SendCodeCallback, a failed send here stops the countdown and re-enables the button,
   * so the user can retry at once.
   */
  static class SendCodeCallback extends RequestCallBack<String>
  {
    final ChangeBoundPhoneActivity activity;

    SendCodeCallback(ChangeBoundPhoneActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
      // Resets the button and countdown the way CountdownTask does at 0; removeCallbacks uses the
      // handler created in onClick for this send.
      Toast.makeText(this.activity, "服务器错误,获取验证码失败!!!!", Toast.LENGTH_LONG).show();
      this.activity.loadingDialog6.dismiss();
      this.activity.sendCodeButton.setEnabled(true);
      this.activity.sendCodeButton.setTextColor(-42181);
      this.activity.sendCodeButton.setClickable(true);
      this.activity.sendCodeButton.setText("重新获取");
      this.activity.countdown = 60;
      this.activity.countdownCancelled = true;
      this.activity.handler.removeCallbacks(this.activity.countdownTask);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
      String result = responseInfo.result;
      this.activity.loadingDialog6.dismiss();
      // On a success body the countdown keeps running; any other body resets it below so a new
      // code can be requested at once.
      if (ResponseUtils.isSuccess(responseInfo.result))
      {
        Toast.makeText(this.activity, "获取验证码成功", Toast.LENGTH_LONG).show();
        return;
      }
      Toast.makeText(this.activity, "获取验证码失败", Toast.LENGTH_LONG).show();
      this.activity.sendCodeButton.setEnabled(true);
      this.activity.sendCodeButton.setTextColor(-42181);
      this.activity.sendCodeButton.setClickable(true);
      this.activity.sendCodeButton.setText("重新获取");
      this.activity.countdown = 60;
      this.activity.countdownCancelled = true;
      this.activity.handler.removeCallbacks(this.activity.countdownTask);
    }

    @Override
    public void onTokenRemove()
    {
      // Dismisses the dialog and closes the screen; VerifyPhoneCallback handles this the same way.
      this.activity.loadingDialog6.dismiss();
      this.activity.finish();
    }
  }

  static class VerifyPhoneCallback extends RequestCallBack<String>
  {
    final ChangeBoundPhoneActivity activity;

    VerifyPhoneCallback(ChangeBoundPhoneActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
      this.activity.loadingDialog6.dismiss();
      String text;
      // Same mapping as BoundPhoneActivity.BindPhoneCallback: 404 and above shows the maintenance
      // text, 0 the lost-connection text, and codes 1 to 403 return silently.
      if (error.getExceptionCode() >= 404)
      {
        text = "程序猿小哥儿正在维护服务器呢，一会再来吧";
      }
      else
      {
        if (error.getExceptionCode() != 0)
          return;
        text = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
      }
      ColorToast.showLong(text);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
      this.activity.loadingDialog6.dismiss();
      try
      {
        JSONObject jsonObject = new JSONObject(responseInfo.result);
        String msg = jsonObject.optString("msg");
        if (ResponseUtils.hasSucc(responseInfo.result))
        {
          jsonObject.optString("succ");
          // Finishing first removes this screen, so going back from BoundPhoneActivity does not
          // return here. ischange=true makes that screen request a type 4 code and pass the change
          // flag with the new number.
          this.activity.finish();
          ColorToast.showLong(msg);
          Intent intent = new Intent(this.activity, BoundPhoneActivity.class);
          intent.putExtra("ischange", true);
          this.activity.startActivity(intent);
          return;
        }
        ColorToast.showLong(msg);
      }
      catch (JSONException e)
      {
        // Malformed JSON is only logged; the dialog is already dismissed and the user sees no
        // message.
        e.printStackTrace();
      }
    }

    @Override
    public void onTokenRemove()
    {
      this.activity.loadingDialog6.dismiss();
      this.activity.finish();
    }
  }

  static class CountdownTask implements Runnable
  {
    final ChangeBoundPhoneActivity activity;

    CountdownTask(ChangeBoundPhoneActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void run()
    {
      // Same one-shot 60-second countdown as BoundPhoneActivity.CountdownTask: each tick lowers the count by one
      // and reposts itself until it reaches 0.
      this.activity.countdown -= 1;
      if (this.activity.countdown == 0)
      {
        this.activity.sendCodeButton.setEnabled(true);
        this.activity.sendCodeButton.setTextColor(-42181);
        this.activity.sendCodeButton.setClickable(true);
        this.activity.sendCodeButton.setText("重新获取");
        this.activity.countdown = 60;
        this.activity.countdownCancelled = true;
        this.activity.handler.removeCallbacks(this.activity.countdownTask);
        return;
      }
      this.activity.sendCodeButton.setText(this.activity.countdown + "秒后重发");
      if (!this.activity.countdownCancelled)
        this.activity.handler.postDelayed(this, 1000L);
    }
  }
}
