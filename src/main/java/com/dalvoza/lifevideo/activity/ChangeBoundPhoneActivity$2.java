package com.dalvoza.lifevideo.activity;

import android.widget.Toast;

import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Unlike BoundPhoneActivity$2, a failed send here stops the countdown and re-enables the button,
 * so the user can retry at once.
 */
class ChangeBoundPhoneActivity$2 extends RequestCallBack<String>
{
  final ChangeBoundPhoneActivity activity;

  ChangeBoundPhoneActivity$2(ChangeBoundPhoneActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(HttpException error, String msg)
  {
    Toast.makeText(this.activity, "服务器错误,获取验证码失败!!!!", 1).show();
    this.activity.loadingDialog6.dismiss();
    this.activity.sendCodeButton.setEnabled(true);
    this.activity.sendCodeButton.setTextColor(-42181);
    this.activity.sendCodeButton.setClickable(true);
    this.activity.sendCodeButton.setText("重新获取");
    this.activity.countdown = 60;
    this.activity.countdownCancelled = true;
    // The handler is non-null here because it is set in onClick before the request is sent.
    this.activity.handler.removeCallbacks(this.activity.countdownTask);
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    String result = responseInfo.result;
    this.activity.loadingDialog6.dismiss();
    if (ResponseUtils.isSuccess(responseInfo.result))
    {
      Toast.makeText(this.activity, "获取验证码成功", 1).show();
      return;
    }
    Toast.makeText(this.activity, "获取验证码失败", 1).show();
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
    this.activity.loadingDialog6.dismiss();
    this.activity.finish();
  }
}
