/*
 * Pager adapter serving fragments from the given list. A null list counts as zero pages, and
 * getItem returns null when the list is null or empty.
 */
package com.dalvoza.lifevideo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return (fragments == null) ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments == null || fragments.size() == 0) {
			return null;
		}
		return fragments.get(position);
	}
}
