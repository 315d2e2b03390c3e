/*
 * Decides what a play record row does when the finger lifts, based on how far its scroll view has
 * moved. Other events are passed on, so the scroll view can still be dragged.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.dalvoza.lifevideo.activity.VideoDetailActivity;

class PlayRecordTouchListener implements OnTouchListener {
	
	final PlayRecordAdapter adapter;
	final PlayRecordHolder holder;
	final int pos;

	PlayRecordTouchListener(PlayRecordAdapter adapter, PlayRecordHolder holder, int pos) {
		this.adapter = adapter;
		this.holder = holder;
		this.pos = pos;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int width = holder.deleteButton.getWidth();
				int scrollX = holder.scrollView.getScrollX();
				// Past half the delete button's width the row opens fully, after the row recorded
				// in the shared parent holder is closed. With a 200 px button, a lift at 120 opens
				// the row to 200, while a lift at 80 snaps it back to 0.
				if(scrollX > width/2){															
					if(adapter.parent.holder != null){
						adapter.parent.holder.scrollView.smoothScrollTo(0, 0);
					}
					
					holder.scrollView.smoothScrollTo(width, 0);
					adapter.parent.holder = holder;
					
				}
				
				else
				if(scrollX == 0){
					// Only a row that has not scrolled at all counts as a tap, and it opens the
					// video's detail screen.
					Intent intent = new Intent(adapter.context, VideoDetailActivity.class);
					intent.putExtra("videoid", adapter.records.get(pos).getVideo().getVideoid());
					adapter.context.startActivity(intent);
				}
				else
				{
					holder.scrollView.smoothScrollTo(0, 0);
				}
			// Returning true stops the scroll view from handling the lift itself.
			return true;

		default:
			break;
		}

		return false;
	}	
	
}
