/*
 * Shows friend-request messages and lets the user accept or refuse pending ones. getView recycles
 * rows through a MessageFriendViewHolder and sets the status label and buttons from each entry's
 * type: 1 accepted, 2 refused, 3 expired, 4 already friends, and any other value pending. Tapping
 * accept or refuse shows the host activity's loading dialog, sends the request through ApiClient,
 * and in the callback dismisses the dialog and reads the JSON reply. A successful reply changes
 * the visible row and also writes the new type into the list entry, so the next bind of that
 * position draws the same state. Accepting, or finding that the friendship already exists, posts a
 * Friend event on EventBus for other screens.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Friend;
import com.dalvoza.lifevideo.bean.MessageFriend;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
* @description:好友圈中消息,分类--好友
*/
public class MessageFriendAdapter extends BaseAdapter {
	Context context;
	/**
	 * Avatar options: a single placeholder image is shown while loading, for an empty URI and on
	 * failure, and images are cached in memory and on disk.
	 */
	private final DisplayImageOptions imageOptions;
	List<MessageFriend.MsgFriend> friends = null;
	public MessageFriendAdapter(Context context,List<MessageFriend.MsgFriend> frends) {
		this.context =context;
		this.friends= frends;
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zwt_tx70)
		.showImageForEmptyUri(R.drawable.zwt_tx70)
		.showImageOnFail(R.drawable.zwt_tx70)
		.cacheInMemory(true).cacheOnDisk(true)
		.build();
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
	public View getView(final int i, View view, ViewGroup viewgroup) {
		final MessageFriend.MsgFriend friend = friends.get(i);
		final MessageFriendViewHolder holder;
		if(view==null){
			holder = new MessageFriendViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_friend_msg, null);
			holder.headView = (ImageView) view.findViewById(R.id.iv_head);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.contentView = (TextView) view.findViewById(R.id.tv_content);
			holder.content1View = (TextView) view.findViewById(R.id.tv_content1);
			holder.agreeView = (TextView) view.findViewById(R.id.tv_agree);
			holder.disagreeView = (TextView) view.findViewById(R.id.tv_disagree);
			holder.yijujueView = (TextView) view.findViewById(R.id.tv_yijujue);
			view.setTag(holder);
		}else{
			holder = (MessageFriendViewHolder) view.getTag();
		}
		
		// Both texts are reset on every bind, because case 4 and the "101" reply overwrite them
		// and a recycled view would keep that text.
		holder.contentView.setText("请求加为好友");
		holder.content1View.setText("请求加为好友");
		switch (friend.getType()) {
		case 1: //同意好友请求
			holder.agreeView.setVisibility(View.GONE);
			holder.disagreeView.setVisibility(View.GONE);
			holder.yijujueView.setVisibility(View.VISIBLE);
			holder.yijujueView.setText("已通过");
			holder.contentView.setVisibility(View.VISIBLE);
			holder.content1View.setVisibility(View.GONE);
			break;
		case 2: //拒绝一个好友
			holder.agreeView.setVisibility(View.GONE);
			holder.disagreeView.setVisibility(View.GONE);
			holder.yijujueView.setVisibility(View.VISIBLE);
			holder.yijujueView.setText("已拒绝");
			holder.contentView.setVisibility(View.VISIBLE);
			holder.content1View.setVisibility(View.GONE);
			break;
		case 3: //好友请求过期
			holder.agreeView.setVisibility(View.GONE);
			holder.disagreeView.setVisibility(View.GONE);
			holder.yijujueView.setVisibility(View.VISIBLE);
			holder.yijujueView.setText("已过期");
			holder.contentView.setVisibility(View.VISIBLE);
			holder.content1View.setVisibility(View.GONE);
			break;
		case 4: //已经是好友了
			holder.agreeView.setVisibility(View.GONE);
			holder.disagreeView.setVisibility(View.GONE);
			holder.yijujueView.setVisibility(View.VISIBLE);
			holder.yijujueView.setText("");
			holder.contentView.setVisibility(View.VISIBLE);
			holder.content1View.setVisibility(View.GONE);
			holder.contentView.setText("已成为好友");
			holder.content1View.setText("已成为好友");
			break;
			
		// Pending request: show the accept and refuse buttons and hide the status label.
		default:
			
			holder.agreeView.setVisibility(View.VISIBLE);
			holder.disagreeView.setVisibility(View.VISIBLE);
			holder.yijujueView.setVisibility(View.GONE);
			// The name's byte count, in the platform default charset (UTF-8 on Android), picks one
			// of the two text views. For example, "Tom" has 3 bytes and uses contentView, while
			// four Chinese characters take 12 bytes (more than 10) and switch to content1View.
			if(friend.getUser().getBytes().length>10){
				holder.contentView.setVisibility(View.GONE);
				holder.content1View.setVisibility(View.VISIBLE);
			}else{
				holder.contentView.setVisibility(View.VISIBLE);
				holder.content1View.setVisibility(View.GONE);
			}
			
			break;
		}
		
		holder.nameView.setText(friend.getUser());
		// The avatar URL goes through ImageLoader, which shows the placeholder until the image
		// arrives.
		ImageLoader.getInstance().displayImage(friend.getUimg(), holder.headView, imageOptions);
		holder.timeView.setText(friend.getTime());
		
		holder.agreeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity) context).loadingDialog.show();
				// The user id is read from the list at tap time through i, not from the friend
				// captured at bind time.
				ApiClient.getInstance().agreeFriend(friends.get(i).getUserid(),new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						((BaseActivity) context).loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						((BaseActivity) context).loadingDialog.dismiss();
						String json = responseInfo.result;
						try {
							JSONObject responseJson = new JSONObject(json);
							String succ = responseJson.optString("succ");
							String msg = responseJson.optString("msg");
							// The server's msg is toasted on every parsed reply, before the codes
							// are checked, so some paths show two toasts.
							ColorToast.showLong(msg);
							JSONObject result = responseJson.optJSONObject("result");
							// Only succ "0" is treated as success; code "1" then means accepted,
							// and "101" means the two users are already friends.
							if("0".equals(succ)){
									String code = result.optString("code");
									if("1".equals(code)){
										holder.agreeView.setVisibility(View.GONE);
										holder.disagreeView.setVisibility(View.GONE);
										holder.yijujueView.setVisibility(View.VISIBLE);
										holder.yijujueView.setText("已通过");
										ColorToast.showLong("添加成功");
										// The type is written back into the entry so that later
										// binds, and any recycled view, draw the accepted state.
										friends.get(i).setType(1);
										EventBus.getDefault().post(new Friend());
										
									}else if("101".equals(code)){//好友关系已存在
										ColorToast.showLong(msg);
										holder.agreeView.setVisibility(View.GONE);
										holder.disagreeView.setVisibility(View.GONE);
										holder.yijujueView.setVisibility(View.VISIBLE);
										holder.yijujueView.setText("");
										friends.get(i).setType(4);
										holder.contentView.setText("已成为好友");
										holder.content1View.setText("已成为好友");
										EventBus.getDefault().post(new Friend());
									}else{
										ColorToast.showLong(msg);
										
									}

							}else{
								ColorToast.showLong(msg);

							}
						} catch (JSONException e) {
							// A reply that is not valid JSON is only logged, so the row keeps its
							// buttons and the user can tap again.
							e.printStackTrace();
						}
					}

					@Override
					public void onTokenRemove() {
						((BaseActivity) context).loadingDialog.dismiss();
					}
	        	}
	        		);
	        }
		});
		
		holder.disagreeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity) context).loadingDialog.show();
				// The same flow as accept, calling refuseFriend instead.
				ApiClient.getInstance().refuseFriend(friends.get(i).getUserid(),new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						((BaseActivity) context).loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						((BaseActivity) context).loadingDialog.dismiss();
						String json = responseInfo.result;
						try {
							JSONObject responseJson = new JSONObject(json);
							String succ = responseJson.optString("succ");
							String msg = responseJson.optString("msg");
							ColorToast.showLong(msg);
							JSONObject result = responseJson.optJSONObject("result");
							if("0".equals(succ)){
									String code = result.optString("code");
									if("1".equals(code)){
										ColorToast.showLong("已拒绝");
										holder.agreeView.setVisibility(View.GONE);
										holder.disagreeView.setVisibility(View.GONE);
										holder.yijujueView.setVisibility(View.VISIBLE);
										holder.yijujueView.setText("已拒绝");
										// Unlike accepting, a successful refusal posts no Friend
										// event, because the friend list is unchanged.
										friends.get(i).setType(2);
										
									}else if("101".equals(code)){//好友关系已存在
										ColorToast.showLong(msg);
										holder.agreeView.setVisibility(View.GONE);
										holder.disagreeView.setVisibility(View.GONE);
										holder.yijujueView.setVisibility(View.VISIBLE);
										holder.yijujueView.setText("");
										friends.get(i).setType(4);
										holder.contentView.setText("已成为好友");
										holder.content1View.setText("已成为好友");
										EventBus.getDefault().post(new Friend());
									}else{
										ColorToast.showLong(msg);
										
									}
							}else{
								ColorToast.showLong(msg);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTokenRemove() {
						((BaseActivity) context).loadingDialog.dismiss();
					}
	        	}
	        		);
			}
		});
		return view;
	}

}
