/*
 * Binds a friend list to swipeable rows, each a HorizontalScrollView holding a screen-wide content
 * area and a trailing delete button. getView wires each row to a ScrollTouchListener for taps,
 * swipes and long presses, and to a DeleteClickListener for the button. The delete callbacks
 * remove entries from friends and call notifyDataSetChanged.
 */
package com.dalvoza.lifevideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Friend;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 好友列表界面
 */
public class FriendListAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself, so removals made here are seen by the caller.
	 */
	List<Friend> friends = null;
	Context context;
	private final int screenWidth;
	private final DisplayImageOptions displayOptions;
	/**
	 * Row left swiped open to show its delete button, set by ScrollTouchListener so opening
	 * another row can close it; null until a row opens.
	 */
	FriendViewHolder openedHolder;
	public FriendListAdapter(Context context, List<Friend> list) {
		this.context = context;
		this.friends = list;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.zwt_tx70).showImageForEmptyUri(R.drawable.zwt_tx70)
				.showImageOnFail(R.drawable.zwt_tx70).build();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final Friend friend = friends.get(position);
		final FriendViewHolder holder;
		if (convertView == null) {
			holder = new FriendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_friend, null);
            holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.horizontalScrollView);
			holder.collectionLayout = (RelativeLayout) convertView.findViewById(R.id.ll_collection);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.image_view);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		holder.alphaView.setVisibility(View.GONE);
		// Making the content area as wide as the screen pushes the delete button off screen until
		// the row is scrolled.
		holder.collectionLayout.getLayoutParams().width = screenWidth;
		holder.collectionLayout.requestLayout();

		// A recycled view may still be scrolled open from its previous row, so it is scrolled back
		// to closed.
		if(holder.scrollView.getScrollX() > 0) {
			holder.scrollView.smoothScrollTo(0, 0);
		}

		// A new listener is made on each bind, capturing this position and friend, so a recycled
		// view acts on its current row.
		holder.scrollView.setOnTouchListener(new ScrollTouchListener(this, position, holder, friend));
	        holder.nameView.setText(friends.get(position).getUser());
	        ImageLoader.getInstance().displayImage(friends.get(position).getUimg(),holder.avatarView,displayOptions);
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		return convertView;
	}
}
