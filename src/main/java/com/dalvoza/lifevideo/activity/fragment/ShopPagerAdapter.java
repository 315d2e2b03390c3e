/*
 * Pages the ShopFragment's ShopFragment2 category pages. The count comes from the taglist in the
 * given ShopingResult, so fragment.categoryViews and fragment.tagNames need at least that many
 * entries. destroyItem only removes the view from the container. The page object keeps it, so
 * returning to a page reattaches it instead of rebuilding it.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalvoza.lifevideo.bean.ShopingResult;
import com.dalvoza.lifevideo.channel.ShopFragment2;

class ShopPagerAdapter extends PagerAdapter{
	final ShopFragment fragment;
	private ShopingResult shopingResult;
	public ShopPagerAdapter(ShopFragment fragment, ShopingResult shopingResult2) {
		this.fragment = fragment;
		this.shopingResult = shopingResult2;
	}
	
	@Override    
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return shopingResult.getTaglist().size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragment.tagNames.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ShopFragment2 page = fragment.categoryViews.get(position);
		View view = page.getRootView();
		// Builds the page view and sets up pull-to-refresh only the first time this page is shown.
		if (view == null) {
			view = page.createView();
			page.setupPullRefresh();
		}
		container.addView(view);
		return view;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
