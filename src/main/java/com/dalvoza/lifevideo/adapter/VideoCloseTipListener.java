/*
 * Hides a row's tip panel at once when its close button is tapped and clears the item's isshow
 * flag, casting to Home for adapter type 0 and to VideoItem otherwise, so rebinds keep the panel
 * hidden.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;

import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.bean.VideoItem;

//手动点击隐藏
final class VideoCloseTipListener implements View.OnClickListener {
	final VideoListAdapter owner;
	final VideoViewHolder holder;
	final int position;
    VideoCloseTipListener(VideoListAdapter adapter, VideoViewHolder holders,int pos) { 
    	owner = adapter; holder = holders; position = pos;  
    }
    public void onClick(View v) {
        holder.tipLayout.setVisibility(View.GONE);
        if(owner.type == 0){//home
        	((Home)(owner.items.get(position))).isshow = false;
        }else{
        	((VideoItem)(owner.items.get(position))).isshow = false;
        }
    }
}
