/*
 * Reacts to each vertical scroll offset t reported by the page's MyScrollView. Over the first
 * threshold pixels it fades in the title bar, the back button's background, the title text and the
 * three section tabs. It then highlights the tab of the section that has reached the title bar.
 * For campaigns with actionsort 1 it also slides the share button out while scrolling, and uses
 * the $4 handler to slide it back once scrolling stops.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.view.OnIntListener;

class VideoActivityDetailActivity$9 implements OnIntListener
{
	/**
	 * True from the start to the end of the slide-out, as set by $9$1, so a running slide is not
	 * restarted.
	 */
	boolean animating;
	TranslateAnimation animation;
	final Drawable background;
	final ImageView cover;
	final VideoActivityDetailActivity activity;
	final RelativeLayout layout;
	final TextView subtitleView;
	final int threshold;
	final TextView titleView;
	final TextView goView;

	VideoActivityDetailActivity$9(VideoActivityDetailActivity owner, RelativeLayout titleBar, ImageView backButton, TextView titleText, TextView videoTab, TextView orderTab, int fadeHeight, Drawable backDrawable)
	{
		activity = owner;
		layout = titleBar;
		cover = backButton;
		titleView = titleText;
		subtitleView = videoTab;
		goView = orderTab;
		threshold = fadeHeight;
		background = backDrawable;
		// A single slide-out animation that moves 150 px to the right is built once and reused on
		// every start.
		animation = new TranslateAnimation(0, 150, 0, 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onInt(int t)
	{
		// At the top, or when overscrolled, everything in the bar is fully transparent and the
		// back button uses its default resource.
		if (t <= 0)
		{
			layout.setBackgroundColor(Color.argb((int) 0, 249, 190, 0));
			cover.setBackgroundResource(R.drawable.bg_activity_back);
			titleView.setTextColor(Color.argb((int) 0, 255, 255, 255));
			subtitleView.setAlpha(0);
			activity.tvGotoAward.setAlpha(0);
			goView.setAlpha(0);
		} else if (t > 0 && t <= threshold)
		{
			// Example: with threshold 400 and t 100, scale is 0.25 and alpha 63.75, so the bar and
			// the title text get alpha 63, the back drawable gets 191, and each tab gets 0.15.
			float scale = (float) t / threshold;
			float alpha = 255 * scale;
			background.setAlpha((int) (255 - alpha));
			cover.setBackground(background);
			titleView.setTextColor(Color.argb((int) alpha, 255, 255, 255));
			layout.setBackgroundColor(Color.argb((int) alpha, 249, 190, 0));
			subtitleView.setAlpha(scale * 0.6f);
			activity.tvGotoAward.setAlpha(scale * 0.6f);
			goView.setAlpha(scale * 0.6f);
		} else
		{
			// Past threshold the bar is opaque and the tabs rest at 0.6 alpha.
			layout.setBackgroundColor(Color.argb((int) 255, 249, 190, 0));
			background.setAlpha(0);
			cover.setBackground(background);
			titleView.setTextColor(Color.argb((int) 255, 255, 255, 255));
			subtitleView.setAlpha(0.6f);
			activity.tvGotoAward.setAlpha(0.6f);
			goView.setAlpha(0.6f);
		}

		// 高亮当前滚动到的区域对应的导航项
		int matchLineHeight = DensityUtils2.dip2px(activity, 85);
		// A section counts as current once t reaches its container's top minus 85 dp, and the tab
		// jumps in $13, $14 and $2 stop 80 dp above that top. When t falls in none of the ranges,
		// the alphas from the fade step remain.
		if (t >= ((ViewGroup) activity.rlVideos.getParent()).getTop() - matchLineHeight && t <= ((ViewGroup) activity.tvAwardTitle.getParent()).getTop() - matchLineHeight)
		{
			subtitleView.setAlpha(1f);
			activity.tvGotoAward.setAlpha(0.6f);
			goView.setAlpha(0.6f);
		} else if (t >= ((ViewGroup) activity.tvAwardTitle.getParent()).getTop() - matchLineHeight && t <= ((ViewGroup) activity.ivRefresh.getParent()).getTop() - matchLineHeight)
		{
			subtitleView.setAlpha(0.6f);
			activity.tvGotoAward.setAlpha(1f);
			goView.setAlpha(0.6f);
		} else if (t > ((ViewGroup) activity.ivRefresh.getParent()).getTop() - matchLineHeight)
		{
			subtitleView.setAlpha(0.6f);
			activity.tvGotoAward.setAlpha(0.6f);
			goView.setAlpha(1f);
		}

		// detail stays null until the first load succeeds, so nothing below runs before then.
		if (activity.detail != null && activity.detail.getActionsort() == 1)
		{
			Message msg = new Message();
			msg.arg1 = t;
			msg.what = 0;
			// Clearing pending messages before sending keeps only the newest offset queued, so $4
			// acts once, 300 ms after the last scroll event.
			activity.handler.removeMessages(0);
			activity.handler.sendMessageDelayed(msg, 300);

			// $4 compares msg.arg1 with this value, so only the message carrying the latest offset
			// matches.
			activity.lastScrollY = t;
			// The slide starts only when none is running and the handler has re-armed it; the
			// listener is replaced on each start.
			if (!animating && activity.animationEnabled)
			{
				animation.setDuration(200);
				animation.setFillAfter(true);
				animation.setAnimationListener(new VideoActivityDetailActivity$9$1(this));
				activity.llImg.startAnimation(animation);
			}
		}
	}
}
