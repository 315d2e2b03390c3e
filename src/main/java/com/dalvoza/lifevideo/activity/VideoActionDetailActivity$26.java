/*
 * Click handler that asks the server to cancel the collection of the current video. With no stored
 * userid, or an empty one, it opens LoginActivity and sends nothing. Otherwise it passes the
 * loaded video id and actionId to ApiClient.cancelCollectVideo, with
 * VideoActionDetailActivity$26$1 as the callback.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.PrefsUtil;

class VideoActionDetailActivity$26
  implements View.OnClickListener
{
  final VideoActionDetailActivity activity;

  VideoActionDetailActivity$26(VideoActionDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    String userId = (String) PrefsUtil.get(this.activity, "userid", "");
    if (TextUtils.isEmpty(userId))
    {
      this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
      return;
    }
    ApiClient.getInstance().cancelCollectVideo(this.activity.activityDetail.getVideo().getVideoid(), this.activity.actionId, new VideoActionDetailActivity$26$1(this));
  }
}
