/*
 * Binds Home items (type 0) or VideoItem items (type 1) to video rows, copying each bean's fields
 * into instance fields before filling a recycled or newly inflated VideoViewHolder. Compared with
 * the home adapter, the one-time tip shows only after setTipsEnabled(true), type 1 rows get side
 * padding on their body, and the first and last rows get extra top or bottom padding. The tip is
 * hidden by a VideoHideTipTask after five seconds or by a VideoCloseTipListener, and a
 * VideoDetailListener opens details; these helpers read type, items and context from this adapter.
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
import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 
 * app首页adapter
 */
public class VideoListAdapter<T> extends BaseAdapter {
	Context context;
	/**
	 * Selects the bean class each item is cast to, here and in the listeners and task.
	 */
	int type;
	public List<T> items;
	private DisplayImageOptions displayOptions;

	public VideoListAdapter(Context context, List<T> list,int type) {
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
		// Adds to the list given to the constructor, so that list changes too; redrawing is left
		// to the caller.
		items.addAll(list);
	}

	private String title;
	private long time;
	private String picUrl;
	private String videoId;// 视频id
	private int flag;//是否开奖的标题
	private int newFlag;//是否是新手教程
	private boolean showTip;
	
	private String subtitle;
	
	
	private int paddingPx;
	
	//是否允许显示引导信息
	private boolean tipsEnabled;
	
	/**
	 * Defaults to false, so no tip is marked until this is called with true; it affects only rows
	 * bound afterwards.
	 */
	public void setTipsEnabled(boolean enabled){
		tipsEnabled = enabled;
	}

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
			title = ((Home)items.get(position)).getVideotitle();
			time = ((Home)items.get(position)).getVideotime();
			videoId = ((Home)items.get(position)).getVideoid();
			flag = ((Home)items.get(position)).getFlag();
			newFlag = ((Home)items.get(position)).getNewflag();
			//是否已经显示过-引导信息
			boolean firstShow = (Boolean) PrefsUtil.get(context,"firstshowtips", false);
			//提示信息-第一次显示，显示一次
			if((tipsEnabled && !firstShow) && newFlag == 0){//引导信息
				((Home)items.get(position)).isshow = true;
				// Reached only when tips are enabled, firstshowtips is still false and the row is
				// a tutorial (newFlag 0); writing true under the same key keeps later rows from
				// being marked.
				PrefsUtil.put(context,"firstshowtips", true);
			}
			showTip = ((Home)items.get(position)).isshow;
		}else if(type == 1){
			picUrl = ((VideoItem)items.get(position)).getVideopic();
			title = ((VideoItem)items.get(position)).getVideotitle();
			subtitle = ((VideoItem)items.get(position)).getVideosubtitle();
			time = ((VideoItem)items.get(position)).getVideotime();
			videoId = ((VideoItem)items.get(position)).getVideoid();
			flag = ((VideoItem)items.get(position)).getFlag();
			newFlag = ((VideoItem)items.get(position)).getNewflag();
			//是否已经显示过-引导信息
			boolean firstShow = (Boolean) PrefsUtil.get(context,"firstshowtips", false);
			//提示信息-第一次显示，显示一次
			if((tipsEnabled && !firstShow) && newFlag == 0){//引导信息
				((VideoItem)items.get(position)).isshow = true;
				PrefsUtil.put(context,"firstshowtips", true);
			}
			showTip = ((VideoItem)items.get(position)).isshow;
		}
		VideoViewHolder holder = null;
		if (convertView == null) {
			holder = new VideoViewHolder(this);
			convertView = View.inflate(context, R.layout.fragment_adapter_home, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.img_top);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tipLayout = (RelativeLayout) convertView.findViewById(R.id.rl_tips);
			holder.tipIcon = (ImageView) convertView.findViewById(R.id.iv_tips);
			holder.tipClose = (TextView) convertView.findViewById(R.id.tv_myknow);
			//设置padding
			if(type == 1){
				View ll = convertView.findViewById(R.id.ll_body);
				// Set once at inflate, so recycled type 1 rows keep it: 7dp on each side,
				// converted to pixels for the screen density.
				ll.setPadding(DensityUtils2.dip2px(context, 7.0F), 0, DensityUtils2.dip2px(context, 7.0F), 0);
			}
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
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
			if(newFlag == 0){
				holder.tipIcon.setVisibility(View.VISIBLE);
				if(showTip){//tips显示
					holder.tipLayout.setVisibility(View.VISIBLE);
					// Each bind while showTip holds posts another task; the first one to run
					// clears isshow and refreshes, so later binds take the else branch.
					holder.tipLayout.postDelayed(new VideoHideTipTask(this,position), 5000);//5秒后隐藏
					//手动点击隐藏
					holder.tipClose.setOnClickListener(new VideoCloseTipListener(this,holder,position));
				}else{
					holder.tipLayout.setVisibility(View.GONE);
				}
			}else{
				holder.tipIcon.setVisibility(View.GONE);
			}
		}
		//点击跳到详情
		convertView.setOnClickListener(new VideoDetailListener(this, position));
		//处理item的padding：第一个顶部和最后一个底部
		if (position == getCount() - 1) {
			convertView.setPadding(0, 0, 0, paddingPx);
		} else if(position==0) {
			convertView.setPadding(0, paddingPx,0,0);
		} else
			convertView.setPadding(0, 0, 0, 0);
		
		return convertView;
	}

}
