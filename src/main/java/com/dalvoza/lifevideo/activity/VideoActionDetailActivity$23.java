/*
 * Handles the HTTP response that fills the video detail screen, keeping all its state in the
 * activity's fields. onStart shows the activity's loading dialog, and onSuccess, onFailure and
 * onTokenRemove each dismiss it. onSuccess parses the body and stores the detail on the activity.
 * It fills the review block, titles, collect icons, labels and description. It then picks a video
 * address by the saved clarity preference and hands it to the video view, along with click,
 * prepare, completion, error and touch listeners.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

class VideoActionDetailActivity$23 extends RequestCallBack<String> {
	/**
	 * The screen this callback reads and writes; every view and loaded value it touches is a field
	 * of this activity.
	 */
	final VideoActionDetailActivity	        activity;

	VideoActionDetailActivity$23(VideoActionDetailActivity detailActivity) {
		super();
		activity = detailActivity;
	}

	public void onFailure(HttpException e, String msg) {
		activity.loadingDialog.dismiss();
	}

	public void onStart() {
		super.onStart();
		// Shown on start and dismissed by onSuccess, onFailure and onTokenRemove, each of which
		// closes it first.
		activity.loadingDialog.show();
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.loadingDialog.dismiss();
		// Parses the raw JSON body into Result<ActivityDetail>, using the generic type from
		// VideoActionDetailActivity$23$1.getType().
		Result<ActivityDetail> result = new Gson().fromJson(responseInfo.result, new VideoActionDetailActivity$23$1(this).getType());
		// The code is read from the inner result; a response without a result object shows the
		// message and finishes.
		if ((result.getResult() == null) || !(result.getResult()).getCode().equals("1")) {
			ColorToast.showLong(result.getMsg());
			activity.finish();
			return;
		}
		// The play button gets the activity as its click listener only after the inner code has
		// passed as "1".
		activity.playButton.setOnClickListener(activity);
		// Kept on the activity because later handlers, such as the collect and cancel-collect
		// clicks, read the video id from it.
		activity.activityDetail = result.getResult();
		if (!activity.activityDetail.getCode().equals("1")) {
			activity.finish();
			ColorToast.showLong(result.getMsg());
			return;
		}
		// The review icon shows only when both getCommentflag() and getCommentedflag() return 0;
		// any other value in either hides it.
		if ((activity.activityDetail.getCommentflag() == 0) && (activity.activityDetail.getCommentedflag() == 0)) {
			activity.reviewIcon.setVisibility(View.VISIBLE);
		} else {
			activity.reviewIcon.setVisibility(View.GONE);
		}
		// 评论
		if (((activity.activityDetail.getLabletotal() != null) && (activity.activityDetail.getLabletotal().size() > 0)) || (activity.activityDetail.getStar() != 0.0)) {
			// Reached when there are labels or a non-zero star score; the star bar is set to allow
			// fractional marks and receives the score cast to float.
			activity.reviewLayout.setVisibility(View.VISIBLE);
			activity.starBar.setIntegerMark(false);
			activity.starBar.setStarMark((float) activity.activityDetail.getStar());
			activity.starText.setText(NumberFormatUtils.formatOneDecimal(activity.activityDetail.getStar()));
			if ((activity.activityDetail.getLabletotal() != null) && (activity.activityDetail.getLabletotal().size() > 0)) {
				activity.reviewLabelLayout.setVisibility(View.VISIBLE);
				for (ActivityDetail.ReviewLabel reviewLabel : activity.activityDetail.getLabletotal()) {
					// One wrap-content TextView per label, reading name, two spaces and count,
					// e.g. "A  3"; views are appended to reviewLabelLayout without removing
					// earlier ones.
					ViewGroup.MarginLayoutParams viewGroupLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
					TextView reviewView = new TextView(activity);
					reviewView.setText(reviewLabel.getLabelname() + "  " + reviewLabel.getCount());
					reviewView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					reviewView.setPadding(20, 15, 20, 15);
					// Only type 1 gets grey text with bg_lable_bad; every other type value gets
					// orange text with bg_lable_good.
					if (reviewLabel.getType() == 1) {
						reviewView.setTextColor(Color.rgb(153, 153, 153));
						reviewView.setBackgroundResource(R.drawable.bg_lable_bad);
					} else {
						reviewView.setTextColor(Color.rgb(255, 142, 59));
						reviewView.setBackgroundResource(R.drawable.bg_lable_good);
					}
					reviewView.setLayoutParams(viewGroupLayoutParams);
					activity.reviewLabelLayout.addView(reviewView);
				}
			} else {
				// Reached for a non-zero score with no labels: the whole review block is hidden,
				// so the score is not shown either.
				activity.reviewLabelLayout.setVisibility(View.GONE);
				activity.reviewLayout.setVisibility(View.GONE);
			}
		} else {
			activity.reviewLayout.setVisibility(View.GONE);
		}
		// From here on getVideo() is used without a null check, so the detail must carry a video
		// object.
		activity.titleView.setText(activity.activityDetail.getVideo().getVideotitle());
		if (activity.activityDetail.getRule() != null) {
			activity.guideTitleView.setText("答题攻略");
		}
		activity.guideLayout.setOnClickListener(new VideoActionDetailActivity$23$2(this));
		// Flag "0" gives collectIcon and collectFullIcon the grey image and the collect listener;
		// any other value gives the filled image and the cancel listener. The flag must be
		// non-null for this equals call.
		if (activity.activityDetail.getCollectflag().equals("0")) {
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
		if (!TextUtils.isEmpty(activity.activityDetail.getVideo().getQuestionstrategy())) {
			activity.guideView.setText(activity.activityDetail.getVideo().getQuestionstrategy());
		}
		activity.labelTitleView.setText(activity.activityDetail.getVideo().getVideosubtitle());
		activity.headTitleView.setText("视频详情");
		// 视频标签
		if ((activity.activityDetail.getLabel() != null) && (activity.activityDetail.getLabel().size() > 0)) {
			// Each video label becomes a grey TextView with 20-pixel left and right margins,
			// appended to labelLayout without clearing it first.
			for (ActivityDetail.Label label : activity.activityDetail.getLabel()) {
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView labelView = new TextView(activity);
				labelView.setText(label.getLabeltitle());
				labelView.setTextColor(Color.rgb(102, 102, 102));
				linearLayoutParams.leftMargin = 20;
				linearLayoutParams.rightMargin = 20;
				labelView.setLayoutParams(linearLayoutParams);
				activity.labelLayout.addView(labelView);
			}
		}
		activity.detailsView.setText(activity.activityDetail.getVideo().getVideodesc());
		// 按清晰度选择视频地址，取不到时依次降级
		switch ((Integer) PrefsUtil.get(activity, "clarity", 3)) {
			// Clarity defaults to 3. Each case tries three addresses in a fixed order, moving on
			// only when the current one is null or empty. For example, with clarity 1 and an empty
			// normal address the higher one is used, and if that is empty too, the low one. A
			// value outside 0 to 3 matches no case, and detailTitle keeps its earlier value.
			case 0:
				activity.detailTitle = activity.activityDetail.getVideo().getVideolow();
				if (TextUtils.isEmpty(activity.detailTitle))
					activity.detailTitle = activity.activityDetail.getVideo().getVideonormal();
				if (TextUtils.isEmpty(activity.detailTitle))
					activity.detailTitle = activity.activityDetail.getVideo().getVideohigher();
				break;
			case 1:
				activity.detailTitle = activity.activityDetail.getVideo().getVideonormal();
				if (TextUtils.isEmpty(activity.detailTitle))
					activity.detailTitle = activity.activityDetail.getVideo().getVideohigher();
				if (TextUtils.isEmpty(activity.detailTitle))
					activity.detailTitle = activity.activityDetail.getVideo().getVideolow();
				break;
			case 2:
				activity.detailTitle = activity.activityDetail.getVideo().getVideohigher();
				if (TextUtils.isEmpty(activity.detailTitle))
					activity.detailTitle = activity.activityDetail.getVideo().getVideonormal();
				if (TextUtils.isEmpty(activity.detailTitle))
					activity.detailTitle = activity.activityDetail.getVideo().getVideolow();
				break;
			case 3:
				// Case 3 depends on the network: on Wi-Fi the higher address is tried first, on
				// any other connection the low one.
				if (NetworkUtils.isWifi(activity)) {
					activity.detailTitle = activity.activityDetail.getVideo().getVideohigher();
					if (TextUtils.isEmpty(activity.detailTitle))
						activity.detailTitle = activity.activityDetail.getVideo().getVideonormal();
					if (TextUtils.isEmpty(activity.detailTitle))
						activity.detailTitle = activity.activityDetail.getVideo().getVideolow();
				} else {
					activity.detailTitle = activity.activityDetail.getVideo().getVideolow();
					if (TextUtils.isEmpty(activity.detailTitle))
						activity.detailTitle = activity.activityDetail.getVideo().getVideonormal();
					if (TextUtils.isEmpty(activity.detailTitle))
						activity.detailTitle = activity.activityDetail.getVideo().getVideohigher();
				}
				break;
		}
		activity.reviewIcon.setOnClickListener(new VideoActionDetailActivity$23$3(this));
		activity.moreIcon.setOnClickListener(new VideoActionDetailActivity$23$4(this));
		activity.shareIcon.setOnClickListener(new VideoActionDetailActivity$23$5(this));
		ImageLoader.getInstance().displayImage(activity.activityDetail.getVideo().getVideopic(), activity.coverImage, activity.imageOptions);
		// When every candidate address is empty, the video view gets no URI and only a toast is
		// shown; the listeners below are attached either way.
		if (!TextUtils.isEmpty(activity.detailTitle)) {
			Uri uri = Uri.parse(activity.detailTitle);
			activity.videoView.setVideoURI(uri);
			activity.videoView.requestFocus();
			activity.bufferProgress.setVisibility(View.VISIBLE);
		} else {
			ColorToast.showLong("该视频无法播放");
		}

		// 设置播放事件监听
		activity.videoView.setOnPreparedListener(new VideoActionDetailActivity$23$6(this));
		activity.videoView.setOnCompletionListener(new VideoActionDetailActivity$23$7(activity));
		activity.videoView.setOnErrorListener(new VideoActionDetailActivity$23$8(this));

		activity.videoView.setOnTouchListener(activity.touchListener);
	}

	@Override
	public void onTokenRemove() {
		// Closes the dialog only; the activity is not finished on this path.
		activity.loadingDialog.dismiss();
	}

}
