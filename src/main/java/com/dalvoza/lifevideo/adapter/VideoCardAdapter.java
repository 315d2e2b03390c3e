/*
 * Draws one video card per item, for the grid inside GoodsGridAdapter. getView first copies the
 * item's picture URL, title, description, time and two flags into fields. It reads them from Home
 * when type is 0 and from VideoItem when type is 1. It then binds those fields to a
 * VideoCardHolder kept in the row's tag. The cover image is loaded by Glide with disk caching
 * turned off.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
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
import com.dalvoza.lifevideo.util.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class VideoCardAdapter<T> extends BaseAdapter {
    private List<T> items;
    private Context context;
    private int type;
    /**
     * Scratch values overwritten by each getView for the position being bound; with a type other
     * than 0 or 1 they keep the previous item's values.
     */
    private String picUrl;
    private String title;
    private String description;
    private DisplayImageOptions options;
    private long time;
    private int flag;
    private int newFlag;

    public VideoCardAdapter(Context context, List<T> items,int type) {
        this.context = context;
        this.items = items;
        this.type = type;

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_viedeorecord)
                .build();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (type==0){
            picUrl = ((Home) items.get(position)).getVideopic();
            title = ((Home) items.get(position)).getVideotitle();
            description = ((Home) items.get(position)).getVideodesc();
            time = ((Home) items.get(position)).getVideotime();
            flag = ((Home) items.get(position)).getFlag();
            newFlag = ((Home) items.get(position)).getNewflag();
        }else if (type==1){
            VideoItem videoItem = (VideoItem) items.get(position);
            picUrl = ((VideoItem) items.get(position)).getVideopic();
            title = ((VideoItem) items.get(position)).getVideotitle();
            description = ((VideoItem) items.get(position)).getVideodesc();
            time = ((VideoItem) items.get(position)).getVideotime();
            flag = videoItem.getFlag();
            newFlag = videoItem.getNewflag();
        }


        VideoCardHolder holder = null;
        View rowView = convertView;
        if (rowView == null) {
            holder = new VideoCardHolder();
            rowView = View.inflate(context, R.layout.fragmentadapter_item, null);
            holder.topImage = (ImageView) rowView.findViewById(R.id.img_top);
            holder.titleView = (TextView) rowView.findViewById(R.id.tv_title);
            holder.detailView = (TextView) rowView.findViewById(R.id.tv_detail);
            holder.timeView = (TextView) rowView.findViewById(R.id.tv_time);
            holder.oldTimeView = (TextView) rowView.findViewById(R.id.tv_oldtime);
            holder.timeLayout = (RelativeLayout) rowView.findViewById(R.id.rl_time);
            holder.tipsImage = (ImageView) rowView.findViewById(R.id.iv_tips);
            rowView.setTag(holder);
        }else{
            holder = (VideoCardHolder) rowView.getTag();
        }
        if(holder!=null){
            // The placeholder shows while the picture loads; DiskCacheStrategy.NONE means the
            // image is fetched again instead of being read from Glide's disk cache.
            Glide.with(context).load(picUrl).placeholder(R.drawable.image_videozhanwei).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.topImage);
            holder.titleView.setText(title);
            holder.detailView.setText(description);
            // The description text is set, but the view always stays hidden.
            holder.detailView.setVisibility(View.GONE);
            // Multiplying by the long literal 1000l keeps the arithmetic in long, so 90 becomes
            // 90000 without int overflow.
            holder.timeView.setText(TimeUtils.formatClock(1000l * time));
            // flag 1 shows the time in oldTimeView inside timeLayout and hides timeView; any other
            // flag shows timeView and hides the layout.
            if (flag==1){
                holder.timeView.setVisibility(View.GONE);
                holder.oldTimeView.setText(TimeUtils.formatClock(1000l * time));
                holder.timeLayout.setVisibility(View.VISIBLE);
            }else {
                holder.timeLayout.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.VISIBLE);
            }

            // The tip image shows only when newFlag is 0. Both branches set visibility because
            // rows are recycled.
            if (newFlag==0){
                holder.tipsImage.setVisibility(View.VISIBLE);
            }else {
                holder.tipsImage.setVisibility(View.GONE);
            }
        }


        return rowView;
    }
}
