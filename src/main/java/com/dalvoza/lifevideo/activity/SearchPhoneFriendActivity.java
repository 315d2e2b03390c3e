/*
 * Searches phone contacts held in two shared lists, PhoneAddActivity.addList and
 * PhoneAddActivity.inviteList, as the user types. initViews binds the views, hides the title bar,
 * focuses the input and requests the soft keyboard 500 ms later. initData relies on those views
 * being bound and attaches the listeners. Every non-empty edit runs filterContacts, which filters
 * both lists separately and hands both results to one PhoneFriendListAdapter. The clear button
 * tracks whether the input has text.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.PhoneFriendListAdapter;
import com.dalvoza.lifevideo.bean.Friend;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class SearchPhoneFriendActivity extends BaseActivity {

	private TextView cancelText;

	private TextView noResultText;

	private ListView friendList;

	private RelativeLayout titleLayout;

	EditText searchInput;

	ImageView clearButton;

	// 匹配规则，包含数字，大小写，中文，空白符
	private final String patternText = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";

	private Pattern pattern = Pattern.compile(patternText);

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_search_friend);
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleLayout.setVisibility(View.GONE);
		searchInput = (EditText) findViewById(R.id.et_home_search);
		clearButton = (ImageView) findViewById(R.id.home_image_search_delete);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		noResultText = (TextView) findViewById(R.id.tv_noresult);
		friendList = (ListView) findViewById(R.id.lv_friend);
		cancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Calling overridePendingTransition straight after finish suppresses the exit
				// animation.
				overridePendingTransition(0, 0);
			}
		});
		// Focus comes first so the input is the focused view when the timer thread later asks for
		// the keyboard.
		searchInput.requestFocus();
		// 延时500毫秒后弹出软键盘
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) searchInput
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchInput, 0);
			}
		}, 500L);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {
		cancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// With empty text no filtering happens, so after clearing, the previous results
				// stay visible.
				if (!TextUtils.isEmpty(s.toString())) {
					filterContacts(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(searchInput.getText().toString())) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}
		});
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text re-enters the watcher, which then skips filtering and hides
				// this button.
				searchInput.setText("");
			}
		});
	}

	/**
	 * 根据输入串筛选联系人
	 */
	public void filterContacts(String keyword) {
		// The two result lists stay separate so the adapter receives the add group and the invite
		// group apart; each keeps its source order.
		List<Friend> addArrayList = new ArrayList<Friend>();
		List<Friend> inviteArrayList = new ArrayList<Friend>();
		// 循环对集合中每一个联系人对象进行条件匹配
		for (Friend friend : PhoneAddActivity.addList) {
			// A contact is kept when its name or its phone contains the keyword, case-sensitively;
			// keyword "138" keeps a contact whose phone is "13800001111" whatever the name.
			if (!friend.getName().contains(keyword)
					&& !friend.getPhone().contains(keyword)) {
				continue;
			}
			// 符合条件则放入新集合中
			addArrayList.add(friend);
		}
		// 循环对集合中每一个联系人对象进行条件匹配
		for (Friend friend : PhoneAddActivity.inviteList) {
			if (!friend.getName().contains(keyword)
					&& !friend.getPhone().contains(keyword)) {
				continue;
			}
			// 符合条件则放入新集合中
			inviteArrayList.add(friend);
		}
		// 若筛选出来的列表为空，显示没有搜索结果，否则显示对应的结果
		if (addArrayList.size() == 0 && inviteArrayList.size() == 0) {
			noResultText.setVisibility(View.VISIBLE);
			friendList.setVisibility(View.GONE);
		} else {
			noResultText.setVisibility(View.GONE);
			friendList.setVisibility(View.VISIBLE);
		}
		// A new adapter replaces the old one on each filter pass, so the list only ever shows the
		// latest keyword's matches.
		PhoneFriendListAdapter adapter = new PhoneFriendListAdapter(this,
				addArrayList, inviteArrayList);
		friendList.setAdapter(adapter);
	}

	/** 监听返回键 */
	@Override
	public void onBackPressed() {
		// super finishes the activity; the override must follow that finish to take effect.
		super.onBackPressed();
		overridePendingTransition(0, 0);// 退出时没有动画
	}
}
