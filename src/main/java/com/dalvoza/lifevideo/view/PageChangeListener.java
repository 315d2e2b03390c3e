/*
 * Page callbacks for scroll state changes, scroll progress in pixels, and page selection.
 */
package com.dalvoza.lifevideo.view;

public interface PageChangeListener {
	void onPageScrollStateChanged(int state);

	void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels);

	void onPageSelected(int position);
}
