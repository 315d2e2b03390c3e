/*
 * A Runnable that advances the slideshow by one item and signals its handler, skipping the step
 * while the user is touching the view.
 */
package com.dalvoza.lifevideo.view;

class SlideShowTask implements Runnable {
	final SlideShowView slideShow;

	SlideShowTask(SlideShowView slideShow) {
		this.slideShow = slideShow;
	}

	@Override
	public void run() {
		synchronized (slideShow.viewPager) {
			if (slideShow.userTouching) {
				return;
			}
			// Wraps at the end, e.g. item 4 of 5 becomes 0.
			slideShow.currentItem = (slideShow.currentItem + 1)
					% slideShow.imageViews.size();
			slideShow.handler.obtainMessage().sendToTarget();
		}
	}
}
