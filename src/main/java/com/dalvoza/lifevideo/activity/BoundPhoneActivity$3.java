package com.dalvoza.lifevideo.activity;

import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the bind/change request. On success the screen closes and a "login" FirstEvent is
 * posted so subscribers refresh.
 */
class BoundPhoneActivity$3 extends RequestCallBack<String>
{
  final BoundPhoneActivity activity;

  BoundPhoneActivity$3(BoundPhoneActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(HttpException error, String msg)
  {
    this.activity.loadingDialog5.dismiss();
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
    this.activity.loadingDialog5.dismiss();
    try
    {
      JSONObject jsonObject = new JSONObject(responseInfo.result);
      String msg = jsonObject.optString("msg");
      // The server "msg" is shown on success and on failure alike; a body that is not JSON is only
      // logged.
      if (ResponseUtils.hasSucc(responseInfo.result))
      {
        jsonObject.optString("succ");
        this.activity.finish();
        ColorToast.showLong(msg);
        // The event is posted after finish(); finish only schedules the close, so the post still
        // runs.
        EventBus.getDefault().post(new FirstEvent("login"));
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
    this.activity.loadingDialog5.dismiss();
    this.activity.finish();
  }
}
