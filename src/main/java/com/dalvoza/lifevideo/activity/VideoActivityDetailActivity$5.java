/*
 * Handles the chart-only refresh that loadCharts sends. The loading dialog is shown on start and
 * dismissed on every outcome; apart from that, errors produce no message. A success with code "1"
 * rebinds both ranking pages with the new chart lists, then schedules $5$2 to resize the
 * ViewPager.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

class VideoActivityDetailActivity$5 extends RequestCallBack<String>{

    final VideoActivityDetailActivity activity;

    VideoActivityDetailActivity$5(VideoActivityDetailActivity owner)
    {
      super();
      activity = owner;
    }

    /**
     * Only the dialog is dismissed, and the old charts stay on screen.
     */
    public void onFailure(HttpException error, String msg)
    {
      activity.loadingDialog.dismiss();
    }

    public void onStart()
    {
      super.onStart();
      activity.loadingDialog.show();
    }

    public void onSuccess(ResponseInfo<String> responseInfo)
    {
      activity.loadingDialog.dismiss();
      Gson gson = new Gson();
      Type type = new VideoActivityDetailActivity$5$1(this).getType();
      Result result = (Result)gson.fromJson(responseInfo.result, type);
      // A code other than "1" leaves both pages as they were, with no message.
      if (!((ActivityDetail)result.getResult()).getCode().equals("1"))
        return;
      // Page 0 gets the overall charts and page 1 the friend charts; rank, total and page size are
      // the same for both, and actionsort comes from the stored detail rather than from this
      // response.
      activity.fragments.get(0).bindRankData(((ActivityDetail)result.getResult()).getCharts(), ((ActivityDetail)result.getResult()).getRank(), ((ActivityDetail)result.getResult()).getTotal(), ((ActivityDetail)result.getResult()).getPagesize(), activity.detail.getActionsort());
      activity.fragments.get(1).bindRankData(((ActivityDetail)result.getResult()).getFriendcharts(), ((ActivityDetail)result.getResult()).getRank(), ((ActivityDetail)result.getResult()).getTotal(), ((ActivityDetail)result.getResult()).getPagesize(), activity.detail.getActionsort());
      // Runs on the UI thread 20 ms later, after the rebinding above.
      activity.viewPager.postDelayed(new VideoActivityDetailActivity$5$2(this), 20L);
    }

    public void onTokenRemove()
    {
      activity.loadingDialog.dismiss();
    }
  }
