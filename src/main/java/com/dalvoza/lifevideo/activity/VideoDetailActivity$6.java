/*
 * Click handler for the full-screen button. It switches VideoDetailActivity between portrait and
 * landscape, based on the orientation currently requested. Leaving landscape restores a
 * fixed-height container, clears the title, shows the detail layout and hides the full-screen
 * bars. Entering landscape repeats the steps of the full-screen Runnable: it sizes the container
 * to the whole screen, hides the system bars and shows the full-screen title and control bars.
 */
package com.dalvoza.lifevideo.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.DisplayUtils;

class VideoDetailActivity$6 implements View.OnClickListener {
	final VideoDetailActivity activity;
	
	VideoDetailActivity$6(final VideoDetailActivity activity) {
		super();
		this.activity=activity;
	}
	
	@Override
	public void onClick(final View v) {
		if (this.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout) this.activity.videoView
				.getParent())
			.getLayoutParams();
			// The portrait height is the value DensityUtils2.toPixels gives for 260, not a
			// measured size, while the width still follows the screen.
			params.height = DensityUtils2.toPixels(this.activity, 260.0F);
			params.width = DisplayUtils.getScreenWidth(this.activity);
			this.activity.videoTitleText
				.setText("");
			// From Lollipop on, the content is laid out behind transparent status and navigation
			// bars, and the title bar gets a 40-pixel top margin.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ViewGroup.MarginLayoutParams flagParams = (ViewGroup.MarginLayoutParams) this.activity.titleLayout
					.getLayoutParams();
				flagParams.topMargin = 40;
				this.activity.videoView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				this.activity
					.getWindow()
					.setNavigationBarColor(Color.TRANSPARENT);
				this.activity
					.getWindow()
					.setStatusBarColor(Color.TRANSPARENT);
			} else {
				// Earlier versions clear all system UI flags, which brings the bars back.
				this.activity.videoView
					.setSystemUiVisibility(0);
			}
			this.activity.videoView
				.requestLayout();
			this.activity.fullscreenButton
				.setBackgroundResource(R.drawable.icon_quanping);
			this.activity.detailLayout
				.setVisibility(View.VISIBLE);
			this.activity.fullscreenTitleBar
				.setVisibility(View.GONE);
			this.activity.fullscreenControlBar
				.setVisibility(View.GONE);
		} else {
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout) this.activity.videoView
				.getParent())
			.getLayoutParams();
			params.height = DisplayUtils.getScreenHeight(this.activity);
			params.width = DisplayUtils.getScreenWidth(this.activity);
			// This work only for android 4.4+
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// On KitKat and later, the title margin drops to 0 and sticky immersive full
				// screen is used. Older versions hide only the status bar, using the full-screen
				// flag.
				ViewGroup.MarginLayoutParams flagParams = (ViewGroup.MarginLayoutParams) this.activity.titleLayout
					.getLayoutParams();
				flagParams.topMargin = 0;
				this.activity.videoView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			} else {
				this.activity.videoView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
			this.activity.fullscreenButton
				.setBackgroundResource(R.drawable.icon_nonfullscreen);
			this.activity.videoView
				.requestLayout();

			// set title
			this.activity.videoTitleText
				.setText(this.activity.videoDetail
					.getVideo()
					.getVideotitle());
			this.activity.detailLayout
				.setVisibility(View.GONE);
			this.activity.fullscreenTitleBar
				.setVisibility(View.VISIBLE);
			this.activity.fullscreenControlBar
				.setVisibility(View.VISIBLE);
		}
	}

}
