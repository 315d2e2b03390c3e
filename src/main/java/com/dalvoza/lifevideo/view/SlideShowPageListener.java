/*
 * Page listener that updates the slideshow background and records the selected page as current;
 * the scroll callbacks do nothing.
 */
package com.dalvoza.lifevideo.view;

import android.support.v4.view.ViewPager;

class SlideShowPageListener implements ViewPager.OnPageChangeListener {
	final SlideShowView slideShow;
	boolean scrolling;

	SlideShowPageListener(SlideShowView slideShow) {
		this.slideShow = slideShow;
		this.scrolling = false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The modulo maps a page onto the image count, e.g. page 7 with 5 images gives 2. An empty
		// imageUris list throws ArithmeticException.
		slideShow.setImageBackground(position % slideShow.imageUris.size());
		slideShow.currentItem = position;
	}
}
