/*
 * Lists collected videos as swipe-to-delete rows. getView binds each row and installs two
 * listeners. A VideoCollectionTouchListener opens the delete button, snaps it back or opens the
 * video. A DeleteClickListener shows a confirmation that ends in requestDelete, after which
 * DeleteVideoCallback removes the video once the server reports success. openHolder lets the touch
 * listener close the previously open row when another one opens.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.VideoCollectionActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCollectionAdapter extends BaseAdapter{

	VideoCollectionActivity activity;
	/**
	 * Row data; DeleteVideoCallback removes entries from it by index.
	 */
	public List<VideoItem> videos;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Width in pixels that getView applies to every row's content layout.
	 */
	private int itemWidth;
	
	// row whose delete button is currently swiped open
	VideoCollectionHolder openHolder;

	public VideoCollectionAdapter(VideoCollectionActivity activity, List<VideoItem> videos, int itemWidth) {
		super();
		this.activity = activity;
		this.videos = videos;
		this.itemWidth = itemWidth;
		
		// Covers are cached in memory and on disk, and show a fixed placeholder while they load.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.image_viedeorecord)
		.build();
	}
	
	/**
	 * Posts {"videoid": id} for the video at pos to cancelCollect. videos changes only in the
	 * callback, and only on success; pos must be a valid index when this runs.
	 */
	public void requestDelete(final int pos){
		JSONObject body = new JSONObject();
		try {
			body.put("videoid", videos.get(pos).getVideoid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().cancelCollect(body.toString(), new DeleteVideoCallback(this, pos));
	}
	
	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged for the new rows to
	 * appear.
	 */
	public void addVideos(List<VideoItem> videos) {
		this.videos.addAll(videos);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoCollectionHolder holder;
		// Views are inflated and looked up only for a fresh row; a recycled view reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new VideoCollectionHolder();
			convertView = View.inflate(activity, R.layout.item_videocollection,
					null);
			holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.horizontalScrollView);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_collection);
			
			holder.coverImage = (ImageView) convertView.findViewById(R.id.pimg_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
			
			convertView.setTag(holder);
		} else {
			holder = (VideoCollectionHolder) convertView.getTag();
		}
		if (holder != null) {
			
			holder.container.getLayoutParams().width = itemWidth;
			//必须调用 不然宽度不刷新(此方法用于adapter 以运行时改变控件的宽度)
			holder.container.requestLayout();
			
			//展开之后点击  holder的scollX改变 需要滚动头部
			int scrollX = holder.scrollView.getScrollX();
			// A recycled view may still be scrolled open from its previous row, so it is reset
			// before new data is bound.
			if(scrollX > 0)
				holder.scrollView.smoothScrollTo(0, 0);
			
			// Both listeners are created anew on each bind so they carry this row's position and
			// holder.
			holder.scrollView.setOnTouchListener(new VideoCollectionTouchListener(this, holder, position));
			
			// Cover, title and description all come from the video at position; the cover shows
			// the placeholder until the image arrives.
			ImageLoader.getInstance().displayImage(videos.get(position).getVideopic(), holder.coverImage, imageOptions);
			holder.titleView.setText(videos.get(position).getVideotitle());
			holder.descView.setText(videos.get(position).getVideodesc());
			
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		}
		
		return convertView;
	}
}
