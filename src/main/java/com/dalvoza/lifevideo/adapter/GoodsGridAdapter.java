/*
 * Shows an entire item list as one list row containing a WrapHeightGridView. Each bind gives that
 * grid a new VideoCardAdapter over the same items. type decides how items are read: 0 casts them
 * to Home and 1 to VideoItem, so it must match what the list holds. Tapping a grid cell opens
 * VideoDetailActivity with that item's video id under "videoid".
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.view.WrapHeightGridView;

import java.util.List;

public class GoodsGridAdapter<T>  extends BaseAdapter {
    Context context;
    public List<T> items;
    int type;
    String videoId;

    public GoodsGridAdapter(Context context, List<T> items,int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    /**
     * 清空列表
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加数据列表
     */
    public void addItems(List<T> items) {
        // Items are appended without notifying, so the list only refreshes on a later
        // notifyDataSetChanged.
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        // There is always exactly one row, whatever the list size; the grid inside it shows every
        // item.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GoodsGridHolder goodsGridHolder = null;
        if(view == null){
            goodsGridHolder = new GoodsGridHolder();
            view = View.inflate(context, R.layout.adapter_one_goods_item, null);
            goodsGridHolder.grid = (WrapHeightGridView) view.findViewById(R.id.product_gv);//商品列表
            view.setTag(goodsGridHolder);
        }else {
            goodsGridHolder = (GoodsGridHolder) view.getTag();
        }

        goodsGridHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on positions past the end of the list are ignored.
                if (position > items.size() - 1) return;

                // videoId is a field kept across taps; with a type other than 0 or 1 it keeps its
                // earlier value, which is null at first.
                if(type==0){
                    Home home = (Home) items.get(position);
                    videoId = home.getVideoid();
                }else if(type==1){
                    VideoItem videoItem = (VideoItem) items.get(position);
                    videoId = videoItem.getVideoid();
                }


                Intent intent=new Intent(context,VideoDetailActivity.class);
                intent.putExtra("videoid",videoId);
                context.startActivity(intent);
            }
        });
        // A fresh card adapter is built on each bind and shares this items list, so the grid shows
        // the list as it is at that moment.
        VideoCardAdapter<T> videoCardAdapter = new VideoCardAdapter<T>(context, items,type);
        goodsGridHolder.grid.setAdapter(videoCardAdapter);
        videoCardAdapter.notifyDataSetChanged();

        return view;
    }
}
