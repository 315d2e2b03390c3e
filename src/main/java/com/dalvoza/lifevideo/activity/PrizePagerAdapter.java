/*
 * Shows two pages taken from the prize activity's pages list, titled from its titles list.
 * Instantiating a page fetches the cached page, asks it to load its data and adds its view to the
 * container. Destroying a page only removes the view. As a result, a page that is instantiated
 * again calls loadData again.
 */
package com.dalvoza.lifevideo.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalvoza.lifevideo.channel.PrizePage;

class PrizePagerAdapter extends PagerAdapter
{
    public PrizePagerAdapter(PrizeActivity owner)
    {
        activity = owner;
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    public int getCount()
    {
        // The count is fixed at 2, so pages and titles must each hold at least two entries, or get
        // throws for a missing index.
        return 2;
    }

    public CharSequence getPageTitle(int position)
    {
        return (CharSequence)activity.titles.get(position);
    }

    public Object instantiateItem(ViewGroup container, int position)
    {
        PrizePage cachePage = (PrizePage)activity.pages.get(position);
        View view = cachePage.getView();
        cachePage.loadData();
        container.addView(view);
        return view;
    }

    public boolean isViewFromObject(View view, Object object)
    {
        if (view == object)
            return true;
        else
            return false;
    }
    
    final PrizeActivity activity;
}
