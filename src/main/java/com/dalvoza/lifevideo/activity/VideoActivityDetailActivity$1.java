/*
 * Serves the activity's fragments list to a ViewPager as its pages. getCount and getItem both read
 * that list each time they are called, so the list must be filled before this adapter is attached.
 */
package com.dalvoza.lifevideo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class VideoActivityDetailActivity$1 extends FragmentPagerAdapter{

    final VideoActivityDetailActivity activity;

    VideoActivityDetailActivity$1(VideoActivityDetailActivity owner, FragmentManager fragmentManager)
    {
      super(fragmentManager);
      activity = owner;
    }

    public int getCount()
    {
      return activity.fragments.size();
    }

    public Fragment getItem(int position)
    {
      return (Fragment)activity.fragments.get(position);
    }
  }
