package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.bean.VideoItem;

//点击跳到详情
final class VideoDetailListener implements View.OnClickListener {
	final VideoListAdapter owner;
	final int position;
    VideoDetailListener(VideoListAdapter adapter, int pos) { owner = adapter; position = pos; }
    /**
     * Always casts to VideoItem, so it fits type 1 lists only.
     */
    public void onClick(View v) {
    	Intent intent = new Intent(owner.context, VideoDetailActivity.class);
    	intent.putExtra("videoid", ((VideoItem)(owner.items.get(position))).getVideoid());
        owner.context.startActivity(intent);
    }
}
