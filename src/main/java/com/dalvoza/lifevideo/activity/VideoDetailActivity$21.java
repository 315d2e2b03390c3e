/*
 * Refreshes the detail screen from another fetch of the same Result<VideoDetail> JSON. Unlike the
 * first load, every callback first checks destroyed. A failed request or an empty result closes
 * the page with a toast. The review-label and tag layouts are cleared before rebuilding, and the
 * related-video section is hidden when the list is empty. The stream URL, player listeners, cover
 * image and play button are not touched, so playback set up earlier carries on.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.VideoAdapter;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.VideoDetail;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

class VideoDetailActivity$21 extends RequestCallBack<String> {

	VideoDetailActivity$21(final VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Once the page is destroyed, a late failure does nothing.
		if (this.activity.destroyed) {
			return;
		}

		this.activity.loadingDialog.dismiss();

		// Here a failed request closes the page after the toast, rather than only dismissing the
		// dialog.
		ColorToast.showLong("服务器连接失败，请稍后再试");

		this.activity.finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// super.onStart still runs for a destroyed page; only the dialog is skipped.
		if (this.activity.destroyed) {
			return;
		}

		this.activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (this.activity.destroyed) {
			return;
		}

		this.activity.loadingDialog.dismiss();

		Gson gson = new Gson();
		// The full generic Type lets Gson fill the VideoDetail nested in Result.
		Type type = new VideoDetailActivity$21$1(this).getType();
		Result<VideoDetail> result = gson.fromJson(responseInfo.result, type);
		// The code field is not checked here, unlike the first load; a reply without a result
		// closes the page like a failed reload.
		if (result == null || result.getResult() == null) {
			ColorToast.showLong("服务器连接失败，请稍后再试");
			this.activity.finish();
			return;
		}
		// Replaces the detail the other listeners read, so favourite and share clicks use the
		// refreshed data from now on.
		this.activity.videoDetail = result.getResult();

		if (this.activity.videoDetail.getCommentflag() == 0
				&& this.activity.videoDetail.getCommentedflag() == 0) {
			this.activity.dianpingButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.dianpingButton.setVisibility(View.GONE);
		}

		// Only visibility changes here; the product image and its listener keep what the first
		// load set.
		if (this.activity.videoDetail.getProduct() != null) {
			this.activity.imageLayout.setVisibility(View.VISIBLE);
		} else {
			this.activity.imageLayout.setVisibility(View.GONE);
		}

		if ((this.activity.videoDetail.getLabletotal() != null && this.activity.videoDetail
				.getLabletotal().size() > 0)
				|| this.activity.videoDetail.getStar() != 0) {
			this.activity.reviewLayout.setVisibility(View.VISIBLE);

			this.activity.starBar.setIntegerMark(false);
			this.activity.starBar.setStarMark((float) this.activity.videoDetail.getStar());

			this.activity.starText.setText(NumberFormatUtils.formatOneDecimal(this.activity
					.videoDetail.getStar()));

			if (this.activity.videoDetail.getLabletotal() != null
					&& this.activity.videoDetail.getLabletotal().size() > 0) {
				this.activity.reviewLabelLayout.setVisibility(View.VISIBLE);
				// Clearing first means each reload shows only the current tally labels.
				this.activity.reviewLabelLayout.removeAllViews();

				for (VideoDetail.ReviewLabel label : this.activity.videoDetail
						.getLabletotal()) {
					ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					TextView tv = new TextView(this.activity);
					tv.setText(label.getLabelname() + "  " + label.getCount());
					

					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					tv.setPadding(20, 15, 20, 15);

					// Type 1 labels are grey on bg_lable_bad; other types are orange on
					// bg_lable_select.
					if (label.getType() == 1) {
						tv.setTextColor(Color.rgb(153, 153, 153));						
						tv.setBackgroundResource(R.drawable.bg_lable_bad);
					} else {
						
						tv.setTextColor(Color.rgb(255, 142, 59));						
						tv.setBackgroundResource(R.drawable.bg_lable_select);
					}

					tv.setLayoutParams(mp);

					this.activity.reviewLabelLayout.addView(tv);
				}
			} else {
				this.activity.reviewLabelLayout.setVisibility(View.GONE);
				this.activity.reviewLayout.setVisibility(View.VISIBLE);
			}
		} else {
			this.activity.reviewLayout.setVisibility(View.GONE);
		}

		this.activity.headerTitleText.setText(this.activity.videoDetail.getVideo().getVideotitle());

		if (this.activity.videoDetail.getRule() != null) {
			this.activity.guideTitleText.setText("答题攻略");
		}

		if (this.activity.videoDetail.getCollectflag().equals("0")) {
			this.activity.favoriteButton.setImageResource(R.drawable.icon_shoucang_gery);
			this.activity.favoriteButton.setOnClickListener(this.activity.playClickListener);

			this.activity.favoriteFullButton.setImageResource(R.drawable.icon_shoucang_gery);
			this.activity.favoriteFullButton.setOnClickListener(this.activity.playClickListener);
		} else {
			this.activity.favoriteButton.setImageResource(R.drawable.icon_shoucang);
			this.activity.favoriteButton.setOnClickListener(this.activity.backClickListener);

			this.activity.favoriteFullButton.setImageResource(R.drawable.icon_shoucang);
			this.activity.favoriteFullButton.setOnClickListener(this.activity.backClickListener);
		}

		if (!TextUtils.isEmpty(this.activity.videoDetail.getVideo().getQuestionstrategy())) {
			this.activity.guideText.setText(this.activity.videoDetail.getVideo().getQuestionstrategy());
		}

		this.activity.labelTitleText.setText(this.activity.videoDetail.getVideo().getVideosubtitle());

		this.activity.headTitleText.setText("视频详情");

		// 视频标签
		if (this.activity.videoDetail.getLabel() != null && this.activity.videoDetail.getLabel().size() > 0) {
			// Old tags are cleared before rebuilding, or each reload would append them again.
			this.activity.labelLayout.removeAllViews();
			for (VideoDetail.Label label : this.activity.videoDetail.getLabel()) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				TextView tv = new TextView(this.activity);
				tv.setText(label.getLabeltitle());
				tv.setTextColor(Color.rgb(102, 102, 102));

				lp.leftMargin = 20;
				lp.rightMargin = 20;

				tv.setLayoutParams(lp);

				this.activity.labelLayout.addView(tv);
			}
		}

		this.activity.detailsText.setText(this.activity.videoDetail.getVideo().getVideodesc());

		// A non-empty list shows the section and puts a fresh adapter and click handler on the
		// grid.
		if (this.activity.videoDetail.getVideos() != null && this.activity.videoDetail.getVideos().size() > 0) {
			this.activity.videosTitleText.setVisibility(View.VISIBLE);
			this.activity.lineVideosView.setVisibility(View.VISIBLE);
			this.activity.lineVideos1View.setVisibility(View.VISIBLE);
			this.activity.videosGrid.setVisibility(View.VISIBLE);

			VideoAdapter videoAdapter = new VideoAdapter<>(this.activity,
					this.activity.videoDetail.getVideos(), 1);
			this.activity.videosGrid.setAdapter(videoAdapter);
			this.activity.videosGrid.setOnItemClickListener(new VideoDetailActivity$21$2(this));
		} else {
			// With no related videos, all four section views are hidden, which removes a grid left
			// over from an earlier load.
			this.activity.videosTitleText.setVisibility(View.GONE);
			this.activity.lineVideosView.setVisibility(View.GONE);
			this.activity.lineVideos1View.setVisibility(View.GONE);
			this.activity.videosGrid.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTokenRemove() {
		if (this.activity.destroyed) {
			return;
		}

		// This path only dismisses the dialog and leaves the page open.
		this.activity.loadingDialog.dismiss();
	}

	final VideoDetailActivity activity;
}
