/*
 * Adapts a list of Msg entries to list rows built from the item_friend_cicle layout. getView
 * inflates a row only when there is no recycled view, and caches its child views in a
 * CircleViewHolder kept as the view's tag. Each bind picks a fixed title and icon from the message
 * type, then fills in the time and text. A tap opens the activity chosen by the message's redirect
 * code. The adapter reads the list it was given and keeps no copy, so changes to that list show
 * after the next redraw.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.BonusActivity;
import com.dalvoza.lifevideo.activity.IntegralActivity;
import com.dalvoza.lifevideo.activity.MessageFriendActivity;
import com.dalvoza.lifevideo.activity.MyFriendActivity;
import com.dalvoza.lifevideo.activity.PrizeActivity;
import com.dalvoza.lifevideo.bean.Message.Msg;

import java.util.List;

/**
* @description:好友圈中消息
*/
public class MessageAdapter extends BaseAdapter {
	/**
	 * Used both to inflate rows and to start activities when a row is tapped.
	 */
	Context context;
	private List<Msg> messages =null;
	public MessageAdapter(Context context,List<Msg> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is the only id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		final Msg msg = messages.get(position);
		CircleViewHolder holder;
		if(view==null){
			holder = new CircleViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_friend_cicle, null);
			holder.head = (ImageView) view.findViewById(R.id.iv_head);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.content = (TextView) view.findViewById(R.id.tv_cotent);

			// The visibility changes happen only at inflation, because a recycled view keeps them;
			// they hide the layout's extra sections so that it serves as a plain message row.
			view.findViewById(R.id.ll_content).setVisibility(View.GONE);
			view.findViewById(R.id.view_bottom).setVisibility(View.GONE);
			view.findViewById(R.id.view_top).setVisibility(View.GONE);
			view.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
			view.setTag(holder);
		}else{
			holder = (CircleViewHolder) view.getTag();
		}
		
		// Types 0 to 6 each set a title and an icon; a type outside that range leaves the title
		// and icon set by the last bind.
		int messageType = msg.getMessagetype();
		switch (messageType) {
		case 0:
			holder.name.setText("添加好友");
			holder.head.setImageResource(R.drawable.icon_addfrd_msg);
			break;
		case 1:
			holder.name.setText("分享视频的奖励");
			holder.head.setImageResource(R.drawable.icon_fxjl);
			break;
		case 2:
			holder.name.setText("激活奖励");
			holder.head.setImageResource(R.drawable.icon_fxjl);
			break;
		case 3:
			holder.name.setText("邀请奖励");
			holder.head.setImageResource(R.drawable.icon_fxjl);
			break;
		case 4:
			holder.name.setText("邀请奖励");
			holder.head.setImageResource(R.drawable.icon_fxjl);
			break;
		case 5:
			holder.name.setText("新用户奖励");
			holder.head.setImageResource(R.drawable.icon_fxjl);
			break;
		case 6:
			holder.name.setText("活动奖励");
			holder.head.setImageResource(R.drawable.icon_fxjl);
			break;
		
		}
		// A new listener is set on every bind so that the captured msg always matches the row's
		// current position.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent;
				// Redirect codes 0 to 4 each open one screen; any other code makes the tap do
				// nothing.
				switch (msg.getRedirect()) {
				case 0:
					intent = new Intent(context, MyFriendActivity.class);
					context.startActivity(intent);
					break;
				case 1:
					intent = new Intent(context, MessageFriendActivity.class);
					context.startActivity(intent);
					break;
				case 2:
					intent = new Intent(context, BonusActivity.class);
					context.startActivity(intent);
					break;
				case 3:
					intent = new Intent(context, PrizeActivity.class);
					context.startActivity(intent);
					break;
				case 4:
					intent = new Intent(context, IntegralActivity.class);
					context.startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		holder.time.setText(msg.getTime());
		holder.content.setText(msg.getMessage());
		return view;
	}

}
