/*
 * Handles the response to the cancel-collect request sent by VideoActionDetailActivity$26,
 * reaching the screen through owner.activity. When the inner code is "1", both collect icons
 * return to the grey image and the collect listener, so the next tap collects again. Every success
 * then toasts the server message, and a failure toasts the error message.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.VideoDetail;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoActionDetailActivity$26$1 extends RequestCallBack<String>
{
  final VideoActionDetailActivity$26 owner;

  VideoActionDetailActivity$26$1(VideoActionDetailActivity$26 owner)
  {
    this.owner = owner;
  }

  @Override
  public void onFailure(HttpException e, String msg)
  {
    ColorToast.showLong(msg);
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    Result<VideoDetail> result = (Result)new Gson().fromJson((String)responseInfo.result, new VideoActionDetailActivity$26$1$1(this).getType());
    // getResult() must be non-null here; any other code leaves both icons and their listeners
    // unchanged.
    if (((VideoDetail)result.getResult()).getCode().equals("1"))
    {
      this.owner.activity.collectIcon.setImageResource(R.drawable.icon_shoucang_gery);
      this.owner.activity.collectIcon.setOnClickListener(this.owner.activity.collectClickListener);
      this.owner.activity.collectFullIcon.setImageResource(R.drawable.icon_shoucang_gery);
      this.owner.activity.collectFullIcon.setOnClickListener(this.owner.activity.collectClickListener);
    }
    ColorToast.showLong(result.getMsg());
  }

  @Override
  public void onTokenRemove()
  {
  }
}
