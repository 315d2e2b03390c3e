/*
 * Handles the response to the collect request sent by VideoActionDetailActivity$25, reaching the
 * screen through owner.activity. When the inner code is "1", both collect icons switch to the
 * filled image and the cancel listener, so the next tap cancels. Every success then toasts the
 * server message, and a failure toasts the error message.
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

class VideoActionDetailActivity$25$1 extends RequestCallBack<String>
{
  final VideoActionDetailActivity$25 owner;

  VideoActionDetailActivity$25$1(VideoActionDetailActivity$25 owner)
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
    Result<VideoDetail> result = (Result)new Gson().fromJson((String)responseInfo.result, new VideoActionDetailActivity$25$1$1(this).getType());
    // getResult() must be non-null here; any other code leaves both icons and their listeners
    // unchanged.
    if (((VideoDetail)result.getResult()).getCode().equals("1"))
    {
      this.owner.activity.collectIcon.setImageResource(R.drawable.icon_shoucang);
      this.owner.activity.collectIcon.setOnClickListener(this.owner.activity.cancelCollectClickListener);
      this.owner.activity.collectFullIcon.setImageResource(R.drawable.icon_shoucang);
      this.owner.activity.collectFullIcon.setOnClickListener(this.owner.activity.cancelCollectClickListener);
    }
    ColorToast.showLong(result.getMsg());
  }

  @Override
  public void onTokenRemove()
  {
  }
}
