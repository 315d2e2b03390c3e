/*
 * Feeds a list of posts to a ListView, binding each Circle into a recycled row through a view
 * holder. Avatar and video images load through Universal Image Loader. The time shows as relative
 * text with an absolute fallback, and the body is collapsed or expanded from the Circle's
 * isshowall flag. About 20 ms after binding, bindEllipsisToggle inspects the laid-out text to
 * decide whether the toggle appears and which listener it gets. Tapping the video area opens one
 * of two detail screens, and tapping the avatar or name opens that user's circle screen.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.FriendCicleActivity;
import com.dalvoza.lifevideo.activity.VideoActionDetailActivity;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.bean.FriendCircle;
import com.dalvoza.lifevideo.bean.FriendCircle.Circle;
import com.dalvoza.lifevideo.util.TimeAgoFormatter;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendCircleAdapter extends BaseAdapter {

	Context context;
	/**
	 * The constructor keeps the caller's list itself, so getCount and getItem see the caller's
	 * later changes once notifyDataSetChanged runs.
	 */
	private List<FriendCircle.Circle> circles = null;
    /**
     * Both option sets are built once and reused for every row; each caches in memory and on disk
     * and shows its placeholder while loading, for an empty URI and on failure.
     */
    private final DisplayImageOptions videoOptions ;
    private final DisplayImageOptions avatarOptions ;

	public FriendCircleAdapter(Context context,
			List<FriendCircle.Circle> currentCollect) {
		super();
		this.context = context;
		this.circles = currentCollect;
		avatarOptions = new DisplayImageOptions.Builder()
				 .cacheInMemory(true)
				 .cacheOnDisk(true)
				 .showImageOnLoading(R.drawable.zwt_tx70)
				 .showImageForEmptyUri(R.drawable.zwt_tx70)
				 .showImageOnFail(R.drawable.zwt_tx70).build();

		videoOptions = new DisplayImageOptions.Builder()
				 .cacheInMemory(true)
				 .cacheOnDisk(true)
				 .showImageOnLoading(R.drawable.image_videozhanwei)
				 .showImageForEmptyUri(R.drawable.image_videozhanwei)
				 .showImageOnFail(R.drawable.image_videozhanwei).build();

	}

	
	@Override
	public int getCount() {

		return circles.size();
	}

	@Override
	public Object getItem(int arg0) {

		return circles.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		// The id is just the position, so it does not follow an item when the list changes.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Circle circle = circles.get(position);
		
		final CircleViewHolder2 holder;
		// A row is inflated only when there is none to recycle; the holder stored in the tag saves
		// repeating the findViewById lookups on reuse.
		if (convertView == null) {
			holder = new CircleViewHolder2();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_cicle, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_cotent);
			holder.toggleView = (TextView) convertView.findViewById(R.id.tv_all);
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
			convertView.setTag(holder);
		} else {
			holder = (CircleViewHolder2) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(circle.getUserimg(), holder.avatarView,avatarOptions);
		holder.nameView.setText(circle.getUsername());
		// Times are seconds, scaled by 1000L into long milliseconds; for example systime 1000 and
		// time 940 give 60000 ms.
		String format = TimeAgoFormatter.formatRelativeTime((circle.getSystime()-circle.getTime())*1000L);
		// An empty relative string falls back to the post's absolute time, formatted from epoch
		// milliseconds.
		if (TextUtils.isEmpty(format)) {
			format = TimeUtils.formatEpochMillis(circle.getTime()*1000L);
			holder.timeView.setText(format);
		} else {
			holder.timeView.setText(format);
		}
		holder.contentView.setText(circle.getTitle());
		// Both branches set every property because a recycled row may still hold the other state's
		// ellipsis, line limit and label.
		if (circle.isshowall()) {
			holder.contentView.setEllipsize(null);
			holder.contentView.setMaxLines(100);
			holder.toggleView.setText("收回");
		}else{
			holder.contentView.setEllipsize(TextUtils.TruncateAt.END);
			holder.contentView.setMaxLines(4);
			holder.toggleView.setText("全部");
		}
		// The TextView has no Layout until it is measured, so the check waits 20 ms; if the layout
		// is still null, bindEllipsisToggle returns and leaves the toggle as it was.
		holder.contentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				bindEllipsisToggle(holder.contentView,holder.toggleView,circle);
			}
		}, 20);
		ImageLoader.getInstance().displayImage(circle.getVideoimg(), holder.picView,videoOptions);
		holder.titleView.setText(circle.getVideotitle());
		// Listeners are rebuilt on every bind so they capture this position's circle, not the one
		// the recycled row showed before.
		holder.contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// Posts with no actionid open VideoDetailActivity; otherwise
				// VideoActionDetailActivity is opened and also receives the actionid.
				if (TextUtils.isEmpty(circle.getActionid())) {
					intent = new Intent(context,VideoDetailActivity.class);
					intent.putExtra("videoid", circle.getVideoid());
					intent.putExtra("circleid", circle.getCircleid());
				}else{
					intent = new Intent(context,VideoActionDetailActivity.class);
					intent.putExtra("videoid", circle.getVideoid());
					intent.putExtra("circleid", circle.getCircleid());
					intent.putExtra("actionid", circle.getActionid());
				}
				context.startActivity(intent);
			}
		});
		// The avatar and the name open the same user screen with the same extras.
		holder.avatarView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FriendCicleActivity.class);
				intent.putExtra("username", circle.getUsername());
				intent.putExtra("userid", circle.getUserid());
				context.startActivity(intent);
			}
		});
		holder.nameView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FriendCicleActivity.class);
				intent.putExtra("username", circle.getUsername());
				intent.putExtra("userid", circle.getUserid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * 绑定切换
	 */
	final void bindEllipsisToggle(TextView contentView,TextView toggleView,Circle circle) {
		// Each return leaves the toggle's visibility and listener unchanged, since the text has
		// not been laid out yet.
		Layout layout = contentView.getLayout();
		if (layout == null)
			return;
		int lineCount = contentView.getLineCount();
		if (lineCount<=0)
			return;
		// A positive ellipsis count on the last line means the text was cut at the four-line
		// limit.
		int ellipsisCount = layout.getEllipsisCount(lineCount-1);
		// The toggle shows if the text is cut or runs past four lines when expanded; for example,
		// 3 lines with no ellipsis hide it, and 7 expanded lines show it.
		if (ellipsisCount <=0 && lineCount<=4) {
			toggleView.setVisibility(View.GONE);
			return;
		}
		toggleView.setVisibility(View.VISIBLE);

		// The listener is chosen to reverse the Circle's current state: expanded text gets the
		// collapsing listener, and collapsed text gets the expanding one.
		if (circle.isshowall()) {
			toggleView.setOnClickListener(new ExpandClickListener(this,contentView,toggleView,circle));
		} else {
			toggleView.setOnClickListener(new CollapseClickListener(this,contentView,toggleView,circle));
		}
	}
}
