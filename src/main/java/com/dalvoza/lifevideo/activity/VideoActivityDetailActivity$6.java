/*
 * Handles a full reload of the campaign detail, which loadReviewDetail sends when an
 * InvitationDialog event arrives. Unlike the first load, it shows no loading dialog and does not
 * close the screen on a bad code. It reuses the two fragments and the ViewPager that initPages
 * built and only rebinds their chart data, so the first load must already have succeeded. It then
 * rebuilds the award or winner area, shows the review block with the star score and labels when
 * there are any, and refills the video area.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.AwardAdapter;
import com.dalvoza.lifevideo.adapter.VideoAdapter;
import com.dalvoza.lifevideo.adapter.WinnerAdapter;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

class VideoActivityDetailActivity$6 extends RequestCallBack<String>{

    final VideoActivityDetailActivity activity;

    VideoActivityDetailActivity$6(VideoActivityDetailActivity owner)
    {
      super();
      activity = owner;
    }

    /**
     * Unlike the chart refresh, a failed reload closes the screen.
     */
    public void onFailure(HttpException error, String msg)
    {
      ColorToast.showLong("服务器连接失败，请稍后再试");
      activity.finish();
    }

    /**
     * No dialog is shown for this request, so onSuccess has nothing to dismiss.
     */
    public void onStart()
    {
      super.onStart();
    }

    public void onSuccess(ResponseInfo<String> responseInfo)
    {
      Gson gson = new Gson();
      // Same TypeToken approach as the first load, here through $6$1.
      Type type = new VideoActivityDetailActivity$6$1(this).getType();
      Result result = (Result)gson.fromJson(responseInfo.result, type);
      // A non-"1" code shows the message and keeps the detail already loaded.
      if (!((ActivityDetail)result.getResult()).getCode().equals("1"))
      {
        ColorToast.showLong(result.getMsg());
        return;
      }
      // The new detail replaces the old one for every listener that reads it later, such as $6$5
      // and $11.
      activity.detail = ((ActivityDetail)result.getResult());
      activity.rules = activity.detail.getRules();
      // Same split as the chart refresh: overall charts go to page 0 and friend charts to page 1,
      // but here actionsort comes from the new detail.
      activity.fragments.get(0).bindRankData(activity.detail.getCharts(), activity.detail.getRank(), activity.detail.getTotal(), activity.detail.getPagesize(), activity.detail.getActionsort());
      activity.fragments.get(1).bindRankData(activity.detail.getFriendcharts(), activity.detail.getRank(), activity.detail.getTotal(), activity.detail.getPagesize(), activity.detail.getActionsort());
      // Waits 100 ms before measuring the visible page, longer than the 20 ms used after the first
      // load and after a chart refresh.
      activity.viewPager.postDelayed(new VideoActivityDetailActivity$6$2(this), 100L);
      // Resets the shared toggle flag so the rebuilt lists start collapsed.
      activity.expanded = false;
      if ((activity.detail.getAwards() != null) && (activity.detail.getAwards().size() > 0))
      {
        AwardAdapter awardAdapter = new AwardAdapter(activity, activity.detail.getAwards());
        activity.llAward.setAdapter(awardAdapter);
        // Same rule as the first load: more than three awards start at three rows with the toggle
        // shown. A null or empty award list leaves the ListView unchanged.
        if (activity.detail.getAwards().size() > 3)
        {
          activity.getListPreviewHeight(activity.llAward);
          activity.llShowAll.setVisibility(View.VISIBLE);

          activity.llShowAll.setOnClickListener(new VideoActivityDetailActivity$6$3(this));
        } else {
          activity.getListHeight(activity.llAward);
          activity.llShowAll.setVisibility(View.GONE);
        }
      }

      // The winner grid replaces the award list only for actionsort 3 with winners; in every other
      // case the award list is shown again.
      if ((activity.detail.getActionsort() == 3) && (activity.detail.getWinners() != null) && (activity.detail.getWinners().size() > 0))
      {
        activity.llAward.setVisibility(View.GONE);
        activity.llAwardResult.setVisibility(View.VISIBLE);
        activity.winnerAdapter = new WinnerAdapter(activity, activity.detail.getWinners(),activity.actionId);
        activity.llAwardResult.setAdapter(activity.winnerAdapter);
        activity.tvAwardTitle.setBackgroundResource(R.drawable.pic_huojiangmd);
        activity.tvGotoAward.setText("获奖名单");
        activity.findViewById(R.id.view_line11).setVisibility(View.GONE);
        ((ViewGroup.MarginLayoutParams)activity.tvShowAll.getLayoutParams()).topMargin = 0;
        // With more than three winners the toggle is shown; otherwise the grid is still set to its
        // first row's height.
        if (activity.detail.getWinners().size() > 3)
        {
          activity.getGridPreviewHeight(activity.llAwardResult);
          activity.llShowAll.setVisibility(View.VISIBLE);

          activity.llShowAll.setOnClickListener(new VideoActivityDetailActivity$6$4(this));
        } else {
          activity.llShowAll.setVisibility(View.GONE);
          activity.getGridPreviewHeight(activity.llAwardResult);
        }
      } else {
        activity.llAward.setVisibility(View.VISIBLE);
        activity.llAwardResult.setVisibility(View.GONE);
        activity.tvAwardTitle.setBackgroundResource(R.drawable.pic_jiangli);
      }

      // The review block is considered when there is at least one label or a star score other than
      // 0.0.
      if (((activity.detail.getLabletotal() != null) && (activity.detail.getLabletotal().size() > 0)) || (activity.detail.getStar() != 0.0D))
      {
        activity.llReview.setVisibility(View.VISIBLE);
        activity.starBar.setIntegerMark(false);
        // The star bar and the number both come from getStar; the number is formatted with
        // formatOneDecimal.
        activity.starBar.setStarMark((float)activity.detail.getStar());
        activity.tvStar.setText(NumberFormatUtils.formatOneDecimal(activity.detail.getStar()));
        if ((activity.detail.getLabletotal() != null) && (activity.detail.getLabletotal().size() > 0))
        {
          activity.llReviewLabels.setVisibility(View.VISIBLE);
          // Old label views are removed first, so a reload does not add a second set.
          activity.llReviewLabels.removeAllViews();
          for (ActivityDetail.ReviewLabel label : activity.detail.getLabletotal())
          {
            // -2 is WRAP_CONTENT for both width and height.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);
            TextView labelView = new TextView(activity);
            labelView.setText(label.getLabelname() + "  " + label.getCount());
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 11 sp; the padding on the next
            // line is in pixels.
            labelView.setTextSize(2, 11.0F);
            labelView.setPadding(20, 15, 20, 15);
            // Type 1 gets grey text on bg_lable_bad; every other type value gets orange text on
            // bg_lable_select.
            switch (label.getType())
            {
            case 1:
              labelView.setTextColor(Color.rgb(153, 153, 153));
              labelView.setBackgroundResource(R.drawable.bg_lable_bad);
              break;
            default:
              labelView.setTextColor(Color.rgb(255, 142, 59));
              labelView.setBackgroundResource(R.drawable.bg_lable_select);
              break;
            }
            labelView.setLayoutParams(params);
            activity.llReviewLabels.addView(labelView);
          }
        } else {
          // A star score with no labels ends with the whole review block hidden, even though it
          // was made visible above.
          activity.llReviewLabels.setVisibility(View.GONE);
          activity.llReview.setVisibility(View.GONE);
        }
      } else {
        activity.llReview.setVisibility(View.GONE);
      }

      // Same rule as the first load: the share button llImg is only for actionsort 1.
      if (activity.detail.getActionsort() == 1)
      {
        activity.llImg.setVisibility(View.VISIBLE);
      } else {
        activity.llImg.setVisibility(View.GONE);
      }

      // More than one video switches to the grid; otherwise entry 0 fills the single-video card.
      if (activity.detail.getVideos().size() > 1)
      {
        activity.rlVideos.setVisibility(View.GONE);
        activity.rlVideosAction.setVisibility(View.VISIBLE);
        VideoAdapter videoAdapter = new VideoAdapter(activity, activity.detail.getVideos(), 2);
        activity.gvVideos.setAdapter(videoAdapter);
        return;
      }
      activity.rlVideos.setVisibility(View.VISIBLE);
      activity.rlVideosAction.setVisibility(View.GONE);
      ImageLoader.getInstance().displayImage(activity.detail.getVideos().get(0).getVideopic(), activity.imgTop, activity.coverOptions);
      activity.tvTitle.setText(activity.detail.getVideos().get(0).getVideotitle());
      // Again multiplied by 1000, so a videotime of 60 is passed as 60000.
      activity.tvTime.setText(TimeUtils.formatClock(1000L * activity.detail.getVideos().get(0).getVideotime()));
      // A flag of 1 shows tvStatus; any other value hides it.
      if (activity.detail.getVideos().get(0).getFlag() == 1)
      {
        activity.tvStatus.setVisibility(View.VISIBLE);
      } else {
        activity.tvStatus.setVisibility(View.GONE);
      }
      activity.imgTop.setOnClickListener(new VideoActivityDetailActivity$6$5(this));
    }

    /**
     * A removed token is ignored for this request.
     */
    public void onTokenRemove()
    {
    }
  }
