/*
 * Binds friend items to swipeable rows grouped by section letter. Each row is a horizontal scroll
 * view whose content is as wide as the screen, with a delete button off to the right. getView
 * resets the scroll, attaches an ItemTouchListener for tap, swipe and long press, and a
 * DeleteClickListener for the button. openedHolder tracks the one row swiped open so that
 * ItemTouchListener can close it when another opens. The section methods find the first row of
 * each letter to decide where headers appear.
 */
package com.dalvoza.lifevideo.view.shortlistview;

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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendListAdapter extends BaseAdapter implements SectionIndexer{

	// 当前已滑开删除按钮的列表项
	ItemViewHolder openedHolder;
	/**
	 * Shared with the delete callbacks, which remove entries here and then call
	 * notifyDataSetChanged.
	 */
	List<FriendItem> items = null;
	/**
	 * Must be an Activity: the constructor casts it to read the display, and the callbacks cast it
	 * to BaseActivity.
	 */
	Context context;
	/**
	 * Read once in the constructor; used to size each row's content area.
	 */
	private final int screenWidth;

	/**
	 * The same placeholder drawable is shown while loading, for an empty URI and on failure, and
	 * images are cached in memory and on disk.
	 */
	private final DisplayImageOptions imageOptions;

	public FriendListAdapter(Context c, List<FriendItem> items) {
		this.context = c;
		this.items = items;

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.zwt_tx70)
				.showImageForEmptyUri(R.drawable.zwt_tx70)
				.showImageOnFail(R.drawable.zwt_tx70).build();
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
		// Positions double as ids, so an id changes when an earlier item is removed.
		return position;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char ascii值
	 */
	public int getSectionForPosition(int position) {
		// The char is widened to int, so 'B' gives 66.
		return items.get(position).getSectionLetter().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan for the first item whose upper-cased first letter equals the section. For
		// example, with letters A, A, B, section 66 returns 2; a section with no match returns -1.
		for (int i = 0; i < getCount(); i++) {
			if( items.get(i).getSectionLetter().toUpperCase().charAt(0)==section){
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is provided; lookups go through the two position methods.
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FriendItem item = items.get(position);
		final ItemViewHolder itemViewHolder;
		
		if (convertView == null) {
			itemViewHolder = new ItemViewHolder();
			// Inflated without a parent, so the row's root layout params come from the list when
			// it is attached.
			convertView = LayoutInflater.from(context).inflate(	R.layout.item_my_friend, null);
			itemViewHolder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.horizontalScrollView);
			itemViewHolder.collectionLayout = (RelativeLayout) convertView.findViewById(R.id.ll_collection);
			itemViewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			itemViewHolder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
			itemViewHolder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
			itemViewHolder.avatarView = (ImageView) convertView.findViewById(R.id.image_view);

			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}

		// 内容区宽度设为屏幕宽度
		ViewGroup.LayoutParams l = itemViewHolder.collectionLayout
				.getLayoutParams();
		// Making the content as wide as the screen pushes the delete button past the right edge
		// until the row is scrolled.
		l.width = screenWidth;
		itemViewHolder.collectionLayout.requestLayout();

		// A recycled row may still be scrolled open from its previous item, so it is scrolled back
		// to 0.
		if (itemViewHolder.scrollView.getScrollX() > 0) {
			// smoothScrollTo会有滑动效果 而scrollTo则是直接跳到角落
			itemViewHolder.scrollView.smoothScrollTo(0, 0);
		}

		// A new listener per bind keeps the touch state tied to this position and item.
		itemViewHolder.scrollView.setOnTouchListener(new ItemTouchListener(this, position, itemViewHolder, item));

		// 分组的第一项显示首字母标题
		if (position == getPositionForSection(getSectionForPosition(position)))
		{
			itemViewHolder.alphaView.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams mlp=(ViewGroup.MarginLayoutParams)itemViewHolder.scrollView.getLayoutParams();
			// Header rows get a 1px top margin; other rows use 0.
			mlp.topMargin=1;
			if (" ".equals(item.getSectionLetter()))
				itemViewHolder.alphaView.setText("未添加");
			else
				itemViewHolder.alphaView.setText(item.getSectionLetter());
		} else {

			// 设置布局参数
			ViewGroup.MarginLayoutParams mlp=(ViewGroup.MarginLayoutParams)itemViewHolder.scrollView.getLayoutParams();
			mlp.topMargin=0;
			itemViewHolder.alphaView.setVisibility(View.GONE);
		}
		itemViewHolder.nameView.setText(items.get(position).getFriend().getUser());

		ImageLoader.getInstance().displayImage(
				items.get(position).getFriend().getUimg(),
				itemViewHolder.avatarView, imageOptions);
		
		// Rebound on every getView so the listener holds the current position.
		itemViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		
		return convertView;
	}
}
