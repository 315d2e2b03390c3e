package com.dalvoza.lifevideo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Serves the two ranking fragments that are built in initPages.
 */
class VideoActivityDetailActivity$1 extends FragmentPagerAdapter{

    final VideoActivityDetailActivity activity;

    VideoActivityDetailActivity$1(VideoActivityDetailActivity paramVideoActivityDetailActivity, FragmentManager paramFragmentManager)
    {
      super(paramFragmentManager);
      activity = paramVideoActivityDetailActivity;
    }

    public int getCount()
    {
      // The fragments list must be set before this adapter is attached.
      return activity.fragments.size();
    }

    public Fragment getItem(int paramInt)
    {
      return (Fragment)activity.fragments.get(paramInt);
    }
  }
