package com.dalvoza.lifevideo.activity;

import android.content.Intent;

import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for verifying the old number. On success this screen closes and the new-number screen
 * opens in change mode.
 */
class ChangeBoundPhoneActivity$3 extends RequestCallBack<String>
{
  final ChangeBoundPhoneActivity activity;

  ChangeBoundPhoneActivity$3(ChangeBoundPhoneActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(HttpException error, String msg)
  {
    this.activity.loadingDialog6.dismiss();
    String text;
    // Codes of 404 and above show a maintenance message, 0 shows a network message, and codes 1 to
    // 403 show nothing.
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
        this.activity.finish();
        ColorToast.showLong(msg);
        Intent intent = new Intent(this.activity, BoundPhoneActivity.class);
        // With this flag BoundPhoneActivity requests type 4 codes and calls changeOrBindPhone in
        // change mode.
        intent.putExtra("ischange", true);
        this.activity.startActivity(intent);
        return;
      }
      ColorToast.showLong(msg);
    }
    catch (JSONException e)
    {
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
