/*
 * Click handler for the related-video grid built in VideoDetailActivity$21. It pauses any playing
 * video, then opens a new detail page for the tapped item.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvoza.lifevideo.bean.VideoItem;

class VideoDetailActivity$21$2 implements AdapterView.OnItemClickListener {

	VideoDetailActivity$21$2(VideoDetailActivity$21 callback) {
		this.callback = callback;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While the video plays, the click pauses it, sets keepPlaying, shows the play button and
		// saves the current position in seekPosition.
		if ((this.callback.activity.videoView != null)
				&& (this.callback.activity.videoView.isPlaying())) {
			this.callback.activity.keepPlaying = true;
			this.callback.activity.playButton.setVisibility(View.VISIBLE);

			this.callback.activity.videoView.pause();

			this.callback.activity.seekPosition = this.callback.activity.videoView.getCurrentPosition();
		}

		// The position indexes the same list that was given to the grid's adapter, so each item
		// must be a VideoItem.
		VideoItem item = (VideoItem) this.callback.activity.videoDetail.getVideos().get(
				position);
		// A new VideoDetailActivity is started with the chosen id under "videoid"; the current
		// page stays on the back stack.
		Intent i = new Intent(this.callback.activity, VideoDetailActivity.class);
		i.putExtra("videoid", item.getVideoid());
		this.callback.activity.startActivity(i);
	}

	final VideoDetailActivity$21 callback;
}
