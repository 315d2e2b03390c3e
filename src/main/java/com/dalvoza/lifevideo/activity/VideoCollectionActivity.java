package com.dalvoza.lifevideo.activity;

import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * List of the user's collected videos, with pull-down refresh and pull-up paging.
 */
public class VideoCollectionActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	public LinearLayout backButton;
	private ImageView scanButton;
	/** 我收藏的视频集合 */
	PullToRefreshListView listView;
	/**
	 * Next page to request; set to 1 on refresh and advanced after each successful load.
	 */
	int page = 1;
	VideoCollectionAdapter adapter;
	VideoCollection collection;
	List<VideoItem> videos;
	public int screenWidth;
	public LinearLayout noCollectionView;

	View footerView;
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_videocollection);
		listView = (PullToRefreshListView)findViewById(R.id.pifa_listview);
		footerView = View.inflate(this, R.layout.view_bottom, null);
		loadingImage = (ImageView)footerView.findViewById(R.id.iv_anim);
		// The footer's drawable must be an AnimationDrawable or this cast throws.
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
		// The scan button is hidden, yet still gets a click listener.
		scanButton.setVisibility(View.GONE);
		this.scanButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
	}

	private void loadCollection(final int page) {
		// With no network, no request is made; the refresh is ended and the empty view shown so
		// the spinner does not hang.
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingDialog.show();
			ApiClient.getInstance().getCollectList(page, new VideoCollectionActivity$2(this, page));
		} else {
			ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
			listView.onRefreshComplete();
			listView.setEmptyView(noCollectionView);
		}
	}

	/**
	 * Static bridge that lets the refresh listener call the private loader.
	 */
	static void access$4500(VideoCollectionActivity activity, int page) {
		activity.loadCollection(page);
	}

	@Override
	public void initListeners() {
		// The first page loads before the refresh listener is attached.
		loadCollection(1);
		// BOTH allows pull-down refresh and pull-up paging; the response handler narrows it when
		// the list runs out.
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
		listView.setOnRefreshListener(new VideoCollectionActivity$1(this));
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Scan falls through into back, so the activity also finishes after posting the event.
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

}
