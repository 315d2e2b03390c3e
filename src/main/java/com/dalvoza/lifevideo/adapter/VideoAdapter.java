/*
 * Binds video entries to rows showing a cover, title, duration, a status label and a tips icon. A
 * single list holds either Home or VideoItem objects, as chosen by listType. getView first copies
 * the item's values into adapter-wide fields, then writes them into the row's VideoHolder. Those
 * fields are scratch state overwritten on every call, so getView must not run on two threads at
 * once.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 视频列表适配器
 */
public class VideoAdapter<T> extends BaseAdapter {

    private Context context;
    // 列表上补白
    private int padding;
    // 0--首页列表(Home) 1、2--VideoItem列表
    private int listType;
    // 视频ID
    private String videoId;
    // 视频封面
    private String coverUrl;
    // 视频标题
    private String title;
    // 视频副标题 for VideoItem
    private String subtitle;
    // 视频时间（秒）
    private long duration;
    // 为1时显示状态标签
    private int flag;
    // 为0时显示提示图标
    private int newFlag;
    // 视频源
    public List<T> items;
    /**
     * Built once with disk caching only and RGB_565 bitmaps, which use two bytes per pixel instead
     * of four; image_videozhanwei shows while loading.
     */
    private DisplayImageOptions imageOptions;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param items    视频列表
     * @param listType 列表类型 0--首页列表(Home) 1、2--VideoItem列表，2 不显示提示图标
     */
    public VideoAdapter(Context context, List<T> items, int listType) {
        this.context = context;
        this.items = items;
        this.listType = listType;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_videozhanwei)
                .bitmapConfig(Bitmap.Config.RGB_565)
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
        // The casts must match listType: 0 expects Home items, and 1 or 2 expect VideoItem,
        // otherwise a ClassCastException is thrown. For any other listType the fields are not
        // updated and still hold the previous row's values.
        if (listType == 0) {
            coverUrl = ((Home) items.get(position)).getVideopic();
            title = ((Home) items.get(position)).getVideotitle();
            duration = ((Home) items.get(position)).getVideotime();
            videoId = ((Home) items.get(position)).getVideoid();
            flag = ((Home) items.get(position)).getFlag();
            newFlag = ((Home) items.get(position)).getNewflag();
        } else if (listType == 1 || listType == 2) {
            VideoItem videoItem = (VideoItem) items.get(position);
            coverUrl = videoItem.getVideopic();
            title = videoItem.getVideotitle();
            subtitle = videoItem.getVideosubtitle();
            duration = videoItem.getVideotime();
            videoId = videoItem.getVideoid();
            flag = videoItem.getFlag();
            newFlag = videoItem.getNewflag();
        }

        VideoHolder holder = null;

        if (convertView == null) {
            holder = new VideoHolder(this);
            convertView = View.inflate(context, R.layout.adapter_details, null);

            holder.coverImage = (ImageView) convertView.findViewById(R.id.img_top);

            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);

            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);

            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);

            holder.tipsIcon = (ImageView) convertView.findViewById(R.id.iv_tips);

            convertView.setTag(holder);
        } else {
            // Reuses the holder stored as the tag, so the view lookups run only once per inflated
            // row.
            holder = (VideoHolder) convertView.getTag();
        }

        if (null != holder) {
            // Loads the cover asynchronously; the placeholder from imageOptions shows until the
            // image arrives.
            ImageLoader.getInstance().displayImage(coverUrl, holder.coverImage, imageOptions);
            holder.titleText.setText(title);

            // Duration is stored in seconds and multiplied by 1000 before formatClock, so 95
            // seconds is passed as 95000.
            holder.timeText.setText(TimeUtils.formatClock(duration * 1000));

            if (flag == 1) {
                holder.statusText.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }

            // The listType 2 check below runs after this one and hides the icon even when newFlag
            // is 0.
            if (newFlag == 0) {
                holder.tipsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.tipsIcon.setVisibility(View.GONE);
            }

            // 类型2不显示提示图标
            if (listType == 2) {
                holder.tipsIcon.setVisibility(View.GONE);
            }
        }

        // 添加列表边距
        if (position == getCount() - 1) {
            // The last-row check runs first, so in a one-item list that row gets only bottom
            // padding. Resetting middle rows to zero clears padding left on recycled views.
            convertView.setPadding(0, 0, 0, padding);
        } else if (position == 0) {
            convertView.setPadding(0, padding, 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }
}
