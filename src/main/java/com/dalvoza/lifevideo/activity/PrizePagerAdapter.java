package com.dalvoza.lifevideo.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalvoza.lifevideo.channel.PrizePage;

class PrizePagerAdapter extends PagerAdapter
{
    public PrizePagerAdapter(PrizeActivity paramPrizeActivity)
    {
        activity = paramPrizeActivity;
    }

    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
    {
        paramViewGroup.removeView((View)paramObject);
    }

    public int getCount()
    {
        // Fixed at two pages; titles and pages in the activity must each hold at least two
        // entries.
        return 2;
    }

    public CharSequence getPageTitle(int paramInt)
    {
        return (CharSequence)activity.titles.get(paramInt);
    }

    public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
    {
        PrizePage cachePage = (PrizePage)activity.pages.get(paramInt);
        View view = cachePage.getView();
        // Data is reloaded each time a page is instantiated, including when the pager recreates a
        // page after swiping away.
        cachePage.loadData();
        paramViewGroup.addView(view);
        return view;
    }

    public boolean isViewFromObject(View paramView, Object paramObject)
    {
        if (paramView == paramObject)
            return true;
        else
            return false;
    }
    
    final PrizeActivity activity;
}
