/*
 * Runnable that lays out VideoDetailActivity for full-screen playback, acting only when the
 * requested orientation is already landscape. It stretches the video's container to the screen
 * size and hides the system bars. It also swaps the full-screen button to its exit icon, shows the
 * video title and the full-screen bars, and hides the detail layout.
 */
package com.dalvoza.lifevideo.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.DisplayUtils;

class VideoDetailActivity$3 implements Runnable {
	final VideoDetailActivity activity;
	
	VideoDetailActivity$3(final VideoDetailActivity activity) {
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() {
		if (this.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// The cast expects the video view's parent to be a RelativeLayout inside a
			// LinearLayout. The requestLayout call below applies the new size.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout) this.activity.videoView
				.getParent())
			.getLayoutParams();
			params.height = DisplayUtils.getScreenHeight(this.activity);
			params.width = DisplayUtils.getScreenWidth(this.activity);
			// This work only for android 4.4+
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// On KitKat and later, the title bar's top margin is set to 0 and sticky immersive
				// mode is used, so the bars reappear only briefly after a swipe. Older versions
				// get only the plain full-screen flag.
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
					.setSystemUiVisibility(View
							.SYSTEM_UI_FLAG_FULLSCREEN);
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
