/*
 * Shows a search box above a paged product grid that can be sorted by price, and runs a keyword
 * search against the server. The keyword comes in through the intent and fills the search box.
 * initTitleBar checks the keyword, clears the grid, resets the sort and starts a load; it also
 * appends the keyword to a search history in SharedPreferences. loadPage posts the keyword, page
 * number and sort as JSON, then fills or extends the adapter in its callback and advances the
 * pageNo field. Pull-down, pull-up, the Enter key and the sort bar all change the shared pageNo,
 * sortType and adapter fields before calling loadPage. EventBus events received while registered
 * refresh the grid or flag products by pid.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.ShoppingAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.ShopingResult;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.OrderPopup;
import com.dalvoza.lifevideo.util.OrderPopupListener;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.dalvoza.lifevideo.view.ProductGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pulltorefresh.library.PullToRefreshFooterGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情列表页面（页面加入了搜索框）
 */
public class SearchProductDetailActivity extends BaseActivity {

	private TextView cancelText;
	EditText searchEdit;
	ImageView searchDeleteIcon;
	private LinearLayout recordLayout;
	/**
	 * Keyword passed in through the "editext" extra; it is put into the search box without being
	 * checked first.
	 */
	private String initialKeyword;
	// 排序条件
	LinearLayout sortLayout, orderLayout;
	TextView normalOrderText, orderText;
	ImageView orderArrow;
	PullToRefreshFooterGridView pullGridView;
	/**
	 * Ends up pointing at the tv_nosearch_product layout, because initViews assigns it twice.
	 */
	LinearLayout emptyView;
	/** 分页页号 */
	int pageNo = 1;
	/** 记录当前排序 0：默认排序 1：按价格由低到高 2：按价格由高到低 */
	int sortType = 0;
	/**
	 * Created the first time loadPage runs and reused after that; each callback path dismisses it.
	 */
	Dialog progressDialog = null;
	/** 商品列表Adapter */
	ShoppingAdapter adapter;
	/** 商品列表返回结果 */
	ShopingResult result;

	/** 关键字验证正则 */
	private final String keywordRegex = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";
	/**
	 * Compiled once and reused by isValidKeyword; the trailing + means an empty string never
	 * matches.
	 */
	private Pattern keywordPattern = Pattern.compile(keywordRegex);
	/**
	 * Grid footer holding the loading animation; it stays hidden unless a later page comes back
	 * empty while the grid holds more than 10 items.
	 */
	View footerView;
	ImageView loadingImage;

	/**
	 * Reloaded from load_anim3 after each page that returns items, so it always belongs to the
	 * footer image's current drawable.
	 */
	AnimationDrawable loadingAnimation;

	/**
	 * Dims or restores the whole activity window; the sort popup sets 0.7 when shown and 1 when
	 * dismissed.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha; // 0.0~1.0（0为完全透明，1为不透明）
		getWindow().setAttributes(lp);
	}

	/**
	 * 加载商品列表
	 * 
	 * @param pageNo 页号
	 */
	public void loadPage(final int pageNo) {
		// Reuses one dialog: it is built only when null and shown again only if it is hidden.
		if (null == progressDialog) {
			progressDialog = new LoadingDialog(SearchProductDetailActivity.this, "");
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		if (NetworkUtils.isNetworkConnected(this)) {
			JSONObject param = new JSONObject();
			try {
				// Reads the keyword from the search box at call time, so text typed after the last
				// search changes the query.
				param.put("keyword", searchEdit.getText().toString().trim());
				param.put("pageno", pageNo);
				param.put("sort", sortType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			progressDialog.show();
			ApiClient.getInstance().searchGoods(param.toString(), new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					pullGridView.onRefreshComplete();
					// An exception code of 404 or above counts as a server problem, and 0 counts
					// as a lost connection; any other code shows no toast.
					if (error.getExceptionCode() >= HttpStatus.SC_NOT_FOUND) {
						msg = "程序猿小哥儿正在维护服务器呢，一会再来吧";
						ColorToast.showLong(msg);
					} else if (error.getExceptionCode() == 0) {
						msg = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
						ColorToast.showLong(msg);
					}
					if (null != progressDialog && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// The grid shows the placeholder whenever its adapter is empty.
					pullGridView.setEmptyView(emptyView);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					progressDialog.dismiss();
					JSONObject jsonObject;
					String result = null;
					try {
						jsonObject = new JSONObject(responseInfo.result);
						result = jsonObject.optString("succ");
						String msg = jsonObject.optString("msg");
						// A "succ" of "0" means the request was accepted; the inner result code
						// "1" then means products were returned.
						if ("0".equals(result)) {
							Gson gson = new Gson();
							SearchProductDetailActivity.this.result = gson.fromJson(jsonObject.optString("result"), ShopingResult.class);
							if ("1".equals(SearchProductDetailActivity.this.result.getCode())) {
								// An empty list on a page after the first means the end of the
								// data. pageNo is not advanced, and the mode becomes
								// PULL_FROM_START, which turns pull-up off. The footer only
								// appears when more than 10 items are already shown.
								if (pageNo > 1 && (SearchProductDetailActivity.this.result.getList() == null || SearchProductDetailActivity.this.result.getList().size() == 0)) {
									ColorToast.showLong("没有更多数据");
									pullGridView.setEmptyView(emptyView);
									pullGridView.onRefreshComplete();
									if (adapter.getCount() > 10) {
										footerView.setVisibility(View.VISIBLE);
										loadingAnimation.start();
										pullGridView.setMode(Mode.PULL_FROM_START);
									}
									if (null != progressDialog && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									return;
								}
								if (null != progressDialog && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								// A page that has items hides the footer, reloads its animation
								// and sets mode BOTH so that pull-up works again.
								footerView.setVisibility(View.GONE);
								loadingImage.clearAnimation();
								loadingImage.setImageDrawable(null);
								loadingImage.setImageResource(R.drawable.load_anim3);
								loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
								pullGridView.setMode(Mode.BOTH);
								// Page 1 replaces the grid's content. An empty first page shows
								// the placeholder, hides the sort bar and turns pull-up off.
								if (pageNo == 1) {
									if (SearchProductDetailActivity.this.result.getList() != null && SearchProductDetailActivity.this.result.getList().size() != 0) {
										emptyView.setVisibility(View.GONE);
										pullGridView.setMode(Mode.BOTH);
										orderLayout.setVisibility(View.VISIBLE);
									} else {
										emptyView.setVisibility(View.VISIBLE);
										pullGridView.setMode(Mode.PULL_FROM_START);
										orderLayout.setVisibility(View.GONE);
									}
									// The adapter is null on a first load or after a sort change
									// sets it to null; a new adapter is then built and attached.
									// Otherwise the old list is cleared and the adapter's list is
									// replaced with the new one.
									if (adapter == null) {
										adapter = new ShoppingAdapter(SearchProductDetailActivity.this, SearchProductDetailActivity.this.result.getList() != null ? SearchProductDetailActivity.this.result.getList() : new ArrayList<Shopping>());
										pullGridView.setAdapter(adapter);
									} else {
										adapter.shoppings.clear();
										adapter.shoppings = SearchProductDetailActivity.this.result.getList() != null ? SearchProductDetailActivity.this.result.getList() : new ArrayList<Shopping>();
									}
									adapter.notifyDataSetChanged();
									if (null != progressDialog && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								} else {
									// Pages after the first are appended to the items already
									// shown.
									adapter.addShoppings(SearchProductDetailActivity.this.result.getList());
									adapter.notifyDataSetChanged();
									if (null != progressDialog && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								}
								// Updates the field, because the parameter pageNo hides it here.
								// Example: after page 1 loads, the field becomes 2, so the next
								// pull-up calls loadPage(2).
								SearchProductDetailActivity.this.pageNo++;
							} else {
								// The request succeeded but the result code is not "1", so the
								// grid falls back to the placeholder.
								ColorToast.showLong("没有该商品!");
								pullGridView.setEmptyView(emptyView);
							}
						} else {
							// Shows the server's own msg when succ is anything other than "0".
							ColorToast.showLong(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached on every path except the early end-of-data return, including after a
					// JSON parse error, so the refresh spinner always stops.
					pullGridView.onRefreshComplete();
					if (null != progressDialog && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}

				@Override
				public void onTokenRemove() {
					// The token-removal callback only clears the loading UI; it leaves the list
					// and pageNo unchanged.
					progressDialog.dismiss();
					pullGridView.onRefreshComplete();
				}

			});
		} else {
			// Without a network no request is sent; the loading UI is cleared and the placeholder
			// takes over.
			ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
			pullGridView.onRefreshComplete();
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			pullGridView.setEmptyView(emptyView);
		}
	}

	/**
	 * 验证keyword是否合法
	 * 
	 * @param keyword 关键字
	 * @return 是否合法
	 */
	public boolean isValidKeyword(String keyword) {
		// matches() needs the whole keyword to fit the pattern, not just part of it.
		Matcher matcher = keywordPattern.matcher(keyword);
		return matcher.matches();
	}

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_searchdetail_goods);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		searchEdit = (EditText) findViewById(R.id.et_home_search);
		searchDeleteIcon = (ImageView) findViewById(R.id.home_image_search_delete);
		recordLayout = (LinearLayout) findViewById(R.id.ll_record);

		orderLayout = (LinearLayout) findViewById(R.id.ll_order_layout);
		normalOrderText = (TextView) findViewById(R.id.tv_normal_order);
		sortLayout = (LinearLayout) findViewById(R.id.ll_order);
		orderText = (TextView) findViewById(R.id.tv_order);
		orderArrow = (ImageView) findViewById(R.id.iv_order);
		
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		// The footer is inflated and attached to the grid's inner view, then hidden until loadPage
		// shows it.
		footerView = View.inflate(this, R.layout.view_bottom, null);
		loadingImage = (ImageView) footerView.findViewById(R.id.iv_anim);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		pullGridView = (PullToRefreshFooterGridView) findViewById(R.id.pifa_gridview);
		pullGridView.getRefreshableView().addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		pullGridView.setVisibility(View.VISIBLE);
		pullGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				Intent inten = new Intent(SearchProductDetailActivity.this, ProductDetailActivity.class);
				// The clicked position indexes straight into the adapter's list, and that product
				// goes to the detail page as an extra.
				inten.putExtra("product", adapter.shoppings.get(position));
				startActivity(inten);
			}
		});
		pullGridView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change in scroll state hides the soft keyboard.
				InputMethodManager imm = (InputMethodManager) getSystemService(SearchProductDetailActivity.this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		}); 
		// The first layout is only hidden. The field is then pointed at the second layout, which
		// serves as the empty view.
		emptyView = (LinearLayout) findViewById(R.id.tv_nosearch);
		emptyView.setVisibility(View.GONE);
		emptyView = (LinearLayout) findViewById(R.id.tv_nosearch_product);
		title.setVisibility(View.GONE);
		// 获取传递过来的获取，不进行输入验证

		initialKeyword = getIntent().getStringExtra("editext");
		// The incoming keyword is only checked later, when initTitleBar runs.
		searchEdit.setText(initialKeyword);
		if (!TextUtils.isEmpty(initialKeyword)) {
			searchDeleteIcon.setVisibility(View.VISIBLE);
		}
		TimeUtils.setupHintSwapOnFocus(searchEdit);
		// Registered here and unregistered in onDestroy; events arrive in the two
		// onEventMainThread methods.
		EventBus.getDefault().register(this);
	}

	@Override
	public void initListeners() {
		// The proxy for (true, false) is the pull-down header and the proxy for (false, true) is
		// the pull-up footer; each gets its own labels.
		ILoadingLayout startLabelse = pullGridView.getLoadingLayoutProxy(true, false);
		startLabelse.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabelse.setRefreshingLabel("正在刷新...");// 刷新时
		startLabelse.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		// 设置上拉加载更多的标签
		ILoadingLayout endLabels = pullGridView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

		// 给下拉刷新的标签设置时间
		String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
		pullGridView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		pullGridView.setOnRefreshListener(new OnRefreshListener<ProductGridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ProductGridView> refreshView) {
				ILoadingLayout startLabelse = pullGridView.getLoadingLayoutProxy(true, false);
				startLabelse.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
				startLabelse.setRefreshingLabel("正在刷新...");// 刷新时
				startLabelse.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

				// 设置上拉加载更多的标签
				ILoadingLayout endLabels = pullGridView.getLoadingLayoutProxy(false, true);
				endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
				endLabels.setRefreshingLabel("正在载入...");// 刷新时
				endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

				// 给下拉刷新的标签设置时间
				String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.

				if (refreshView.isHeaderShown()) {
					SearchProductDetailActivity.this.pageNo = 1;
				} else if (!refreshView.isFooterShown()) {
					return;
				}
				loadPage(pageNo);
			}
		});
		// Runs the first search with the keyword from the intent, so the views from initViews must
		// already exist.
		initTitleBar();
	}

	@Override
	public void initData() {
		searchEdit.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only when Enter is released: hides the keyboard and searches from page 1.
				// Returning false lets the key keep its default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager imm = (InputMethodManager) getSystemService(SearchProductDetailActivity.this.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					pageNo = 1;
					initTitleBar();
				}
				return false;
			}
		});
		searchDeleteIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clearing the text fires the TextWatcher, which hides this icon.
				searchEdit.setText("");
			}
		});
		cancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The delete icon is visible exactly when the box has text.
				if (!TextUtils.isEmpty(s)) {
					searchDeleteIcon.setVisibility(View.VISIBLE);
				} else {
					searchDeleteIcon.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		normalOrderText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting adapter to null makes the page-1 response build a new adapter; sortType
				// 0 asks for the default order.
				adapter = null;
				pageNo = 1;
				sortType = 0;
				loadPage(pageNo);
				normalOrderText.setTextColor(Color.rgb(249, 190, 0));
				orderText.setTextColor(Color.rgb(153, 153, 153));
				orderText.setText("价格");
			}
		});
		sortLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arrow image is switched while the popup is open and set back in onDismiss.
				orderArrow.setImageResource(R.drawable.icon_arrow_2);
				OrderPopup popup = new OrderPopup(SearchProductDetailActivity.this);
				popup.setListener(new OrderPopupListener() {
					
					@Override
					public void onEscSelected() {
						adapter = null;
						pageNo = 1;
						// Sort 2 is price from high to low, as the sortType field documents; the
						// list reloads from page 1.
						sortType = 2;
						loadPage(pageNo);
						normalOrderText.setTextColor(Color.rgb(153, 153, 153));
						orderText.setTextColor(Color.rgb(249, 190, 0));
						orderText.setText("价格由高到低");
					}
					
					@Override
					public void onDescSelected() {
						adapter = null;
						pageNo = 1;
						// Sort 1 is price from low to high; as with the other option, the adapter
						// is dropped and page 1 is reloaded.
						sortType = 1;
						loadPage(pageNo);
						normalOrderText.setTextColor(Color.rgb(153, 153, 153));
						orderText.setTextColor(Color.rgb(249, 190, 0));
						orderText.setText("价格由低到高");
					}
				});
				popup.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss() {
						orderArrow.setImageResource(R.drawable.icon_arrow_1);
						setWindowAlpha(1);
					}
				});
				// Passes the current sortType so the popup can mark the active option.
				popup.setSelectedTab(sortType);
				popup.show(sortLayout);
				setWindowAlpha(0.7f);
			}
		});
	}

	
	/**
	 * Runs a search with the current box text. A non-empty keyword that fails the pattern gets a
	 * toast and is cleared, and nothing loads; an empty keyword is still searched. The current
	 * list is cleared and loadPage uses pageNo as callers leave it. A non-empty keyword is then
	 * appended with a comma to "historyproduct", duplicates included; for example, "a," plus "b"
	 * becomes "a,b,".
	 */
	public void initTitleBar() {
		String keyword = searchEdit.getText().toString().trim();
		boolean validKeyword = isValidKeyword(keyword);
		if (!TextUtils.isEmpty(keyword) && !validKeyword) {
			Toast.makeText(this, "不支持该字符", Toast.LENGTH_SHORT).show();
			searchEdit.setText("");
			return;
		}
		if (adapter != null) {
			adapter.shoppings.clear();
			adapter.notifyDataSetChanged();
		}
		normalOrderText.setTextColor(Color.rgb(249, 190, 0));
		orderText.setTextColor(Color.rgb(153, 153, 153));
		orderText.setText("价格");
		// Sort is reset to 0, the default order shown in the sort bar; the request then
		// carries 0 until a sort option is picked.
		sortType = 0;
		loadPage(pageNo);
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences sp = getSharedPreferences("history_strs",
				0);
		String histotyStr = sp.getString("historyproduct", "");
		String history = searchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(history))
			return;
		StringBuilder historyBuilder = new StringBuilder(histotyStr);
		historyBuilder.append(history+",");
		// commit() writes the history synchronously.
		sp.edit().putString("historyproduct", historyBuilder.toString()).commit();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in initViews, so no events reach a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * A Shopping event only redraws the grid, so changes already made to the shown items become
	 * visible.
	 */
	public void onEventMainThread(Shopping product) {
		adapter.notifyDataSetChanged();
	}
	
/**
 * A String event is taken as a product pid. Every shown item with that pid gets reduceflag 1 and
 * the grid redraws; nothing happens while there is no adapter.
 */
public void onEventMainThread(String pid) {
		
		if(adapter != null && adapter.shoppings != null){
			for(Shopping shp : adapter.shoppings) {
				if(pid.equals(shp.getPid())) {
					shp.setReduceflag(1);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

}
