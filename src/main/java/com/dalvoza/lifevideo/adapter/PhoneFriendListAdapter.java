/*
 * Shows two contact lists back to back in one ListView: friends first, then otherFriends. Rows in
 * the first part offer an add button or a sent label, and rows in the second part offer an invite
 * button or an added label. Add calls ApiClient.addFriend behind a loading dialog; on a confirmed
 * success it marks the friend, refreshes the rows and posts a PhoneFriendList event. Invite opens
 * the SMS composer with a prefilled message.
 */
package com.dalvoza.lifevideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Friend;
import com.dalvoza.lifevideo.bean.PhoneFriendList;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import de.greenrobot.event.EventBus;

public class PhoneFriendListAdapter extends BaseAdapter {
	
	Context context;
	private final int screenWidth;
	private final DisplayImageOptions avatarOptions;
    private List<Friend> otherFriends;
    private List<Friend> friends;

	public PhoneFriendListAdapter(Context context,
			List<Friend> friends, List<Friend> otherFriends) {
		super();
		this.context = context;
		this.friends = friends;
		this.otherFriends = otherFriends;
		// The context must be an Activity for this cast, and a BaseActivity for the loading dialog
		// used later; any other context throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		 screenWidth = dm.widthPixels;
	
		avatarOptions = new DisplayImageOptions.Builder()
				 .cacheInMemory(true)
				 .cacheOnDisk(true)
				 .showImageOnLoading(R.drawable.zwt_tx70)
				 .showImageForEmptyUri(R.drawable.zwt_tx70)
				 .showImageOnFail(R.drawable.zwt_tx70).build();
	}

	@Override
	public int getCount() {

		return friends.size()+otherFriends.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past friends.size() map into otherFriends; for example, with 3 friends and 2
		// others, position 4 returns otherFriends.get(1).
		return position<friends.size()?friends.get(position):otherFriends.get(position-friends.size());

	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Friend friend = position<friends.size()?friends.get(position):otherFriends.get(position-friends.size());

		final TextViewHolder holder;
		if (convertView == null) {
			holder = new TextViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_add, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
			holder.phoneView = (TextView) convertView.findViewById(R.id.number);
			holder.addView = (TextView) convertView.findViewById(R.id.tv_add);
			holder.inviteView = (TextView) convertView.findViewById(R.id.tv_invint);
			holder.sendView = (TextView) convertView.findViewById(R.id.tv_send);
			// The bottom divider is hidden once at inflation, so recycled rows keep it hidden.
			convertView.findViewById(R.id.view_line_bottom).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		// All three actions are reset to GONE first because a recycled row may still show
		// whichever one its previous contact needed.
		holder.addView.setVisibility(View.GONE);
		holder.inviteView.setVisibility(View.GONE);
		holder.sendView.setVisibility(View.GONE);
		if (position<friends.size()) {
			// In the first part, flag 1 means a request was already sent; any other flag offers
			// the add button.
			if (friend.getFlag()==1) {
				holder.sendView.setText("已发送请求");
				holder.sendView.setVisibility(View.VISIBLE);
			}else{
				holder.addView.setVisibility(View.VISIBLE);
			}
		}else{
			// In the second part, flag 2 shows the added label; any other flag offers an SMS
			// invite.
			if (friend.getFlag()==2) {
				holder.sendView.setText("已添加");
				holder.sendView.setVisibility(View.VISIBLE);
			}else{
				holder.inviteView.setVisibility(View.VISIBLE);
			}
		}
		holder.alphaView.setVisibility(View.GONE);
		holder.nameView.setText(friend.getName());
		holder.phoneView.setText(friend.getPhone());
		// The listener is attached even while addView is hidden; it captures this row's friend, so
		// setting flag 1 updates the right Friend.
		holder.addView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivity)context).loadingDialog.show();
				// Every callback path (failure, success and token removal) dismisses the dialog
				// shown just before this request.
				ApiClient.getInstance().addFriend(friend.getUserid(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						((BaseActivity)context).loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						((BaseActivity)context).loadingDialog.dismiss();
						String result = response.result;
						try {
							JSONObject jb = new JSONObject(result);
							String succ = jb.optString("succ");
							String msg = jb.optString("msg");
							ColorToast.showLong(msg);
							JSONObject optJSONObject = jb.optJSONObject("result");
							// Success needs both succ equal to "0" and a nested result whose code
							// is "1"; any other combination only shows the server message.
							if ("0".equals(succ)&& "1".equals(optJSONObject.optString("code"))) {
								// The flag is stored on the Friend, and the rebind shows the sent
								// label in whichever row now holds it. The event lets subscribers
								// refresh.
								friend.setFlag(1);
								notifyDataSetChanged();
								ColorToast.showLong("发送成功");
								EventBus.getDefault().post(new PhoneFriendList());
							}else{
								ColorToast.showLong(msg);
							}
						} catch (JSONException e) {
							// A malformed response is only logged; the dialog was already
							// dismissed, so the screen is not left blocked.
							e.printStackTrace();
						}
					}

					@Override
					public void onTokenRemove() {
						((BaseActivity)context).loadingDialog.dismiss();
					}

				});
			}
		});
		holder.inviteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with an smsto: URI addresses a messaging app to this contact's
				// number, and the sms_body extra prefills the message text.
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
				Uri data = Uri.parse("smsto:"+friend.getPhone());
				smsIntent.setData(data);
				smsIntent.putExtra("sms_body", "我用“花分”看视频，可以答题领奖噢，奖金可以提现，你也来试试吧http://a.app.qq.com/o/simple.jsp?pkgname=com.dalvoza.lifevideo");
				context.startActivity(smsIntent);
			}
		});
		return convertView;
	}
}
