/*
 * The video search results screen, with pull-to-refresh paging. The keyword comes from the
 * launching intent and is written into the search field in initViews. initListeners sets the
 * refresh labels and listener, then calls initTitleBar. initTitleBar validates the keyword, clears
 * the adapter, calls loadVideos and appends the keyword to a history string in SharedPreferences.
 * pageNo is shared state: pull-down and Enter reset it to 1, and loadVideos advances it after each
 * page it accepts. Page 1 replaces the adapter's items and later pages append to them.
 * onEventMainThread marks loaded items whose video id matches an incoming RefreashVideo.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.fragment.HomeFragment;
import com.dalvoza.lifevideo.adapter.GoodsGridAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.RefreashVideo;
import com.dalvoza.lifevideo.bean.Video;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频搜索结果
 */
public class SearchDetailActivity extends BaseActivity {

	@Override
	public void initListeners() {
		// (true, false) selects the header labels shown on pull-down, and (false, true) selects
		// the footer labels shown on pull-up.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载更多...");
		// The last-updated label starts at the current time and is reset on every refresh below.
		String label = TimeUtils.formatTime(System.currentTimeMillis());
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
				startLabels.setPullLabel("下拉刷新...");
				startLabels.setRefreshingLabel("正在刷新...");
				startLabels.setReleaseLabel("放开刷新...");
				ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
				endLabels.setPullLabel("上拉加载...");
				endLabels.setRefreshingLabel("正在载入...");
				endLabels.setReleaseLabel("放开加载更多...");
				String label = TimeUtils.formatTime(System.currentTimeMillis());
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 下拉从第一页重新加载，上拉加载下一页
				if (refreshView.isHeaderShown()) {
					pageNo = 1;
				} else if (!refreshView.isFooterShown()) {
					return;
				}
				loadVideos(pageNo);
			}
		});
		initTitleBar();
	}

	// 用于过滤特殊字符的正则表达式，emoji和图形字符不能通过
	private final String inputRegex = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}\u2018\u2019\u201c\u201d\\s]+$";

	private Pattern inputPattern = Pattern.compile(inputRegex);

	public boolean isValidInput(String input) {
		return inputPattern.matcher(input).matches();
	}

	@Override
	public void initData() {
		searchEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					// 只在按键抬起时搜索一次
					if (event.getAction() != KeyEvent.ACTION_UP) {
						break;
					}
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// pageNo is reset before initTitleBar so that a new keyword starts from the
					// first page.
					pageNo = 1;
					initTitleBar();
					break;
				default:
					break;
				}
				// Returning false leaves the Enter key to the EditText's default handling.
				return false;
			}

		});
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEditText.setText("");
			}
		});
		cancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 加载视频列表
	 * 
	 * @param pageno 页数
	 */
	public void loadVideos(int pageno) {
		// The loading dialog is created on the first load and reused afterwards; it is shown only
		// if not already visible.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(SearchDetailActivity.this, "");
			progressDialog.show();
		} else {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		if (NetworkUtils.isNetworkAvailable(this)) {
			// The request body holds keyword, page, province and city. A JSONException from put is
			// only logged, and the request still goes out with the fields added so far.
			JSONObject key = new JSONObject();
			try {
				key.put("keyword", searchEditText.getText().toString().trim());
				key.put("pageno", pageno);
				// Province and city are read from static fields on HomeFragment at the moment of
				// the call.
				key.put("provincename", HomeFragment.provinceName);
				key.put("cityname", HomeFragment.cityName);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			progressDialog.show();
			ApiClient.getInstance().searchVideo(key.toString(), new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					listView.onRefreshComplete();
					// Exception codes of 404 and above get a maintenance message and code 0 gets a
					// lost-connection message; codes 1 to 403 show no toast. All failures end the
					// refresh, close the dialog and show the empty view.
					if (arg0.getExceptionCode() >= 404) {
						ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
					} else if (arg0.getExceptionCode() == 0) {
						ColorToast.showLong("哎呀，与服务器失联了，检查一下网络，重新试试吧");
					}
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					listView.setEmptyView(emptyLayout);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					progressDialog.dismiss();
					String result = arg0.result;
					try {
						JSONObject jsonObject = new JSONObject(result);
						String succ = jsonObject.optString("succ");
						String msg = jsonObject.optString("msg");
						if ("0".equals(succ)) {
							Gson gson = new Gson();

							// The "result" member is taken as a string and parsed by Gson into
							// Video; this replaces the video field on every response.
							video = gson.fromJson(jsonObject.optString("result"), Video.class);

							if (video.getCode() == 1) {

								// An empty page after the first marks the end of the data. A toast
								// is shown, and the method returns before pageNo++, so pageNo
								// stays where it is. When more than 10 items are already loaded,
								// the bottom footer is added, pull-up is turned off and its
								// animation starts.
								if (pageno > 1 && (video.getVideo() == null || video.getVideo().size() == 0)) {
									ColorToast.showLong("没有更多数据");
									listView.setEmptyView(emptyLayout);
									listView.onRefreshComplete();
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									if (adapter.getCount() > 10) {
										((ListView) listView.getRefreshableView()).addFooterView(bottomView);
										listView.setMode(Mode.PULL_FROM_START);
										loadingAnimation.start();
									}
									return;
								}

								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}

								((ListView) listView.getRefreshableView()).removeFooterView(bottomView);
								listView.setMode(Mode.BOTH);
								loadingImage.clearAnimation();
								loadingImage.setImageDrawable(null);
								loadingImage.setImageResource(R.drawable.load_anim3);
								loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

								// Page 1 replaces the list; an empty first page shows emptyLayout
								// and allows only pull-down.
								if (pageno == 1) {
									if (video.getVideo() == null || video.getVideo().size() == 0) {
										emptyLayout.setVisibility(View.VISIBLE);
										listView.setMode(Mode.PULL_FROM_START);
									} else {
										emptyLayout.setVisibility(View.GONE);
										listView.setMode(Mode.BOTH);
									}

									// The adapter is created on the first page-1 result; later
									// page-1 results swap its items list and rely on
									// notifyDataSetChanged below.
									if (adapter == null) {
										adapter = new GoodsGridAdapter(SearchDetailActivity.this, video.getVideo(), 1);
										listView.setAdapter(adapter);
									} else {
										adapter.items.clear();
										adapter.items = video.getVideo();
									}

									adapter.notifyDataSetChanged();
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								} else {

									// Later pages are appended to the items already shown.
									adapter.addItems(video.getVideo());
									adapter.notifyDataSetChanged();
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								}

								// pageNo advances after every accepted page, including an empty
								// page 1; in that case pull-up is already off, so the next request
								// comes from a pull-down that resets it.
								pageNo++;

							} else {
								// A code other than 1 means no result; the toast and empty view
								// are shown and pageNo is unchanged.
								ColorToast.showLong("没有该视频!");
								listView.setEmptyView(emptyLayout);
							}
						} else {
							ColorToast.showLong(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Every success path that does not return early ends the refresh animation and
					// closes the dialog here, including after a JSON error.
					listView.onRefreshComplete();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}

				@Override
				public void onTokenRemove() {
					// On token removal only the spinner and refresh are stopped; no message is
					// shown.
					progressDialog.dismiss();
					listView.onRefreshComplete();
				}
			});
		} else {
			// With no network no request is made; the refresh ends and the empty view is shown.
			ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
			listView.onRefreshComplete();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			listView.setEmptyView(emptyLayout);
		}
	}

	private TextView cancelText;
	EditText searchEditText;
	ImageView clearButton;
	private LinearLayout recordLayout;
	PullToRefreshListView listView;
	Video video;
	GoodsGridAdapter adapter;
	/**
	 * The page that the next pull-up will request; it starts at 1.
	 */
	int pageNo = 1;
	Dialog progressDialog = null;
	LinearLayout emptyLayout;
	private String keyword;
	View bottomView;
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_searchdetail);
		// The footer view is inflated once and attached to the list only when the last page has
		// been reached.
		bottomView = View.inflate(this, R.layout.view_bottom, null);
		loadingImage = (ImageView) bottomView.findViewById(R.id.iv_anim);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		searchEditText = (EditText) findViewById(R.id.et_home_search);
		clearButton = (ImageView) findViewById(R.id.home_image_search_delete);
		recordLayout = (LinearLayout) findViewById(R.id.ll_record);
		listView = (PullToRefreshListView) findViewById(R.id.pifa_listview);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.title);
		emptyLayout = (LinearLayout) findViewById(R.id.tv_nosearch);
		relativeLayout.setVisibility(View.GONE);
		// The initial keyword comes from the launching intent's "editext" extra.
		keyword = getIntent().getStringExtra("editext");
		searchEditText.setText(keyword);
		if (!TextUtils.isEmpty(keyword)) {
			clearButton.setVisibility(View.VISIBLE);
		}
		TimeUtils.setupHintSwapOnFocus(searchEditText);
	}

	public void initTitleBar() {
		String str = searchEditText.getText().toString().trim();
		boolean isValidInput = isValidInput(str);

		// An empty keyword still goes on to load; only a non-empty keyword that fails the pattern
		// is rejected. In that case the field is cleared and no request is sent.
		if (!TextUtils.isEmpty(str) && !isValidInput) {
			Toast.makeText(this, "不支持该字符", Toast.LENGTH_SHORT).show();
			searchEditText.setText("");
			return;
		}

		// Old results are cleared before the new request, so a failed search leaves an empty list.
		if (adapter != null) {
			adapter.clear();
		}

		loadVideos(pageNo);

		// Each non-empty search appends "keyword," to one stored string, and duplicates are kept.
		// For example, "a," becomes "a,b," after searching "b". commit writes synchronously.
		SharedPreferences sharedPreferences = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
		String history = sharedPreferences.getString("history", "");

		String str2 = searchEditText.getText().toString().trim();

		if (TextUtils.isEmpty(str2)) {
			return;
		}
		StringBuilder builder = new StringBuilder(history).append(str2 + ",");

		sharedPreferences.edit().putString("history", builder.toString()).commit();

	}

	/**
	 * Sets flag 1 on every loaded VideoItem whose video id equals the event's, then redraws the
	 * list. Entries that are not VideoItem are skipped, and nothing happens before the adapter
	 * exists.
	 */
	public void onEventMainThread(RefreashVideo event2) {

		if (adapter != null) {
			if (adapter.items == null) {
				return;
			}
			for (Object videoItem : adapter.items) {
				if (videoItem instanceof VideoItem) {

					VideoItem vi = (VideoItem) videoItem;

					if (event2.getVideoid().equals(vi.getVideoid())) {
						vi.setFlag(1);
					}
				}
			}

			adapter.notifyDataSetChanged();
		}

	}

}
