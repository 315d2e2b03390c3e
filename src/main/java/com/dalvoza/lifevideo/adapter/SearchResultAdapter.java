/*
 * Shows one list made of friends followed by searchResults. Positions below friends.size() map
 * into friends, and later positions are offset into searchResults. Friend rows offer an add button
 * that starts AddFriendClickListener or show a status label, while search-result rows always read
 * as already added.
 */
package com.dalvoza.lifevideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Friend;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private List<Friend> friends;
	private List<Friend> searchResults;
	Context context;
	private final int screenWidth;
	private final DisplayImageOptions displayOptions;

	public SearchResultAdapter(Context context, List<Friend> friends, List<Friend> searchResults) {
		this.context = context;
		// A null friends list becomes empty so the index mapping needs no null checks;
		// searchResults gets no such guard and must not be null.
		this.friends = friends != null ? friends : new ArrayList<Friend>();
		this.searchResults = searchResults;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.zwt_tx70).showImageForEmptyUri(R.drawable.zwt_tx70)
				.showImageOnFail(R.drawable.zwt_tx70).build();
	}

	@Override
	public int getCount() {
		// A null friends list is replaced with an empty one in the constructor.
		if (null == friends) {
			return searchResults.size();
		}
		// For example, 3 friends and 2 search results give 5 rows: positions 0 to 2 are friends,
		// and 3 and 4 are searchResults 0 and 1.
		return friends.size() + searchResults.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < friends.size()) {
			return friends.get(position);
		} else {
			return searchResults.get(position - friends.size());
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Friend friend = position < friends.size() ? friends.get(position) : searchResults.get(position - friends
				.size());
		final SearchViewHolder holder;
		if (convertView == null) {
			holder = new SearchViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_add, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.phoneView = (TextView) convertView.findViewById(R.id.number);
			holder.addView = (TextView) convertView.findViewById(R.id.tv_add);
			holder.sendView = (TextView) convertView.findViewById(R.id.tv_send);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		// Visibility is reset on every bind because rows are recycled; the add button shows by
		// default and is swapped for a label when the flag is 2 ("request sent") or 1 ("added").
		if(position < friends.size()){
			holder.addView.setVisibility(View.VISIBLE);
			holder.sendView.setVisibility(View.GONE);
			if(friend.getFlag() == 2){
				holder.addView.setVisibility(View.GONE);
				holder.sendView.setVisibility(View.VISIBLE);
				holder.sendView.setText("已发送请求");
			}else if(friend.getFlag() == 1){
				holder.addView.setVisibility(View.GONE);
				holder.sendView.setVisibility(View.VISIBLE);
				holder.sendView.setText("已添加");
			}
		}else{
			// Search-result rows always show the "added" label and never the add button.
			holder.addView.setVisibility(View.GONE);
			holder.sendView.setVisibility(View.VISIBLE);
			holder.sendView.setText("已添加");
		}
		// The listener is attached even when the add button is hidden, capturing this row's friend
		// and holder.
		holder.addView.setOnClickListener(new AddFriendClickListener(this, friend, holder));

		// An empty or null name hides the name view; both branches set visibility because the row
		// may be reused.
		if(TextUtils.isEmpty(friend.getName())) {
			holder.nameView.setVisibility(View.GONE);
	  }else {
			holder.nameView.setText(friend.getName());
			holder.nameView.setVisibility(View.VISIBLE);
	  }
		holder.phoneView.setText(friend.getPhone());
		ImageLoader.getInstance().displayImage(friend.getUimg(),holder.avatarView,displayOptions);
		return convertView;
	}
}
