/*
 * Handles the first campaign-detail request, which onCreate sends. While the request runs, the
 * shared loadingDialog is shown; a failure or a removed token shows an error toast and closes the
 * screen. On success the JSON is parsed into Result<ActivityDetail>, detail and rules are stored
 * on the activity, and initPages builds the two ranking pages. After that the award or winner
 * area, the title, the cover image and the video area are filled. The listeners attached here
 * ($3$2 to $3$6) later read the detail, actionId and rules fields set by this callback, and
 * titleView is the title-bar text handed in by onCreate.
 */
package com.dalvoza.lifevideo.activity;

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
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

class VideoActivityDetailActivity$3 extends RequestCallBack<String>
{
	final VideoActivityDetailActivity activity;
	final TextView titleView;

	VideoActivityDetailActivity$3(VideoActivityDetailActivity owner, TextView titleText)
	{
		super();
		activity = owner;
		titleView = titleText;
	}

	/**
	 * Any transport failure ends the screen, after a toast reporting a server problem.
	 */
	public void onFailure(HttpException error, String msg)
	{
		ColorToast.showLong("服务器开小差，请稍后再试");
		activity.finish();
		activity.loadingDialog.dismiss();
	}

	/**
	 * The dialog stays up until one of the three outcome callbacks dismisses it.
	 */
	public void onStart()
	{
		super.onStart();
		activity.loadingDialog.show();
	}

	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		activity.loadingDialog.dismiss();
		Gson gson = new Gson();
		// An anonymous TypeToken subclass keeps the generic argument that a plain class literal
		// would lose.
		Type type = new VideoActivityDetailActivity$3$1(this).getType();
		Result result = (Result) gson.fromJson(responseInfo.result, type);
		// A code other than "1" shows the server message and closes the screen before any field is
		// stored.
		if (!((ActivityDetail) result.getResult()).getCode().equals("1"))
		{
			ColorToast.showLong(result.getMsg());
			activity.finish();
			return;
		}
		activity.detail = ((ActivityDetail) result.getResult());
		if (!activity.detail.getCode().equals("1"))
		{
			activity.finish();
			ColorToast.showLong(result.getMsg());
			return;
		}
		// Replaces the rules value read from the intent, so screens opened later receive the
		// server's copy.
		activity.rules = activity.detail.getRules();
		// Creates the fragments list and looks up viewPager; loadCharts depends on both, which is
		// why ivRefresh is wired only after this call.
		activity.initPages(activity.detail.getCharts(), activity.detail.getFriendcharts(), activity.detail.getRank(), activity.detail.getTotal(), activity.detail.getPagesize());
		activity.tvArrow.setOnClickListener(new VideoActivityDetailActivity$3$2(this));

		activity.ivRefresh.setOnClickListener(new VideoActivityDetailActivity$3$3(this));

		// The share button llImg appears only for actionsort 1, and $9 also animates it only in
		// that case.
		if (activity.detail.getActionsort() == 1)
        {
			activity.llImg.setVisibility(View.VISIBLE);
        }
		else
        {
			activity.llImg.setVisibility(View.GONE);
        }
		titleView.setText(activity.detail.getTitle());

		// Both show-all toggles share this flag, so every load starts collapsed.
		this.activity.expanded = false;
		if ((activity.detail.getAwards() != null) && (activity.detail.getAwards().size() > 0))
		{
			AwardAdapter awardAdapter = new AwardAdapter(activity, activity.detail.getAwards());
			activity.llAward.setAdapter(awardAdapter);
			// With more than three awards, the list starts as a three-row preview and the toggle
			// is shown, e.g. 5 awards show 3 rows; with 1 to 3 awards the list takes its full
			// height and the toggle is hidden.
			if (activity.detail.getAwards().size() > 3)
			{
				activity.getListPreviewHeight(activity.llAward);
				activity.llShowAll.setVisibility(View.VISIBLE);

				activity.llShowAll.setOnClickListener(new VideoActivityDetailActivity$3$4(this));
			} else
            {
				activity.getListHeight(activity.llAward);
				activity.llShowAll.setVisibility(View.GONE);
            }
		}

		// For actionsort 3 with at least one winner, the winner grid replaces the award list and
		// the tab reads 获奖名单 (winner list).
		if ((activity.detail.getActionsort() == 3) && (activity.detail.getWinners() != null) && (activity.detail.getWinners().size() > 0))
		{
			activity.llAward.setVisibility(View.GONE);
			activity.llAwardResult.setVisibility(View.VISIBLE);
			activity.winnerAdapter = new WinnerAdapter(activity, activity.detail.getWinners(),activity.actionId);
			activity.llAwardResult.setAdapter(activity.winnerAdapter);
			activity.tvAwardTitle.setBackgroundResource(R.drawable.pic_huojiangmd);
			activity.tvGotoAward.setText("获奖名单");

			activity.findViewById(R.id.view_line11).setVisibility(View.GONE);
			((ViewGroup.MarginLayoutParams) activity.tvShowAll.getLayoutParams()).topMargin = 0;
			// With more than three winners the toggle is shown; otherwise it is hidden, and in
			// both cases the grid is sized to its first row.
			if (activity.detail.getWinners().size() > 3)
			{
				activity.getGridPreviewHeight(activity.llAwardResult);
				activity.llShowAll.setVisibility(View.VISIBLE);

				activity.llShowAll.setOnClickListener(new VideoActivityDetailActivity$3$5(this));
			} else
			{
				activity.llShowAll.setVisibility(View.GONE);
				activity.getGridPreviewHeight(activity.llAwardResult);
			}
		} else
		{
			activity.llAward.setVisibility(View.VISIBLE);
			activity.llAwardResult.setVisibility(View.GONE);
			activity.tvAwardTitle.setBackgroundResource(R.drawable.pic_jiangli);
			activity.tvGotoAward.setText("奖励");
		}
		// The first load always hides the review block; only the reload in $6 can show it.
		activity.llReview.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(activity.detail.getToppic(), activity.imgCover, activity.coverOptions);
		// With a null video list the method stops here, and the video area keeps its layout
		// defaults.
		if (null == activity.detail.getVideos())
			return;
		// Two or more videos fill gvVideos and hide the single-video card; taps on the grid are
		// handled by $11.
		if (activity.detail.getVideos().size() > 1)
		{
			activity.rlVideos.setVisibility(View.GONE);
			activity.rlVideosAction.setVisibility(View.VISIBLE);
			VideoAdapter<VideoItem> videoAdapter = new VideoAdapter<VideoItem>(activity, activity.detail.getVideos(), 2);
			activity.gvVideos.setAdapter(videoAdapter);
			return;
		}
		activity.rlVideos.setVisibility(View.VISIBLE);
		activity.rlVideosAction.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(activity.detail.getVideos().get(0).getVideopic(), activity.imgTop, activity.coverOptions);
		activity.tvTitle.setText(activity.detail.getVideos().get(0).getVideotitle());
		// videotime is multiplied by 1000 before formatting, so a value of 95 reaches formatClock
		// as 95000.
		activity.tvTime.setText(TimeUtils.formatClock(1000L * activity.detail.getVideos().get(0).getVideotime()));
		if (activity.detail.getVideos().get(0).getFlag() == 1)
		{
			activity.tvStatus.setVisibility(View.VISIBLE);
		} else
		{
			activity.tvStatus.setVisibility(View.GONE);
		}
		activity.imgTop.setOnClickListener(new VideoActivityDetailActivity$3$6(this));
	}

	/**
	 * Handled the same way as a failure: a toast, then the screen is closed and the dialog
	 * dismissed.
	 */
	public void onTokenRemove()
	{
		ColorToast.showLong("服务器开小差，请稍后再试");
		activity.finish();
		activity.loadingDialog.dismiss();
	}
}
