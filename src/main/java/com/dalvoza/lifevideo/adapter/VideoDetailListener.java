/*
 * Opens VideoDetailActivity for the tapped row from the adapter's context, passing the item's
 * video id under the "videoid" extra.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.bean.VideoItem;

//点击跳到详情
final class VideoDetailListener implements View.OnClickListener {
	final VideoListAdapter owner;
	final int position;
    /**
     * The position is fixed when VideoListAdapter binds the row, which creates a new listener on
     * every bind.
     */
    VideoDetailListener(VideoListAdapter adapter, int pos) { owner = adapter; position = pos; }
    /**
     * Type 0 rows are Home items, the rest VideoItem.
     */
    public void onClick(View v) {
    	Intent intent = new Intent(owner.context, VideoDetailActivity.class);
    	intent.putExtra("videoid", owner.type == 0 ? ((Home)(owner.items.get(position))).getVideoid()
    			: ((VideoItem)(owner.items.get(position))).getVideoid());
        owner.context.startActivity(intent);
    }
}
