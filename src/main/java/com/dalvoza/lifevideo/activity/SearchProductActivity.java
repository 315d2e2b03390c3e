/*
 * Shows a product search box with a list of past search keywords, and hands the chosen keyword to
 * SearchProductDetailActivity under the extra "editext". initViews binds the views and requests
 * the keyboard after 500 ms. initListeners reads the comma-separated history from the
 * "history_strs" preferences and builds one tappable chip per keyword, newest first and capped at
 * ten. initData, which needs the views from initViews, wires Enter-to-search with input
 * validation, the clear button and the history-clear dialog. Tapping a chip or submitting a valid
 * keyword starts the detail screen and finishes this one.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.LineWrapLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchProductActivity extends BaseActivity {

	private TextView cancelText;

	private TextView noRecordText;

	private LineWrapLayout historyLayout;

	private TextView cleanRecordText;

	private String[] historyArray;

	LinearLayout noRecordLayout;

	LinearLayout recordLayout;

	private RelativeLayout titleLayout;

	EditText searchInput;

	ImageView clearButton;

	int page = 1;

	// 匹配规则，包含数字，大小写，中文，空白符
	private final String patternText = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";

	/**
	 * Compiled once per activity and used by isValidInput on each Enter press.
	 */
	private Pattern pattern = Pattern.compile(patternText);

	/** 校验输入是否只含允许的字符 */
	public boolean isValidInput(String input) {
		Matcher matcher = pattern.matcher(input);
		return matcher.matches();
	}

	/**
	 * Called with each non-empty keyword as the user types; it is public and non-final, so a
	 * subclass can override it.
	 */
	public void onKeywordChanged(String keyword) {}

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_search);
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleLayout.setVisibility(View.GONE);
		searchInput = (EditText) findViewById(R.id.et_home_search);
		clearButton = (ImageView) findViewById(R.id.home_image_search_delete);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		noRecordText = (TextView) findViewById(R.id.tv_norecord);
		noRecordLayout = (LinearLayout) findViewById(R.id.ll_norecord);
		recordLayout = (LinearLayout) findViewById(R.id.ll_record);
		historyLayout = (LineWrapLayout) findViewById(R.id.product_nlv);
		findViewById(R.id.ll_product_clean).setVisibility(View.VISIBLE);
		historyLayout.setVisibility(View.VISIBLE);
		cleanRecordText = (TextView) findViewById(R.id.tv_clean_record1);
		cancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
		// Focus is requested first so the input is focused when the delayed keyboard request
		// arrives from the timer thread.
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
		SharedPreferences sp = getSharedPreferences("history_strs",
				MODE_PRIVATE);
		// An empty stored value still splits into one empty element, so dataList is never empty;
		// the check further down tests historyStrs itself for that reason.
		String historyStrs = sp.getString("historyproduct", "");
		historyArray = historyStrs.split(",");
		final List<String> dataList = new ArrayList<String>();
		// Each stored keyword is moved to the front, so later entries come first; a repeat is
		// removed from its old place, and a new keyword at ten entries drops the last one. Trace
		// "a,b,a,c": [a], [b,a], [a,b], [c,a,b].
		for (String item : historyArray) {
			if (dataList.indexOf(item) != -1 || dataList.size() >= 10) {
				dataList.remove(
						dataList.indexOf(item) == -1 && dataList.size() >= 10 ? dataList
								.size() - 1 : dataList.indexOf(item));
			}
			dataList.add(0, item);
		}
		// Old chips are removed first so a repeat call does not stack a second set.
		historyLayout.removeAllViews();
		for (final String item : dataList) {
			ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
					ViewGroup.MarginLayoutParams.WRAP_CONTENT,
					ViewGroup.MarginLayoutParams.WRAP_CONTENT);
			final TextView text = new TextView(this);
			text.setText(item);
			text.setSingleLine();
			// Middle ellipsis keeps both ends of a long keyword visible, with the width capped at
			// getScreenWidth() minus 60.
			text.setEllipsize(TruncateAt.valueOf("MIDDLE"));
			text.setMaxWidth(getScreenWidth() - 60);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			text.setPadding(20, 15, 20, 15);
			text.setTextColor(Color.rgb(255, 255, 255));
			text.setBackgroundResource(R.drawable.bg_product_history);
			text.setLayoutParams(layoutParams);
			text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SearchProductActivity.this,
							SearchProductDetailActivity.class);
					// A chip sends its keyword the same way as a typed search, then finishes this
					// screen.
					intent.putExtra("editext", item);
					startActivity(intent);
					finish();
				}
			});
			historyLayout.addView(text);
		}
		// Both conditions are needed: with nothing stored, dataList still holds the single empty
		// element from split.
		if (!TextUtils.isEmpty(historyStrs) && dataList.size() > 0) {
			recordLayout.setVisibility(View.VISIBLE);
			noRecordLayout.setVisibility(View.GONE);
		} else {
			noRecordLayout.setVisibility(View.VISIBLE);
			recordLayout.setVisibility(View.GONE);
		}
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
		searchInput.setOnKeyListener(new OnKeyListener() {

			private String previousText = "";

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only Enter acts, and only on ACTION_UP, so each press triggers one search, not
				// one for the down event and another for the up event.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						// Takes the window token from the currently focused view to hide the
						// keyboard before any toast or screen change.
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
						page = 1;
						String keywords = searchInput.getText().toString();
						if (TextUtils.isEmpty(keywords)) {
							Toast.makeText(SearchProductActivity.this,
									"请输入商品名称", Toast.LENGTH_SHORT).show();
						} else if (!isValidInput(keywords)) {
							Toast.makeText(SearchProductActivity.this, "不支持该字符",
									Toast.LENGTH_SHORT).show();
							// previousText starts empty and is not reassigned in this listener, so
							// rejected input resets the field to empty.
							searchInput.setText(previousText);
						} else {
							// 调转到商品搜索界面
							Intent intent = new Intent(
									SearchProductActivity.this,
									SearchProductDetailActivity.class);
							intent.putExtra("editext", searchInput.getText()
									.toString());
							startActivity(intent);
							finish();
						}

					}
				}
				// Returning false leaves the key event to the default handling even after a
				// search.
				return false;
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text skips the hook, so clearing the box does not report a keyword.
				if (!TextUtils.isEmpty(s.toString())) {
					onKeywordChanged(s.toString());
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
				// Clearing the text re-enters the watcher, which hides this button again.
				searchInput.setText("");
			}
		});
		cleanRecordText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFactory.showConfirmDialog(SearchProductActivity.this,
						"确定清除所有搜索记录？", true, "确定", "取消", new DialogActionListener() {

							@Override
							public void onDialogAction(Dialog dialog) {
								dialog.dismiss();
								SharedPreferences sp = getSharedPreferences(
										"history_strs", MODE_PRIVATE);
								// commit writes synchronously, so the history is gone before the
								// layouts switch; the chips themselves stay in the now-hidden
								// record layout until initListeners rebuilds them.
								sp.edit().remove("historyproduct").commit();
								noRecordLayout.setVisibility(View.VISIBLE);
								recordLayout.setVisibility(View.GONE);
							}
						});
			}
		});
	}

	/** 监听返回键 */
	@Override
	public void onBackPressed() {
		// super finishes the activity, and the transition override only works right after that
		// finish.
		super.onBackPressed();
		overridePendingTransition(0, 0);// 退出时没有动画
	}

}
