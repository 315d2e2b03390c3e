/*
 * Keeps the ViewPager sized to the selected ranking page and marks the matching tab. initPages
 * installs it. It also records currentPage, which $5$2, $6$2 and $7 read when they resize the
 * pager later.
 */
package com.dalvoza.lifevideo.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;

import com.dalvoza.lifevideo.R;

class VideoActivityDetailActivity$8 implements OnPageChangeListener
{
	final VideoActivityDetailActivity activity;

	VideoActivityDetailActivity$8(VideoActivityDetailActivity owner)
	{
		activity = owner;
	}

	public void onPageScrollStateChanged(int state)
	{
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	public void onPageSelected(int position)
	{
		// The height comes from the newly selected fragment, and currentPage is updated
		// afterwards.
		int i = activity.fragments.get(position).computeTotalHeight();
		ViewGroup.LayoutParams params = activity.viewPager.getLayoutParams();
		params.height = i;
		activity.viewPager.setLayoutParams(params);
		activity.currentPage = position;
		// Both tabs are first reset to their unselected images, then one of them gets its selected
		// image.
		activity.tvFastFinish.setBackgroundResource(R.drawable.pic_hypm_wx);
		activity.tvFastChain.setBackgroundResource(R.drawable.pic_phb_wx);
		switch (position)
		{
		case 0:
			activity.llAboveLabel.setVisibility(View.VISIBLE);
			activity.tvFastChain.setBackgroundResource(R.drawable.pic_phb_xz);
			return;
		case 1:
			activity.llAboveLabel.setVisibility(View.VISIBLE);
			activity.tvFastFinish.setBackgroundResource(R.drawable.pic_hypm_xz);
			return;
		// initPages adds just two pages, so any other position lands here and leaves both tabs
		// unselected.
		default:
			return;
		}
	}
}
