/*
 * Lists the user's collected videos in a pull-to-refresh list, loading them page by page from the
 * server. initListeners requests page 1 and installs a refresh listener. Pulling down resets page
 * to 1, while pulling up reuses the current page, and both go through loadCollection.
 * CollectionPageCallback parses each reply, replaces or extends the adapter's list and advances
 * page after each reply with code "1". When a load yields no videos the empty view is set, and
 * with more than 10 rows the list allows pull-down only and shows an animated footer.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.VideoCollectionAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.VideoCollection;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCollectionActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	public LinearLayout backButton;
	private ImageView scanButton;
	/** 我收藏的视频集合 */
	PullToRefreshListView listView;
	/**
	 * Next page to request; it starts at 1, is reset to 1 on pull-down and is incremented after
	 * each reply with code "1".
	 */
	int page = 1;
	VideoCollectionAdapter adapter;
	VideoCollection collection;
	/**
	 * Holds only the list from the latest reply; the adapter keeps the rows that are shown.
	 */
	List<VideoItem> videos;
	public int screenWidth;
	public LinearLayout noCollectionView;

	/**
	 * Footer added under the list when nothing more is loaded, with loadingAnimation playing in
	 * loadingImage.
	 */
	View footerView;
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_videocollection);
		listView = (PullToRefreshListView)findViewById(R.id.pifa_listview);
		footerView = View.inflate(this, R.layout.view_bottom, null);
		loadingImage = (ImageView)footerView.findViewById(R.id.iv_anim);
		loadingAnimation=(AnimationDrawable)loadingImage.getDrawable();
		
		noCollectionView = (LinearLayout)findViewById(R.id.rl_no_collection);
		this.titleBar.setVisibility(View.GONE);
		this.titleView = (TextView)this.findViewById(R.id.tv_head_title);
		this.backButton = (LinearLayout)this.findViewById(R.id.iv_back);
		this.scanButton = (ImageView)this.findViewById(R.id.iv_scan);
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		titleView.setText("视频收藏");
		this.screenWidth = metric.widthPixels;
		scanButton.setVisibility(View.GONE);
		this.scanButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
	}

	/**
	 * Shows the loading dialog and requests the given page. With no network it shows a toast, ends
	 * any running refresh and sets the empty view without calling the API. The parameter shadows
	 * the page field.
	 */
	private void loadCollection(final int page) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingDialog.show();
			ApiClient.getInstance().getCollectList(page, new CollectionPageCallback(this, page));
		} else {
			ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
			listView.onRefreshComplete();
			listView.setEmptyView(noCollectionView);
		}
	}

	/**
	 * Static bridge the refresh listener uses to reach the private loadCollection.
	 */
	static void access$4500(VideoCollectionActivity activity, int page) {
		activity.loadCollection(page);
	}

	@Override
	public void initListeners() {
		loadCollection(1);
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载更多...");

		String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
		ILoadingLayout proxy = listView.getLoadingLayoutProxy();
		proxy.setLastUpdatedLabel(label);
		listView.setOnRefreshListener(new CollectionRefreshListener(this));
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// After posting the Shopping event this case has no break, so it falls through and the
		// activity also finishes.
		case R.id.iv_scan:
			Shopping scan=new Shopping();
			scan.setToHomeFragment(true);
			EventBus.getDefault().post(scan);
		case R.id.iv_back:
			VideoCollectionActivity.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * On every refresh, reapplies the header and footer labels and the last-updated time, then
	 * loads. A shown header resets page to 1, and a shown footer keeps the current page. When
	 * neither is shown it returns without loading.
	 */
	static class CollectionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		final VideoCollectionActivity activity;

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			ILoadingLayout startLabels = activity.listView.getLoadingLayoutProxy(true, false);
			startLabels.setPullLabel("下拉刷新...");
			startLabels.setRefreshingLabel("正在刷新...");
			startLabels.setReleaseLabel("放开刷新...");
			ILoadingLayout endLabels = activity.listView.getLoadingLayoutProxy(false, true);
			endLabels.setPullLabel("上拉加载...");
			endLabels.setRefreshingLabel("正在载入...");
			endLabels.setReleaseLabel("放开加载更多...");
			String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
			ILoadingLayout proxy = refreshView.getLoadingLayoutProxy();
			proxy.setLastUpdatedLabel(label);
			if (refreshView.isHeaderShown()) {
				activity.page = 1;
			} else if (!refreshView.isFooterShown()) {
				return;
			}
			VideoCollectionActivity.access$4500(activity, activity.page);
		}

		CollectionRefreshListener(VideoCollectionActivity collectionActivity) {
			super();
			activity = collectionActivity;
		}
	}

	/**
	 * Handles one page request; it keeps the requested page so a reply for page 1 clears and
	 * replaces the list while later pages extend it.
	 */
	static class CollectionPageCallback extends RequestCallBack<String> {
		final int page;
		final VideoCollectionActivity activity;

		@Override
		public void onFailure(HttpException exception, String message) {
			activity.loadingDialog.dismiss();
			activity.listView.onRefreshComplete();
			// A failed first-page request empties the current list and refreshes the adapter if
			// one exists.
			if (activity.videos != null && page == 1) {
				activity.videos.clear();
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			}
			String shortToast = "\u54CE\u5440\uFF0C\u4E0E\u670D\u52A1\u5668\u5931\u8054\u4E86\uFF0C\u68C0\u67E5\u4E00\u4E0B\u7F51\u7EDC\uFF0C\u91CD\u65B0\u8BD5\u8BD5\u5427";
			// Code 404 or higher shows the second message and code 0 shows the first; codes 1 to
			// 403 show no toast, but the empty view is set either way.
			if(exception.getExceptionCode() >= 404) {
				shortToast = "\u7A0B\u5E8F\u733F\u5C0F\u54E5\u513F\u6B63\u5728\u7EF4\u62A4\u670D\u52A1\u5668\u5462\uFF0C\u4E00\u4F1A\u518D\u6765\u5427";
				ColorToast.showLong(shortToast);
			} else
			if(exception.getExceptionCode() == 0) {
				ColorToast.showLong(shortToast);
			}
			activity.listView.setEmptyView(activity.noCollectionView);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			activity.loadingDialog.dismiss();
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				String succ = json.optString("succ");
				String msg = json.optString("msg");
				// For page 1 the old list is cleared before the reply is checked, even when the
				// reply turns out to be an error.
				if (activity.videos != null && page == 1) {
					activity.videos.clear();
					if (activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
					}
				}
				// succ equal to "0" means result can be parsed; inside it, code "1" means the
				// video list can be read. Any other value shows msg as a toast.
				if ("0".equals(succ)) {
					Gson gson = new Gson();
					activity.collection = gson.fromJson(json.optString("result"), VideoCollection.class);
					if ("1".equals(activity.collection.getCode())) {
						activity.videos = activity.collection.getVideo();
						if (activity.videos != null && activity.videos.size() > 0) {
							if (page > 1 && (activity.videos == null || activity.videos.size() == 0)) {
								ColorToast.showLong("\u6CA1\u6709\u66F4\u591A\u6570\u636E");
								activity.listView.onRefreshComplete();
								if (activity.adapter.getCount() > 10) {
									activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									((ListView)activity.listView.getRefreshableView()).addFooterView(activity.footerView);
									activity.loadingAnimation.start();
								}
								return;
							}
							((ListView)activity.listView.getRefreshableView()).removeFooterView(activity.footerView);
							activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
							activity.loadingImage.clearAnimation();
							activity.loadingImage.setImageDrawable(null);
							activity.loadingImage.setImageResource(R.drawable.load_anim3);
							activity.loadingAnimation = (AnimationDrawable)activity.loadingImage.getDrawable();
							// Page 1 creates the adapter or swaps its list for the new one; later
							// pages go through addVideos.
							if (page == 1) {
								if (activity.adapter == null) {
									activity.adapter = new VideoCollectionAdapter(activity, activity.videos, activity.screenWidth);
									activity.listView.setAdapter(activity.adapter);
								} else {
									activity.adapter.videos.clear();
									activity.adapter.videos = activity.videos;
								}
							} else {
								activity.adapter.addVideos(activity.videos);
							}
							activity.adapter.notifyDataSetChanged();
						} else {
							// An empty or missing list sets the empty view. If the adapter already
							// has more than 10 rows, pull-up is turned off and the animated footer
							// is added.
							activity.listView.setEmptyView(activity.noCollectionView);
							if (activity.adapter != null) {
								activity.adapter.notifyDataSetChanged();
							}
							activity.listView.onRefreshComplete();
							if (activity.adapter != null && activity.adapter.getCount() > 10) {
								activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								((ListView)activity.listView.getRefreshableView()).addFooterView(activity.footerView);
								activity.loadingAnimation.start();
							}
						}
						// Advances after every code "1" reply, empty or not, so the next pull-up
						// asks for the following page.
						activity.page++;
					} else {
						ColorToast.showLong(msg);
						activity.listView.setEmptyView(activity.noCollectionView);
					}
				} else {
					ColorToast.showLong(msg);
				}
			}
			catch(JSONException ex) {
				ex.printStackTrace();
			}
			// Ends the refresh after success and error replies, and after a JSON parse failure.
			activity.listView.onRefreshComplete();
		}

		@Override
		public void onTokenRemove() {
			activity.loadingDialog.dismiss();
			activity.listView.onRefreshComplete();
			activity.finish();
		}

		CollectionPageCallback(VideoCollectionActivity collectionActivity, int requestedPage) {
			super();
			activity = collectionActivity;
			page = requestedPage;
		}
	}
}
