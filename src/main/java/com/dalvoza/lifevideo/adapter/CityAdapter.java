/*
 * Supplies city names to a grid, one inflated text cell per entry, and maps a grid position back
 * to a city name or id. It uses either a fixed list of twelve names with no ids, or names and ids
 * copied in parallel from a list of HotCity beans, so both lists share indexes. getView reuses
 * cells through a HotCityViewHolder kept in each cell's tag.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.HotCity;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {  
    /** 
     * 上下文 
     */  
    private Context context = null;
    // 名字  
    private List<String> names = null;
	/**
	 * Holds each id at the same index as its name; stays null with the name-only constructor.
	 */
	private List<String> ids;
	private List<HotCity> cities;

    public CityAdapter(Context context) {
        this.context = context;
        names = new ArrayList<String>();
        names.add("北京");  
        names.add("上海");  
        names.add("广州");  
        names.add("深圳");
        names.add("杭州");  
        names.add("南京");  
        names.add("天津");  
        names.add("武汉");  
        names.add("重庆");  
        names.add("成都");  
        names.add("长沙");  
        names.add("郑州");  
    }  
    /**
     * The list must be non-null because it is iterated at once; the city at index 3 fills both
     * names.get(3) and ids.get(3).
     */
    public CityAdapter(Context context,List<HotCity> cities) {
		this.context = context;
		this.cities = cities;
        names = new ArrayList<String>();
        ids = new ArrayList<String>();
        for(HotCity cty : cities){
        	String name = cty.getCityname();
        	String id = cty.getCityid();
        	names.add(name);
        	ids.add(id);
        }
	}
	/**
     * 根据position得到城市ID  
     * @param position  
     * @return  
     */  
    public String getCityId(int position) {  
        // With the first constructor ids is null, so every position yields null rather than an id.
        if (ids == null) {  
            return null;  
        }  
        return ids.get(position);
    } 
	/** 
     * 根据position得到城市名字  
     * @param position  
     * @return  
     */  
    public String getCityName(int position) {  
        if (names == null) {  
            return null;  
        }  
        return names.get(position);  
    }  
    @Override  
    public int getCount() {  
        if (names == null) {  
            return 0;  
        }  
        return names.size();
    }  
    @Override  
    public Object getItem(int position) {  
        return getCityName(position);  
    }  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        HotCityViewHolder holder = null;
		if (convertView == null) {
			// Inflating against parent with attach false gives the cell the grid's layout params
			// while leaving it unattached for the adapter to return.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hot_city_gridview, parent, false);
			holder = new HotCityViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
			convertView.setTag(holder);
		} else {
			// A recycled cell already carries its holder, so findViewById runs only once per
			// inflated cell.
			holder = (HotCityViewHolder) convertView.getTag();
		}	
		holder.nameView.setText(names.get(position));
          
        return convertView;  
    }  
}
