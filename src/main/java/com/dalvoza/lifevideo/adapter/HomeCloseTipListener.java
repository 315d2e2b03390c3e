/*
 * Hides a row's tip panel as soon as its close button is tapped and clears the item's isshow flag,
 * casting to Home for adapter type 0 and to VideoItem otherwise, so later binds keep the panel
 * hidden.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;

import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.bean.VideoItem;

//手动点击隐藏
final class HomeCloseTipListener implements View.OnClickListener {
	final HomeListAdapter owner;
	final HomeViewHolder holder;
	final int position;
    HomeCloseTipListener(HomeListAdapter adapter, HomeViewHolder holders, int pos) {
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
