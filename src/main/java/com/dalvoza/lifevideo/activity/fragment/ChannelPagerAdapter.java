/*
 * Pages the ChannelFragment's ChannelPage objects. The page count comes from the channel list in
 * the given ChannelResult, so fragment.pages and fragment.titles need at least that many entries.
 * destroyItem only detaches a page's view from the container. The ChannelPage keeps that view, so
 * paging back reattaches it without rebuilding.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalvoza.lifevideo.bean.ChannelResult;
import com.dalvoza.lifevideo.channel.ChannelPage;

class ChannelPagerAdapter extends PagerAdapter{
	final ChannelFragment fragment;
	private ChannelResult channelResult;
	public ChannelPagerAdapter(ChannelFragment fragment2, ChannelResult channelResult) {
		fragment = fragment2;
		
		this.channelResult = channelResult;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return this.channelResult.getResult().channel.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragment.titles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ChannelPage page = fragment.pages.get(position);
		View view = page.getView();
		// A page builds its view and sets up its list only on first display. Later instantiations
		// reuse the view that getView() returns.
		if (view == null) {
			view = page.createView();
			page.setupList();
		}
		container.addView(view);
		return view;
	}
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
