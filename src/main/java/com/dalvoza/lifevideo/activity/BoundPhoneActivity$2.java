package com.dalvoza.lifevideo.activity;

import android.widget.Toast;

import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Callback for the send-code request: it reports the result but leaves the countdown running,
 * whatever the outcome.
 */
class BoundPhoneActivity$2 extends RequestCallBack<String>
{
  final BoundPhoneActivity activity;

  BoundPhoneActivity$2(BoundPhoneActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(HttpException error, String msg)
  {
    Toast.makeText(this.activity, "服务器错误,获取验证码失败!!!!", 1).show();
    this.activity.loadingDialog5.dismiss();
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    String result = responseInfo.result;
    this.activity.loadingDialog5.dismiss();
    if (ResponseUtils.isSuccess(responseInfo.result))
    {
      Toast.makeText(this.activity, "获取验证码成功", 1).show();
      return;
    }
    Toast.makeText(this.activity, "获取验证码失败", 1).show();
  }

  /**
   * On token removal the dialog is dismissed and the screen closed.
   */
  @Override
  public void onTokenRemove()
  {
    this.activity.loadingDialog5.dismiss();
    this.activity.finish();
  }
}
