/*
 * Posted with a five-second delay, it clears the isshow flag of the captured row and calls
 * notifyDataSetChanged, so the next bind of that row hides its tip panel.
 */
package com.dalvoza.lifevideo.adapter;

import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.bean.VideoItem;

//5秒后隐藏提示
final class VideoHideTipTask implements Runnable {
	final VideoListAdapter owner;
    final int position;
    VideoHideTipTask(VideoListAdapter adapter, int pos) { owner = adapter; position = pos; }
    public void run() {
        if(owner.type == 0){//home
        	((Home)(owner.items.get(position))).isshow = false;
        }else{
        	((VideoItem)(owner.items.get(position))).isshow = false;
        }
        owner.notifyDataSetChanged();
    }
}
