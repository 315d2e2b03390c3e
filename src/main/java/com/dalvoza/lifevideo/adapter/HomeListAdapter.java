/*
 * Binds one of three bean kinds to the same row layout, chosen by the type given at construction:
 * 0 for Home, 1 for VideoItem, 2 for Activity. getView first copies the row's bean fields into
 * shared instance fields, then inflates or recycles a HomeViewHolder and writes those values into
 * its views. A one-time tip panel appears on a tutorial row and is hidden by a HomeHideTipTask
 * five seconds later or by a HomeCloseTipListener. Row taps open details through a
 * HomeDetailListener, and these helpers read type, items and context straight from this adapter.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Activity;
import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 
 * app首页adapter
 */
public class HomeListAdapter<T> extends BaseAdapter {
	Context context;
	/**
	 * Fixed at construction and read by every listener and task to decide which bean class each
	 * item is cast to.
	 */
	int type;
	public List<T> items;
	private DisplayImageOptions displayOptions;

	public HomeListAdapter(Context context, List<T> list,int type) {
		this.context = context;
		this.items = list;
		this.type = type;
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).showImageOnLoading(R.drawable.image_videozhanwei)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 添加更多数据
	 */
	public void addItems(List<T> list) {
		// Adds to the list given to the constructor, so that list grows too; no
		// notifyDataSetChanged is issued here.
		items.addAll(list);
	}

	/**
	 * These fields carry one row's values from the bean-reading step to the view-binding step of a
	 * single getView call, so between calls they hold the last bound row.
	 */
	private String title;
	private long time;
	private String picUrl;
	private String videoId;// 视频id
	private int flag;//是否开奖的标题
	private int newFlag;//是否是新手教程
	private boolean showTip;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(type == 0){//home
			picUrl = ((Home)items.get(position)).getVideopic();
			title = ((Home)items.get(position)).getVideopropaganda();
			time = ((Home)items.get(position)).getVideotime();
			videoId = ((Home)items.get(position)).getVideoid();
			flag = ((Home)items.get(position)).getFlag();
			newFlag = ((Home)items.get(position)).getNewflag();
			//提示信息-第一次显示，显示一次
			boolean firstShow = (Boolean) PrefsUtil.get(context,"firstshowtips", false);
			// The tip appears once: the first tutorial row (newFlag 0) bound while firstshowtips
			// is false gets isshow set, and true is written under the same key, so later rows skip
			// this branch.
			if(!firstShow){//是否已经显示过
				if(newFlag == 0){//新手教程
					((Home)items.get(position)).isshow = true;
					PrefsUtil.put(context,"firstshowtips", true);
				}
			}
			showTip = ((Home)items.get(position)).isshow;
		}else if(type == 1){
			picUrl = ((VideoItem)items.get(position)).getVideopic();
			title = ((VideoItem)items.get(position)).getVideopropaganda();
			time = ((VideoItem)items.get(position)).getVideotime();
			videoId = ((VideoItem)items.get(position)).getVideoid();
			flag = ((VideoItem)items.get(position)).getFlag();
			newFlag = ((VideoItem)items.get(position)).getNewflag();
			//提示信息-第一次显示，显示一次
			boolean firstShow = (Boolean) PrefsUtil.get(context,"firstshowtips", false);
			if(!firstShow){//是否已经显示过
				if(newFlag == 0){//新手教程
					((VideoItem)items.get(position)).isshow = true;
					PrefsUtil.put(context,"firstshowtips", true);
				}
			}
			showTip = ((VideoItem)items.get(position)).isshow;
		}else if(type == 2){//限时活动
			picUrl = ((Activity)items.get(position)).getVideopic();
			title = ((Activity)items.get(position)).getTitle();
			time = ((Activity)items.get(position)).getStarttime();
			videoId = ((Activity)items.get(position)).getVideoid();
			// Activity rows set newFlag to 1, so the tutorial icon and the tip panel are both
			// hidden below.
			newFlag = 1;
			showTip = false;
		}
		HomeViewHolder holder = null;
		if (convertView == null) {
			holder = new HomeViewHolder(this);
			convertView = View.inflate(context, R.layout.adapter_home, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.img_top);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tipLayout = (RelativeLayout) convertView.findViewById(R.id.rl_tips);
			holder.tipIcon = (ImageView) convertView.findViewById(R.id.iv_tips);
			holder.tipClose = (TextView) convertView.findViewById(R.id.tv_myknow);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}
		if (holder != null) {
			// 设置图片
			Glide.with(context)
					.load(picUrl)
					.placeholder(R.drawable.image_videozhanwei)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(holder.image);

			// 设置标题
			holder.titleView.setText(title);
			// The stored time is multiplied by 1000 before formatting; a value of 90 becomes
			// 90000.
			holder.timeView.setText(TimeUtils.formatClock(time*1000));
			//判定是否是开奖的
			if(flag == 1){//已经开奖
				holder.statusView.setVisibility(View.VISIBLE);
			}else{
				holder.statusView.setVisibility(View.GONE);
			}
			//new教程和中奖公式图标
			if(newFlag == 0){//是新手教程
				holder.tipIcon.setVisibility(View.VISIBLE);
				if(showTip){
					holder.tipLayout.setVisibility(View.VISIBLE);
					// Each bind while showTip is true posts another five-second task; the first
					// one to run clears isshow and refreshes, so later binds take the else branch.
					holder.tipLayout.postDelayed(new HomeHideTipTask(this,position), 5000);
					//手动点击隐藏
					holder.tipClose.setOnClickListener(new HomeCloseTipListener(this,holder,position));
				}else{
					holder.tipLayout.setVisibility(View.GONE);
				}
			}else{
				holder.tipIcon.setVisibility(View.GONE);
				holder.tipLayout.setVisibility(View.GONE);
			}
		}
		//点击跳到详情
		convertView.setOnClickListener(new HomeDetailListener(this, position));
		return convertView;
	}

}
