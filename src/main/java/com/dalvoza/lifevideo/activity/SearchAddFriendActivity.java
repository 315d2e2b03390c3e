/*
 * A phone-number search screen for finding users to add as friends. initViews binds the views and
 * asks for the soft keyboard after a delay; initData then attaches listeners to those same fields,
 * so it depends on initViews having run first. When the Enter key is released, the keyboard is
 * hidden and the text is checked: it must be non-empty and pass isValidInput. It is then sent
 * through searchByPhone. A successful reply is parsed with Gson into a PhoneFriendList, which
 * fills the list through a new SearchResultAdapter.
 */
package com.dalvoza.lifevideo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.SearchResultAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.PhoneFriendList;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加朋友
 */
public class SearchAddFriendActivity extends BaseActivity {

	@Override
	public void initListeners() {
	}

	// 用于过滤特殊字符的正则表达式，emoji和图形字符不能通过
	private final String inputRegex = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}\u2018\u2019\u201c\u201d\\s]+$";

	/**
	 * The pattern is compiled once per activity and reused for each check. Because isValidInput
	 * calls matches(), the whole string must fit the character class. For example, "138 0000"
	 * passes, since it holds only digits and a space.
	 */
	private Pattern inputPattern = Pattern.compile(inputRegex);

	/**
	 * The class is followed by "+", so the empty string returns false; the Enter handler tests for
	 * emptiness first so that case gets its own message.
	 */
	public boolean isValidInput(String input) {
		return inputPattern.matcher(input).matches();
	}

	@Override
	public void initData() {
		cancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
		// The handler acts only on ACTION_UP, so one press of Enter triggers one search rather
		// than one on key-down and another on key-up.
		searchEditText.setOnKeyListener(new OnKeyListener() {
			// On invalid input the field is reset to this value.
			String previousText = "";

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					if (event.getAction() == KeyEvent.ACTION_UP) {

						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						// The keyboard is hidden before validation, so it closes even when the
						// search is then rejected.
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

						String str = searchEditText.getText().toString();
						if (TextUtils.isEmpty(str)) {

							Toast.makeText(SearchAddFriendActivity.this, "请输入要搜索的内容",Toast.LENGTH_SHORT).show();
							// Returning false lets the EditText go on handling the key event as
							// usual.
							return false;
						}

						if (!isValidInput(str)) {
							Toast.makeText(SearchAddFriendActivity.this,"不支持该字符", Toast.LENGTH_SHORT).show();
							searchEditText.setText(previousText);
							return false;
						}
						// The field is read again here; with no edit in between it holds the same
						// text as str.
						searchByPhone(searchEditText.getText().toString());

					}

					break;
				}
				// Every path returns false, so this listener never consumes a key.
				return false;
			}

		});
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s.toString())) {
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the field has text; setText("") from the
				// clear button also reaches this watcher, so clearing hides the button.
				if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}
		});

		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEditText.setText("");
			}
		});
	}

	private TextView cancelText;
	private RelativeLayout titleLayout;
	EditText searchEditText;
	ImageView clearButton;
	ListView friendListView;


	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_search_friend);
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleLayout.setVisibility(View.GONE);
		searchEditText = (EditText) findViewById(R.id.et_home_search); // 搜索框
		searchEditText.setHint("输入用户手机号");
		clearButton = (ImageView) findViewById(R.id.home_image_search_delete); // 清除搜索框
		cancelText = (TextView) findViewById(R.id.tv_cancel); // 取消
		friendListView = (ListView) findViewById(R.id.lv_friend);
		findViewById(R.id.tv_noresult).setVisibility(View.GONE);
		cancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(0, 0);
			}
		});

		searchEditText.requestFocus();
		// A one-off Timer waits 500 ms after requestFocus before asking the input method to show
		// the keyboard for the search field.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 延时显示软键盘
				InputMethodManager inputManager = (InputMethodManager) searchEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchEditText, 0);
			}
		}, 500);
	}

	public void searchByPhone(final String phone){
		// Success and failure arrive through this callback; a network failure only shows a toast
		// and leaves the list unchanged.
		ApiClient.getInstance().searchAddFriend(phone, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ColorToast.showLong("服务器开小差，请稍后再试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				try {
					JSONObject object = new JSONObject(result);
					// optString returns "" for a missing key, so a reply without "succ" goes to
					// the else branch and shows msg.
					String succ = object.optString("succ");
					String msg = object.optString("msg");
					JSONObject resultObj = object.optJSONObject("result");
					if("0".equals(succ)){
						// Results are shown only when "succ" is "0" and the nested result's "code"
						// is "1"; any other code shows the server's msg.
						if("1".equals(resultObj.optString("code"))){
							Gson gson = new Gson();
							PhoneFriendList friendList = gson.fromJson(resultObj.toString(), PhoneFriendList.class);
							// Each successful search builds a new adapter, so earlier results are
							// replaced rather than appended; the third argument is an empty list.
							SearchResultAdapter adapter = new SearchResultAdapter(SearchAddFriendActivity.this,friendList.getFriendlist(),new ArrayList<>());
							friendListView.setAdapter(adapter);
							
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
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition is disabled here as well as on the cancel button, so both ways out close
		// without animation.
		overridePendingTransition(0, 0);
	}

}
