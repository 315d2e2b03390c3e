/*
 * Takes the server's reply for one video's details and fills the whole detail screen from it.
 * onStart shows the activity's loading dialog. onFailure and onTokenRemove dismiss it, and so does
 * onSuccess unless the activity is already destroyed. onSuccess parses the JSON into
 * Result<VideoDetail> and stores the detail on the activity, where the click listeners wired here
 * read it later. It then sets section visibility, builds the label views, picks a stream URL for
 * the saved clarity and hands it to videoView. All state lives in the activity's fields; this
 * callback keeps only the activity reference.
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
import com.dalvoza.lifevideo.adapter.VideoAdapter;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.VideoDetail;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

class VideoDetailActivity$20 extends RequestCallBack<String> {

	VideoDetailActivity$20(final VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A failed request only closes the dialog, so the page stays open without filled content.
		this.activity.loadingDialog.dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog is shown after the library's own start handling has run.
		this.activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// If the page was destroyed while the request was in flight, none of its views are
		// touched, not even the dialog.
		if (this.activity.destroyed)
			return;

		this.activity.loadingDialog.dismiss();

		Gson gson = new Gson();
		// Gson needs a full generic Type here rather than a Class, so the nested VideoDetail
		// inside Result is filled in too.
		Type type = new VideoDetailActivity$20$1(this).getType();
		Result<VideoDetail> result = gson.fromJson(responseInfo.result, type);

		// The play button is wired before the code check, so it already has its listener even when
		// the page then closes.
		this.activity.playButton.setOnClickListener(this.activity);

		// Stored on the activity because the favourite, share and grid listeners read the video id
		// and lists from this field later.
		this.activity.videoDetail = result.getResult();

		// Any code other than "1" closes the page and shows the server's msg; none of the view
		// setup below runs.
		if (!this.activity.videoDetail.getCode().equals("1")) {

			this.activity.finish();

			ColorToast.showLong(result.getMsg());

			return;
		}

		// dianpingButton shows only when both flags are 0; a non-zero value in either one hides
		// it.
		if (this.activity.videoDetail.getCommentflag() == 0
				&& this.activity.videoDetail.getCommentedflag() == 0)
			this.activity.dianpingButton.setVisibility(View.VISIBLE);
		else
			this.activity.dianpingButton.setVisibility(View.GONE);

		// A newflag of 1 hides guidePrentLayout; any other value shows it.
		if (this.activity.videoDetail.getVideo().getNewflag() == 1)
			this.activity.guidePrentLayout.setVisibility(View.GONE);
		else
			this.activity.guidePrentLayout.setVisibility(View.VISIBLE);

		// The product block, its click listener, its image and the scroll callbacks are set up
		// only when a product exists.
		if (this.activity.videoDetail.getProduct() != null) {
			this.activity.imageLayout.setVisibility(View.VISIBLE);
			final ObservableScrollView scrollView = (ObservableScrollView) activity
					.findViewById(R.id.sv_body);
			this.activity.goodsImage.setOnClickListener(new VideoDetailActivity$20$4(this));
			ImageLoader.getInstance().displayImage(
					this.activity.videoDetail.getProduct().getPimg(),
					this.activity.goodsImage, this.activity.placeholderOptions);

			// Scroll callbacks are registered only in this branch, so without a product the scroll
			// view keeps whatever callbacks it had.
			scrollView
					.setScrollViewCallbacks(new VideoDetailActivity$20$5(this));
		} else {
			this.activity.imageLayout.setVisibility(View.GONE);
		}

		// The review block shows if there are tally labels or a non-zero star score; a score with
		// no labels hides only the label row in the inner else branch.
		if ((this.activity.videoDetail.getLabletotal() != null && this.activity.videoDetail
				.getLabletotal().size() > 0)
				|| this.activity.videoDetail.getStar() != 0) {
			this.activity.reviewLayout.setVisibility(View.VISIBLE);

			this.activity.starBar.setIntegerMark(false);
			// The star score is passed to starBar as a float, and starText shows the same score
			// formatted below.
			this.activity.starBar.setStarMark((float) this.activity.videoDetail.getStar());

			this.activity.starText.setText(NumberFormatUtils.formatOneDecimal(this.activity
					.videoDetail.getStar()));

			if (this.activity.videoDetail.getLabletotal() != null
					&& this.activity.videoDetail.getLabletotal().size() > 0) {
				this.activity.reviewLabelLayout.setVisibility(View.VISIBLE);

				// Each tally label becomes one TextView reading name, two spaces, count; for
				// example, a label "A" with count 3 shows "A  3".
				for (VideoDetail.ReviewLabel label : this.activity.videoDetail
						.getLabletotal()) {
					// Wrap-content params with no margins, so the spacing comes only from the
					// padding and background.
					ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					TextView tv = new TextView(this.activity);
					tv.setText(label.getLabelname() + "  " + label.getCount());

					// The size is in scaled pixels, but setPadding below takes raw pixels, so the
					// padding does not scale with screen density.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
					tv.setPadding(20, 15, 20, 15);

					// Type 1 gets grey text on bg_lable_bad; every other type gets orange text on
					// bg_lable_good.
					if (label.getType() == 1) {
						tv.setTextColor(Color.rgb(153, 153, 153));
						tv.setBackgroundResource(R.drawable.bg_lable_bad);
					} else {
						tv.setTextColor(Color.rgb(255, 142, 59));
						tv.setBackgroundResource(R.drawable.bg_lable_good);
					}

					tv.setLayoutParams(mp);

					// Views are appended to whatever children reviewLabelLayout already holds.
					this.activity.reviewLabelLayout.addView(tv);
				}
			} else {
				this.activity.reviewLabelLayout.setVisibility(View.GONE);
				this.activity.reviewLayout.setVisibility(View.VISIBLE);
			}
		} else {
			this.activity.reviewLayout.setVisibility(View.GONE);
		}

		this.activity.headerTitleText.setText(this.activity.videoDetail.getVideo()
				.getVideotitle());

		// The guide title changes only when a rule is present; otherwise it keeps its layout text.
		if (this.activity.videoDetail.getRule() != null)
			this.activity.guideTitleText.setText("答题攻略");

		this.activity.guideLayout.setOnClickListener(new VideoDetailActivity$20$6(this));

		// Collectflag "0" means not yet favourited: the grey icon is shown and a click goes to
		// collectClickListener, otherwise the filled icon and backClickListener.
		if (this.activity.videoDetail.getCollectflag().equals("0")) {
			this.activity.favoriteButton.setImageResource(R.drawable.icon_shoucang_gery);
			this.activity.favoriteButton.setOnClickListener(this.activity.collectClickListener);

			this.activity.favoriteFullButton
					.setImageResource(R.drawable.icon_shoucang_gery);
			this.activity.favoriteFullButton.setOnClickListener(this.activity.collectClickListener);
		} else {
			this.activity.favoriteButton.setImageResource(R.drawable.icon_shoucang);
			this.activity.favoriteButton.setOnClickListener(this.activity.backClickListener);

			this.activity.favoriteFullButton.setImageResource(R.drawable.icon_shoucang);
			this.activity.favoriteFullButton.setOnClickListener(this.activity.backClickListener);
		}

		// An empty strategy leaves guideText with its existing text.
		if (!TextUtils.isEmpty(this.activity.videoDetail.getVideo()
				.getQuestionstrategy()))
			this.activity.guideText.setText(this.activity.videoDetail.getVideo()
					.getQuestionstrategy());

		this.activity.labelTitleText.setText(this.activity.videoDetail.getVideo()
				.getVideosubtitle());

		this.activity.headTitleText.setText("视频详情");

		// 视频标签
		if (this.activity.videoDetail.getLabel() != null
				&& this.activity.videoDetail.getLabel().size() > 0) {
			// Each tag becomes a grey TextView with 20px side margins, appended to labelLayout.
			// Its LinearLayout params suit a LinearLayout parent.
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

		// Pick the stream for the saved clarity, falling back to the other qualities
		switch ((Integer) PrefsUtil.get(this.activity, "clarity", 3)) {
		// The stored "clarity" must be an Integer, and 3 is used when none is saved. Clarity 0
		// tries low, then normal, then higher.
		case 0:
			this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideolow();
			if (TextUtils.isEmpty(this.activity.videoUrl)) {
				this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideonormal();
			}

			if (TextUtils.isEmpty(this.activity.videoUrl)) {
				this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideohigher();
			}
			break;
		// Clarity 1 tries normal, then higher, then low; for example, with normal and higher both
		// empty, the low URL is chosen.
		case 1:
			this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideonormal();
			if (TextUtils.isEmpty(this.activity.videoUrl)) {
				this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideohigher();
			}

			if (TextUtils.isEmpty(this.activity.videoUrl)) {
				this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideolow();
			}
			break;
		// Clarity 2 tries higher, then normal, then low.
		case 2:
			this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideohigher();
			if (TextUtils.isEmpty(this.activity.videoUrl)) {
				this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideonormal();
			}

			if (TextUtils.isEmpty(this.activity.videoUrl)) {
				this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideolow();
			}
			break;
		// Clarity 3 decides by network: on Wi-Fi it starts from higher and falls back downward,
		// otherwise it starts from low and falls back upward.
		case 3:
			if (NetworkUtils.isWifi(this.activity)) {
				this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideohigher();
				
				if (TextUtils.isEmpty(this.activity.videoUrl)) {
					this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideonormal();
				}
				if (TextUtils.isEmpty(this.activity.videoUrl)) {
					this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideolow();
				}
			} else {
				this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideolow();
				if (TextUtils.isEmpty(this.activity.videoUrl)) {
					this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideonormal();
				}
				if (TextUtils.isEmpty(this.activity.videoUrl)) {
					this.activity.videoUrl = this.activity.videoDetail.getVideo().getVideohigher();
				}
			}
			break;
		// Any other stored value leaves videoUrl as it was before this reply.
		default:
			break;
		}

		this.activity.dianpingButton.setOnClickListener(new VideoDetailActivity$20$7(this));

		this.activity.shareFullButton.setOnClickListener(new VideoDetailActivity$20$8(this));

		this.activity.shareButton.setOnClickListener(new VideoDetailActivity$20$9(this));

		// The cover image loads whether or not a playable URL was found.
		ImageLoader.getInstance().displayImage(
				this.activity.videoDetail.getVideo().getVideopic(),
				this.activity.coverImage, this.activity.coverOptions);

		// Only a non-empty URL reaches videoView and shows the buffering indicator; otherwise a
		// toast tells the user instead.
		if (!TextUtils.isEmpty(this.activity.videoUrl)) {
			Uri uri = Uri.parse(this.activity.videoUrl);
			this.activity.videoView.setVideoURI(uri);
			this.activity.videoView.requestFocus();

			this.activity.bufferProgress.setVisibility(View.VISIBLE);
		} else {
			ColorToast.showLong("该视频无法播放");
		}

		// The player listeners are attached even when no URL was set.
		this.activity.videoView.setOnPreparedListener(new VideoDetailActivity$20$10(this));

		this.activity.videoView.setOnCompletionListener(new VideoDetailActivity$20$11(this));

		this.activity.videoView.setOnErrorListener(new VideoDetailActivity$20$2(this));

		this.activity.videoView.setOnTouchListener(this.activity.videoTouchListener);

		// The related-video section is made visible only when the list is non-empty; with no else
		// branch, it otherwise keeps its current visibility.
		if (this.activity.videoDetail.getVideos() != null
				&& this.activity.videoDetail.getVideos().size() > 0) {
			this.activity.videosTitleText.setVisibility(View.VISIBLE);
			this.activity.lineVideosView.setVisibility(View.VISIBLE);
			this.activity.lineVideos1View.setVisibility(View.VISIBLE);
			this.activity.videosGrid.setVisibility(View.VISIBLE);

			VideoAdapter videoAdapter = new VideoAdapter<>(this.activity,
					this.activity.videoDetail.getVideos(), 1);
			this.activity.videosGrid.setAdapter(videoAdapter);
			this.activity.videosGrid.setOnItemClickListener(new VideoDetailActivity$20$3(this));
		}
	}

	@Override
	public void onTokenRemove() {
		// This path only dismisses the dialog, without a toast or closing the page.
		this.activity.loadingDialog.dismiss();
	}

	/**
	 * The activity whose fields this callback reads and writes.
	 */
	final VideoDetailActivity activity;
}
