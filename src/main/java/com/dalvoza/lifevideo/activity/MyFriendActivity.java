/*
 * Shows the user's friends as a list split into letter sections, with a side bar for jumping
 * between letters and a header row for adding friends and opening friend messages. initListeners
 * fetches the list from the server, buildItems gives each friend a FriendItem with a section
 * letter, and the items are sorted with PinyinComparator before a new FriendListAdapter is
 * installed. Every failure path installs an empty adapter and shows the no-friends text instead. A
 * Friend event on the EventBus repeats the whole fetch.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Friend;
import com.dalvoza.lifevideo.bean.MessageFriend;
import com.dalvoza.lifevideo.bean.PhoneFriendList;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.view.shortlistview.FriendItem;
import com.dalvoza.lifevideo.view.shortlistview.FriendListAdapter;
import com.dalvoza.lifevideo.view.shortlistview.OnLetterChangedListener;
import com.dalvoza.lifevideo.view.shortlistview.PinyinComparator;
import com.dalvoza.lifevideo.view.shortlistview.PinyinHelper;
import com.dalvoza.lifevideo.view.shortlistview.SideBar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友
 */
public class MyFriendActivity extends BaseActivity {
	
	SideBar sideBar;
	private TextView dialogText;
	private PinyinHelper pinyinHelper;
	ListView listView;
	FriendListAdapter adapter;
	List<FriendItem>  friendItems;
	PinyinComparator pinyinComparator;
	TextView noFriendText;
	private RelativeLayout addFriendLayout;   //添加好友
	private RelativeLayout msgFriendLayout;   //消息好友
	TextView newMsgText;    //新消息
	/**
	 * Public static, so it outlives this screen instance. It is replaced by the server's
	 * verifylist on each successful fetch and stays null until the first one.
	 */
	public static List<Friend> verifyList;     //好友列表
	/**
	 * Builds one item per friend in input order. The section letter is the first character of the
	 * pinyin form of getUser(), and sorting is left to the caller.
	 */
	private List<FriendItem> buildItems(List<Friend> names) {
		List<FriendItem> items = new ArrayList<FriendItem>();
		for (int i = 0; i < names.size(); ++i) {
			FriendItem item = new FriendItem();
			item.setFriend(names.get(i));
			
			String letter = pinyinHelper.toPinyin(names.get(i).getUser())
					.substring(0, 1).toUpperCase();
			// 有的首 字母是#，开头,比如中文
			if (letter.matches("[A-Z]")) {
				item.setSectionLetter(letter.toUpperCase());
			} else {
				item.setSectionLetter("#");
			}
			items.add(item);
		}
		return items;
	}

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_my_friend);
		// Registered here so onEventMainThread can reload the list, and onDestroy removes the
		// registration.
		EventBus.getDefault().register(this);
		pinyinHelper = PinyinHelper.getInstance();
		pinyinComparator = new PinyinComparator();
		noFriendText = (TextView) findViewById(R.id.tv_no_friend);
		noFriendText.setVisibility(View.GONE);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		titleText.setText("好友");
		moreImage.setVisibility(View.VISIBLE);
		moreImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFriendActivity.this,
						SearchFriendActivity.class);
				startActivity(intent);
			}
		});
		dialogText = (TextView) findViewById(R.id.tv_dilog);
		sideBar.setTextView(dialogText);

		sideBar.setOnTouchingLetterChangedListener(new OnLetterChangedListener() {

			@Override
			public void onLetterChanged(String letter) {
				// getPositionForSection gives the adapter index of the first item in that section,
				// or -1 when no item has it. The header view sits above the adapter rows, so index
				// 3 with one header selects list row 4.
				int position = adapter.getPositionForSection(letter.charAt(0));
				if (position != -1) {
					listView.setSelection(position + listView.getHeaderViewsCount());
				}
			}
		});
		listView = (ListView) findViewById(R.id.lv_friend);
		
		View header = LayoutInflater.from(this).inflate(R.layout.item_firend_head, null);
		addFriendLayout = (RelativeLayout) header.findViewById(R.id.rl_add_friend);
		msgFriendLayout = (RelativeLayout) header.findViewById(R.id.rl_msg_friend);
		newMsgText = (TextView) header.findViewById(R.id.tv_new);
		listView.addHeaderView(header);
	}

	@Override
	public void initListeners() {
		loadingDialog.show();
		// Sends the value stored under "friendlasttime", or 0 when none is stored. Every callback
		// below dismisses the dialog shown above.
		ApiClient.getInstance().getFriends((int)PrefsUtil.get(MyFriendActivity.this, "friendlasttime", 0), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				loadingDialog.dismiss();
				adapter = new FriendListAdapter(MyFriendActivity.this, new ArrayList<FriendItem>());
				listView.setAdapter(adapter);
				noFriendText.setVisibility(View.VISIBLE);
				sideBar.setVisibility(View.GONE);
				ColorToast.showLong("服务器开小差，请稍后再试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				loadingDialog.dismiss();
				try {
					JSONObject object = new JSONObject(result);
					String succ = object.optString("succ");
					String msg = object.optString("msg");
					JSONObject resultObject = object.optJSONObject("result");
					if ("0".equals(succ)) {//成功
						// The body is parsed only when succ is "0" at the top level and code is
						// "1" inside result. If either check fails, the server's msg is shown with
						// an empty list.
						if ("1".equals(resultObject.optString("code"))){
							Gson gson = new Gson();
							PhoneFriendList phoneFriendnList = gson.fromJson(resultObject.toString(), PhoneFriendList.class);
							// A flag of exactly 1 shows the new-message badge on the header row,
							// and any other value hides it.
							boolean isNew = phoneFriendnList.getFlag()==1;
							if (isNew){
								newMsgText.setVisibility(View.VISIBLE);
							} else {
								newMsgText.setVisibility(View.GONE);
							}
							verifyList = phoneFriendnList.getVerifylist();
							friendItems = buildItems(phoneFriendnList.getVerifylist());
							// Sorted before the adapter is built, so the positions the side bar
							// looks up match the displayed order.
							Collections.sort(friendItems, pinyinComparator);
							adapter = new FriendListAdapter(MyFriendActivity.this, friendItems);
							listView.setAdapter(adapter);
							// With zero items, the no-friends text replaces the side bar while the
							// header row stays in the list.
							if (friendItems.size() == 0){
								noFriendText.setVisibility(View.VISIBLE);
								sideBar.setVisibility(View.GONE);
							} else {
								noFriendText.setVisibility(View.GONE);
								sideBar.setVisibility(View.VISIBLE);
								
							}
						} else {
							ColorToast.showLong(msg);
							adapter = new FriendListAdapter(MyFriendActivity.this, new ArrayList<FriendItem>());
							listView.setAdapter(adapter);
							noFriendText.setVisibility(View.VISIBLE);
							sideBar.setVisibility(View.GONE);
						}
					} else {
						ColorToast.showLong(msg);
						adapter = new FriendListAdapter(MyFriendActivity.this, new ArrayList<FriendItem>());
						listView.setAdapter(adapter);
						noFriendText.setVisibility(View.VISIBLE);
						sideBar.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					adapter = new FriendListAdapter(MyFriendActivity.this, new ArrayList<FriendItem>());
					listView.setAdapter(adapter);
					noFriendText.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onTokenRemove() {
				loadingDialog.dismiss();
				finish();
			}
		});
	}

	@Override
	public void initData() {
		addFriendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFriendActivity.this, AddFriendActivity.class);
				startActivity(intent);
			}
		});
		msgFriendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping hides the badge and opens the message screen, then posts a MessageFriend
				// event to any registered subscriber.
				newMsgText.setVisibility(View.GONE);
				Intent intent = new Intent(MyFriendActivity.this, MessageFriendActivity.class);
				startActivity(intent);
				EventBus.getDefault().post(new MessageFriend());
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called on the main thread for any posted Friend event. The payload is ignored, and the full
	 * fetch, including the loading dialog, runs again.
	 */
	public void onEventMainThread(Friend code) {
		initListeners();
	}
	
}
