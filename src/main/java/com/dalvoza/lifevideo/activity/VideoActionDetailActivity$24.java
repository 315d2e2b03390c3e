/*
 * Handles a response carrying ActivityDetail and refills the detail views from it. Unlike
 * VideoActionDetailActivity$23, it does not touch the video player and makes no inner code check.
 * onStart and onSuccess return at once when activity.destroyed is set, while onFailure always
 * closes the dialog, shows a connection error and finishes the activity. onSuccess stores the
 * parsed detail on the activity and rebuilds the review block, titles, collect icons and both
 * label rows. Finally it hides videosTitleView, lineVideosView, lineVideos1View and videosGrid.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoActionDetailActivity$24 extends RequestCallBack<String> {
	/**
	 * The screen whose fields this callback reads and writes.
	 */
	final VideoActionDetailActivity	        activity;

	VideoActionDetailActivity$24(VideoActionDetailActivity detailActivity) {
		super();
		activity = detailActivity;
	}

	/**
	 * Failure ends the screen: the dialog closes, a connection-failure toast appears and the
	 * activity finishes, whatever the destroyed flag says.
	 */
	public void onFailure(HttpException e, String s) {
		activity.loadingDialog.dismiss();
		ColorToast.showLong("服务器连接失败，请稍后再试");
		activity.finish();
	}

	public void onStart() {
		super.onStart();
		// A destroyed activity gets no dialog; super.onStart() has already run either way.
		if (activity.destroyed) {
			return;
		} else {
			activity.loadingDialog.show();
			return;
		}
	}

	public void onSuccess(ResponseInfo<String> responseinfo) {
		// A response arriving after destruction is dropped whole; the dialog is not dismissed on
		// that path.
		if (activity.destroyed)
			return;
		activity.loadingDialog.dismiss();
		Result<ActivityDetail> result = (Result<ActivityDetail>) (new Gson()).fromJson((String) responseinfo.result,
		        (new VideoActionDetailActivity$24$1(this)).getType());
		// Stored without a code or null check: getResult() and its getVideo() must both be
		// present, or the lines below throw.
		activity.activityDetail = (ActivityDetail) result.getResult();
		// 0 and 8 are View.VISIBLE and View.GONE; the icon shows only when both flags are 0.
		if ((activity.activityDetail.getCommentflag() == 0) && (activity.activityDetail.getCommentedflag() == 0))
			activity.reviewIcon.setVisibility(0);
		else
			activity.reviewIcon.setVisibility(8);
		// The review block is hidden when there are no labels and the star score is zero. A score
		// with no labels keeps the block visible and hides only the label row.
		if (((activity.activityDetail.getLabletotal() == null) || (activity.activityDetail.getLabletotal().size() <= 0))
		        && (activity.activityDetail.getStar() == 0.0D)) {
			activity.reviewLayout.setVisibility(8);
		} else {
			activity.reviewLayout.setVisibility(0);
			activity.starBar.setIntegerMark(false);
			activity.starBar.setStarMark((float) activity.activityDetail.getStar());
			activity.starText.setText(NumberFormatUtils.formatOneDecimal(activity.activityDetail.getStar()));
			if ((activity.activityDetail.getLabletotal() == null) || (activity.activityDetail.getLabletotal().size() <= 0)) {
				activity.reviewLabelLayout.setVisibility(8);
				activity.reviewLayout.setVisibility(0);
			} else {
				activity.reviewLabelLayout.setVisibility(0);
				activity.reviewLabelLayout.removeAllViews();
				for (ActivityDetail.ReviewLabel reviewlabel : activity.activityDetail.getLabletotal()) {
					// -2 is WRAP_CONTENT; each label reads name, two spaces and count, e.g. "A
					// 3".
					ViewGroup.MarginLayoutParams layoutparams = new ViewGroup.MarginLayoutParams(-2, -2);
					TextView textview = new TextView(activity);
					textview.setText((new StringBuilder(String.valueOf(reviewlabel.getLabelname()))).append("  ")
					        .append(reviewlabel.getCount()).toString());
					textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F);
					textview.setPadding(20, 15, 20, 15);
					// Only type 1 gets grey text with bg_lable_bad; every other type gets orange
					// text with bg_lable_select.
					if (reviewlabel.getType() == 1) {
						textview.setTextColor(Color.rgb(153, 153, 153));
						textview.setBackgroundResource(R.drawable.bg_lable_bad);
					} else {
						textview.setTextColor(Color.rgb(255, 142, 59));
						textview.setBackgroundResource(R.drawable.bg_lable_select);
					}
					textview.setLayoutParams(layoutparams);
					activity.reviewLabelLayout.addView(textview);
				}

			}
		}
		activity.titleView.setText(activity.activityDetail.getVideo().getVideotitle());

		// Putting the constant first means a null flag counts as not "0" and shows the filled icon
		// with the cancel listener.
		if ("0".equals(activity.activityDetail.getCollectflag())) {
			activity.collectIcon.setImageResource(R.drawable.icon_shoucang_gery);
			activity.collectIcon.setOnClickListener(activity.collectClickListener);
			activity.collectFullIcon.setImageResource(R.drawable.icon_shoucang_gery);
			activity.collectFullIcon.setOnClickListener(activity.collectClickListener);
		} else {
			activity.collectIcon.setImageResource(R.drawable.icon_shoucang);
			activity.collectIcon.setOnClickListener(activity.cancelCollectClickListener);
			activity.collectFullIcon.setImageResource(R.drawable.icon_shoucang);
			activity.collectFullIcon.setOnClickListener(activity.cancelCollectClickListener);
		}
		// An empty or null strategy leaves the guide text unchanged; no guide heading or guide
		// click listener is set on this path.
		if (!TextUtils.isEmpty(activity.activityDetail.getVideo().getQuestionstrategy()))
			activity.guideView.setText(activity.activityDetail.getVideo().getQuestionstrategy());
		activity.labelTitleView.setText(activity.activityDetail.getVideo().getVideosubtitle());
		activity.headTitleView.setText("视频详情");
		// Like the review labels, the video labels are cleared first, so a reload does not
		// duplicate them.
		activity.labelLayout.removeAllViews();
		if ((activity.activityDetail.getLabel() != null) && (activity.activityDetail.getLabel().size() > 0)) {
			for (ActivityDetail.Label label : activity.activityDetail.getLabel()) {
				// Each video label becomes a grey wrap-content TextView with 20-pixel left and
				// right margins.
				LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
				        -2, -2);
				TextView textview1 = new TextView(activity);
				textview1.setText(label.getLabeltitle());
				textview1.setTextColor(Color.rgb(102, 102, 102));
				layoutparams1.leftMargin = 20;
				layoutparams1.rightMargin = 20;
				textview1.setLayoutParams(layoutparams1);
				activity.labelLayout.addView(textview1);
			}

		}
		activity.detailsView.setText(activity.activityDetail.getVideo().getVideodesc());

		// These four views are hidden on every successful load that reaches this point.
		activity.videosTitleView.setVisibility(8);
		activity.lineVideosView.setVisibility(8);
		activity.lineVideos1View.setVisibility(8);
		activity.videosGrid.setVisibility(8);
	}

	/**
	 * Closes the dialog only; the activity stays open.
	 */
	public void onTokenRemove() {
		activity.loadingDialog.dismiss();
	}
}
