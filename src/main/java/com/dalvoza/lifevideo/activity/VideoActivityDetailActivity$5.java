package com.dalvoza.lifevideo.activity;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

/**
 * Callback for reloading rankings. Failures only dismiss the dialog and keep the current data.
 */
class VideoActivityDetailActivity$5 extends RequestCallBack<String>{

    final VideoActivityDetailActivity activity;

    VideoActivityDetailActivity$5(VideoActivityDetailActivity paramVideoActivityDetailActivity)
    {
      super();
      activity = paramVideoActivityDetailActivity;
    }

    public void onFailure(HttpException paramHttpException, String paramString)
    {
      activity.loadingDialog.dismiss();
    }

    public void onStart()
    {
      super.onStart();
      activity.loadingDialog.show();
    }

    public void onSuccess(ResponseInfo<String> paramResponseInfo)
    {
      activity.loadingDialog.dismiss();
      Gson localGson = new Gson();
      Type localType = new VideoActivityDetailActivity$5$1(this).getType();
      Result localResult = (Result)localGson.fromJson(paramResponseInfo.result, localType);
      // A non-"1" code leaves the rankings unchanged.
      if (!((ActivityDetail)localResult.getResult()).getCode().equals("1"))
        return;
      // Page 0 takes the main chart and page 1 takes the friend chart. Both use the stored sort,
      // and initPages must have run.
      activity.fragments.get(0).bindRankData(((ActivityDetail)localResult.getResult()).getCharts(), ((ActivityDetail)localResult.getResult()).getRank(), ((ActivityDetail)localResult.getResult()).getTotal(), ((ActivityDetail)localResult.getResult()).getPagesize(), activity.detail.getActionsort());
      activity.fragments.get(1).bindRankData(((ActivityDetail)localResult.getResult()).getFriendcharts(), ((ActivityDetail)localResult.getResult()).getRank(), ((ActivityDetail)localResult.getResult()).getTotal(), ((ActivityDetail)localResult.getResult()).getPagesize(), activity.detail.getActionsort());
      // The delay lets the rebound lists lay out before the pager is measured.
      activity.viewPager.postDelayed(new VideoActivityDetailActivity$5$2(this), 20L);
    }

    public void onTokenRemove()
    {
      activity.loadingDialog.dismiss();
    }
  }
