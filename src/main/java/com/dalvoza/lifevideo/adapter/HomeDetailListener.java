package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.activity.VideoActivityDetailActivity;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.bean.Activity;
import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.bean.VideoItem;

//点击跳到详情
final class HomeDetailListener implements View.OnClickListener {
	/**
	 * Opens the detail screen for the clicked row; type 2 goes to the activity screen with both
	 * videoid and actionid, type 1 reads a VideoItem and the rest a Home.
	 */
	final HomeListAdapter owner;
	final int position;
    HomeDetailListener(HomeListAdapter adapter, int pos) {
    	owner = adapter; position = pos;
    }
    public void onClick(View v) {
    	Intent intent = null;
    	if(owner.type == 2){//type=2限时活动
    		intent = new Intent(owner.context, VideoActivityDetailActivity.class);
    		intent.putExtra("videoid", ((Activity)(owner.items.get(position))).getVideoid());
    		intent.putExtra("actionid", ((Activity)(owner.items.get(position))).getActionid());
    	}else{
    		intent = new Intent(owner.context, VideoDetailActivity.class);
    		intent.putExtra("videoid", owner.type == 1 ? ((VideoItem)(owner.items.get(position))).getVideoid()
    				: ((Home)(owner.items.get(position))).getVideoid());
    	}
        owner.context.startActivity(intent);
    }
}
