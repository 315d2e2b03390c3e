/*
 * Lets the user narrow the shared friend list by typing a keyword. initViews binds the views,
 * hides the title bar, focuses the search box and asks for the soft keyboard after a delay.
 * initData uses the views bound there, so it can only run after initViews; it wires the input
 * listeners. Each non-empty edit calls filterFriends, which scans MyFriendActivity.verifyList and
 * shows a new adapter over the matches, while the clear button is visible only while the box holds
 * text.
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
import com.dalvoza.lifevideo.adapter.FriendListAdapter;
import com.dalvoza.lifevideo.bean.Friend;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class SearchFriendActivity extends BaseActivity {
	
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
				// Calling overridePendingTransition right after finish replaces the exit animation
				// with none, the same as the back key.
				finish();
				overridePendingTransition(0, 0);
			}
		});
		// Focus is requested first so the search box is the focused view when the delayed keyboard
		// request runs on the timer thread.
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
				// Empty text skips filtering, so clearing the box leaves the last results or the
				// no-result text on screen.
				if (!TextUtils.isEmpty(s.toString())) {
					filterFriends(s.toString());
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
				// Setting empty text fires the watcher again: onTextChanged skips filtering and
				// afterTextChanged hides this button.
				searchInput.setText("");
			}
		});
	}

	/**
	 * 根据输入串筛选好友
	 */
	public void filterFriends(String keyword) {
		// Matching is a case-sensitive substring test on getUser(), so keyword "an" keeps a user
		// "Dan" but not "ANNE"; matches keep verifyList order.
		List<Friend> arrayList = new ArrayList<Friend>();
		// 循环对集合中每一个联系人对象进行条件匹配
		for (Friend friend : MyFriendActivity.verifyList) {
			if (!friend.getUser().contains(keyword)) {
				continue;
			}
			// 符合条件则放入新集合中
			arrayList.add(friend);
		}
		// 若筛选出来的列表为空，显示没有搜索结果，否则显示对应的结果
		if (arrayList.size() == 0) {
			noResultText.setVisibility(View.VISIBLE);
			friendList.setVisibility(View.GONE);
		} else {
			noResultText.setVisibility(View.GONE);
			friendList.setVisibility(View.VISIBLE);
		}
		// A fresh adapter is built on every keystroke, so the list shows only the matches for the
		// latest keyword.
		FriendListAdapter adapter = new FriendListAdapter(this, arrayList);
		friendList.setAdapter(adapter);
	}

	/** 监听返回键 */
	@Override
	public void onBackPressed() {
		// super finishes the activity, and the transition override only applies when it is called
		// right after that finish.
		super.onBackPressed();
		overridePendingTransition(0, 0);// 退出时没有动画
	}

}
