/*
 * Opens a new detail screen for a video tapped in a list, first pausing the current video if it is
 * playing and storing its position.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvoza.lifevideo.bean.VideoItem;

class VideoDetailActivity$20$3
        implements AdapterView.OnItemClickListener {
    final VideoDetailActivity$20 outer;

    VideoDetailActivity$20$3(VideoDetailActivity$20 outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The null check comes first, so isPlaying is never called on a missing view. keepPlaying
        // and seekPosition are set only when something was actually playing.
        if ((this.outer.activity.videoView != null) && (this.outer.activity.videoView.isPlaying()))
        {
            this.outer.activity.keepPlaying = true;
            this.outer.activity.playButton.setVisibility(View.VISIBLE);
            this.outer.activity.videoView.pause();
            this.outer.activity.seekPosition = this.outer.activity.videoView.getCurrentPosition();
        }
        // position indexes straight into videoDetail.getVideos(), so list rows must line up with
        // that list.
        VideoItem item = (VideoItem)this.outer.activity.videoDetail.getVideos().get(position);
        Intent intent = new Intent(this.outer.activity, VideoDetailActivity.class);
        intent.putExtra("videoid", item.getVideoid());
        this.outer.activity.startActivity(intent);
    }
}
