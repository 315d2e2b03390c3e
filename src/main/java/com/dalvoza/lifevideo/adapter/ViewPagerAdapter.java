/*
 * Pages a fixed list of prebuilt views, adding the view at a position when it is instantiated and
 * removing it when destroyed. The view itself serves as the page key. It uses the View-container
 * callbacks and casts the container to ViewPager. saveState returns null and restoreState does
 * nothing, so no pager state is kept across recreation.
 */
package com.dalvoza.lifevideo.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public ViewPagerAdapter(ArrayList<View> view) {
		this.views = view;
	}

	/**
	 * The container must be a ViewPager, or the cast throws.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {}              

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps the PagerAdapter default of POSITION_UNCHANGED, so notifyDataSetChanged does not
		// rebuild pages already created.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {}
}
