/*
 * Lists the play records of one date group as swipe-to-delete rows. Each row is a horizontal
 * scroll view whose touch listener opens the delete button, snaps the row back or opens the video.
 * The delete button shows a confirmation dialog that ends in deleteRecord, and
 * PlayRecordDeleteCallback removes the record once the server agrees. Every row shares the parent
 * group adapter, so only one row across all groups is tracked as open.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.PlayRecord;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayRecordAdapter extends BaseAdapter {

	/**
	 * Owns the open-row holder; each child adapter built by the same group adapter reads and
	 * writes it.
	 */
	PlayRecordGroupAdapter parent;

	Context context;
	List<PlayRecord> records;
	private DisplayImageOptions imageOptions;

	/**
	 * Width in pixels that getView applies to every row's content layout.
	 */
	private int itemWidth; 
	
	public PlayRecordAdapter(PlayRecordGroupAdapter parent, Context context, List<PlayRecord> records, int itemWidth) {
		super();
		this.parent = parent;
		this.context = context;
		this.records = records;
		this.itemWidth = itemWidth;
		
		// Covers are cached in memory and on disk, and show a fixed placeholder while they load.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.image_viedeorecord)
		.build();	
		
	}
	
	/**
	 * Sends {"videoid": id} for the record at pos to the deletePlay endpoint. The list itself
	 * changes only in the callback, after the server replies.
	 */
	public void deleteRecord(final int pos){
		
		JSONObject body = new JSONObject();
		try {
			body.put("videoid", records.get(pos).getVideo().getVideoid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		ApiClient.getInstance().deletePlay(body.toString(), new PlayRecordDeleteCallback(this, pos));
		
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		
		PlayRecordHolder holder;
		// Views are inflated and looked up only for a fresh row; a recycled view reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new PlayRecordHolder();
			convertView = View.inflate(context, R.layout.item_videorecord,
					null);
			holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.horizontalScrollView);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_collection);
			
			holder.coverImage = (ImageView) convertView.findViewById(R.id.pimg_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
			
			convertView.setTag(holder);
		} else {
			holder = (PlayRecordHolder) convertView.getTag();
		}
		
		if (holder != null) {
			holder.container.getLayoutParams().width = itemWidth;
			//必须调用 不然宽度不刷新(此方法用于adapter 以运行时改变控件的宽度)
			holder.container.requestLayout();
			
			//展开之后点击  holder的scollX改变 需要滚动头部
			int scrollX = holder.scrollView.getScrollX();
			// A recycled view may still be scrolled open from the row it showed before, so it is
			// reset before new data is bound.
			if(scrollX > 0)
				holder.scrollView.smoothScrollTo(0, 0);
			
			// Listeners are replaced on every bind so they carry this row's position and holder,
			// not those of the view's previous row.
			holder.scrollView.setOnTouchListener(new PlayRecordTouchListener(this, holder, position));
			
			ImageLoader.getInstance().displayImage(records.get(position).getVideo().getVideopic(), holder.coverImage, imageOptions);
			holder.titleView.setText(records.get(position).getVideo().getVideotitle());
			
			holder.deleteButton.setOnClickListener(new PlayRecordDeleteClickListener(this, position));
		}

		return convertView;
	}
}
