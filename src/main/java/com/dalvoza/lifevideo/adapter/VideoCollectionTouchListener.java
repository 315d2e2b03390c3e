/*
 * Turns a finger lift on a collected video row into either a tap or a swipe decision. ACTION_DOWN
 * records the scroll offset. On ACTION_UP, an unchanged offset opens the video, a scroll past half
 * the delete button opens the row, and anything else snaps it shut. Only the lift is consumed, so
 * the scroll view still handles dragging.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.dalvoza.lifevideo.activity.VideoActionDetailActivity;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;

class VideoCollectionTouchListener implements OnTouchListener {
	
	/**
	 * Scroll offset at the last ACTION_DOWN, compared against the offset on ACTION_UP.
	 */
	private int downScrollX;
	
	final VideoCollectionAdapter adapter;
	final VideoCollectionHolder holder;
	final int pos;
	
	VideoCollectionTouchListener(VideoCollectionAdapter adapter, VideoCollectionHolder holder, int pos) {
		this.adapter = adapter;
		this.holder = holder;
		this.pos = pos;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int width = holder.deleteButton.getWidth();
				int scrollX_up = holder.scrollView.getScrollX();
				
				// an unchanged scroll position means a tap, not a swipe
				if(scrollX_up == downScrollX){
					Intent intent;
					// A video with a non-empty action id opens the action detail screen with both
					// ids; any other opens the plain detail screen with only the video id.
					if(!TextUtils.isEmpty(adapter.videos.get(pos).getActionid())){
						intent = new Intent(adapter.activity, VideoActionDetailActivity.class);
						intent.putExtra("videoid", adapter.videos.get(pos).getVideoid());
						intent.putExtra("actionid", adapter.videos.get(pos).getActionid());
					} else {
						intent = new Intent(adapter.activity, VideoDetailActivity.class);
						intent.putExtra("videoid", adapter.videos.get(pos).getVideoid());
					}
					
					adapter.activity.startActivity(intent);
				}
				else
				if(scrollX_up > width/2){															
					if(adapter.openHolder != null){
						adapter.openHolder.scrollView.smoothScrollTo(0, 0);
					}
					
					holder.scrollView.smoothScrollTo(width, 0);
					adapter.openHolder = holder;
					
				}else{
					holder.scrollView.smoothScrollTo(0, 0);
				}
			// Returning true stops the scroll view from handling the lift itself.
			return true;
			case MotionEvent.ACTION_DOWN:
				// There is no break, so execution falls into default and returns false, and the
				// scroll view still receives the down event.
				downScrollX = holder.scrollView.getScrollX();
			default:
			break;
		}

		return false;
	}	
	
}
