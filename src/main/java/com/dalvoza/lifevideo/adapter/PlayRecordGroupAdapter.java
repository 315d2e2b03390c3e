/*
 * Shows play history as one row per date, and each row holds a nested ListView fed by its own
 * PlayRecordAdapter. dates and recordGroups are parallel lists: the row at position takes its
 * header from dates.get(position) and its records from recordGroups.get(position), while the row
 * count follows dates. Each child adapter gets this object as its parent, so the swiped-open row
 * is tracked in one place.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.PlayRecord;

import java.util.List;

public class PlayRecordGroupAdapter extends BaseAdapter {

	// row whose delete button is currently swiped open, shared by all groups
	public PlayRecordHolder holder;

	private Context context;
	private List<List<PlayRecord>> recordGroups;
	private List<String> dates;
	/**
	 * Passed unchanged to every child adapter.
	 */
	private int itemWidth;

	public PlayRecordGroupAdapter(Context context, List<String> dates, List<List<PlayRecord>> recordGroups, int itemWidth) {
		super();
		this.context = context;
		this.recordGroups = recordGroups;
		this.dates = dates;
		this.itemWidth = itemWidth;
	}

	public List<String> getDates() {
		return dates;
	}
	
	/**
	 * Appends groups without changing dates or notifying; since getCount follows dates, the caller
	 * must keep both lists the same length and refresh the list.
	 */
	public void addRecordGroups(List<List<PlayRecord>> recordGroups) {
		this.recordGroups.addAll(recordGroups);
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		PlayRecordGroupHolder holder;

		if (convertView == null) {
			holder = new PlayRecordGroupHolder();

			convertView = View.inflate(context, R.layout.videorecord_item, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.recordList = (ListView) convertView.findViewById(R.id.lv_record);
			holder.bottomDivider = convertView.findViewById(R.id.view_bottom);
			
			convertView.setTag(holder);
		} else {
			holder = (PlayRecordGroupHolder) convertView.getTag();
		}

		if (holder != null) {
			// A fresh child adapter is made on every bind, so a recycled row never keeps the
			// records of another date.
			PlayRecordAdapter adapter = new PlayRecordAdapter(this, context, recordGroups.get(position), itemWidth);
			holder.recordList.setAdapter(adapter);
			
			holder.dateView.setText(dates.get(position));
			// Only the last date row shows the bottom divider; with 3 dates, only position 2 is
			// VISIBLE.
			holder.bottomDivider.setVisibility((position == getCount()-1) ? View.VISIBLE : View.GONE);
		}

		return convertView;
	}

}
