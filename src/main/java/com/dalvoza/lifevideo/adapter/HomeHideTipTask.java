/*
 * Runs after its posted delay, clears the isshow flag of the row at the captured position, then
 * calls notifyDataSetChanged so the list rebinds and getView hides that row's tip panel.
 */
package com.dalvoza.lifevideo.adapter;

import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.bean.VideoItem;

//5秒后隐藏提示
final class HomeHideTipTask implements Runnable {
	final HomeListAdapter owner;
    final int position;
    HomeHideTipTask(HomeListAdapter adapter, int pos) { owner = adapter; position = pos; }
    public void run() {
        if(owner.type == 0){//home
        	((Home)(owner.items.get(position))).isshow = false;
        }else{
        	((VideoItem)(owner.items.get(position))).isshow = false;
        }
        owner.notifyDataSetChanged();
    }
}
