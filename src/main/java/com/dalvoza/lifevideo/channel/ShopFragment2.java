/*
 * Builds and drives a product grid for one tag. createView inflates the layout and wires the
 * listeners, setupPullRefresh loads page 1 and sets the pull labels, and loadData posts a request
 * whose callback fills the adapter. The fields are package-visible because the listener and
 * callback classes here read and write them directly, so pageNo, sortType and adapter are shared
 * state among them. createView must run first, since the other methods use the views it assigns.
 * Other screens can update the purchase and reduce flags of loaded items.
 */
package com.dalvoza.lifevideo.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.ShoppingAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshFooterGridView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment2 extends BaseFragment {

	/**
	 * Tag id sent as tagid with each product request.
	 */
	private String tagId;
	private LinearLayout rootView;
	private TextView titleText;
	private LinearLayout backLayout;
	private ImageView cartIcon;
	TextView normalOrderText;
	LinearLayout orderLayout;
	TextView orderText;
	ImageView orderArrow;
	PullToRefreshFooterGridView refreshGrid;
	ShoppingAdapter adapter;
	private ImageView headImage;
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	View bottomView;
	/**
	 * Next page to request; refreshes and sort changes reset it to 1, and the data callback
	 * advances it.
	 */
	int pageNo = 1;
	/**
	 * Optional dialog; every dismissal first checks that it is non-null and showing.
	 */
	Dialog loadingDialog = null;
	/**排序：0-默认；1-价格由低到高；2-价格由高到低**/
	int sortType = 0;

	public ShopFragment2(Context ctx, String tagId) {
		super(ctx);
		this.context = ctx;
		this.tagId =tagId;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Sets purchasedflag to 1 or 0 on each loaded item whose pid is in pids, then redraws; does
	 * nothing until a page has built the adapter.
	 */
	public void updatePurchaseFlags(List<String> pids, boolean flag) {
		if (adapter != null && adapter.shoppings != null) {
			for (Shopping shopping : adapter.shoppings) {
				if (pids.contains(shopping.getPid())) {
					shopping.setPurchasedflag(flag == true ? 1 : 0);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets reduceflag on matching items without calling notifyDataSetChanged; the flag is read by
	 * the data callback's cart sync.
	 */
	public void markReduceFlag(String pid) {
		if (adapter != null && adapter.shoppings != null) {
			for (Shopping shopping : adapter.shoppings) {
				if (pid.equals(shopping.getPid())) {
					shopping.setReduceflag(1);
				}
			}
		}
	}

	/**
	 * The context must be an Activity, or the cast throws; the sort popup uses this to dim the
	 * window to 0.7 and to restore 1 on dismiss.
	 */
	public void setWindowAlpha(float alpha) {
		android.view.WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = alpha;
		((Activity) context).getWindow().setAttributes(lp);
	}
	
	/**
	 * Ignores position and restarts loading from page 1.
	 */
	public void onReload(int position) {
		setupPullRefresh();
	}

	public View createView() {
		rootView = (LinearLayout) View.inflate(context, R.layout.fragment_shop, null);
		bottomView = View.inflate(context, R.layout.view_bottom, null);
		loadingImage = (ImageView) bottomView.findViewById(R.id.iv_anim);
		// Keeps the footer image's drawable so the data callback can start its animation when the
		// list ends.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		refreshGrid = (PullToRefreshFooterGridView) rootView.findViewById(R.id.pull_refresh_grid);
		headImage = (ImageView)rootView .findViewById(R.id.view_head);
		refreshGrid.setAnmiView(headImage);
		// The footer stays attached but hidden until the end of the list is reached.
		refreshGrid.getRefreshableView().addFooterView(bottomView);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			refreshGrid.getRefreshableView().setNestedScrollingEnabled(true);
		}
		bottomView.setVisibility(View.GONE);
		titleText = (TextView) rootView.findViewById(R.id.tv_head_title);
		backLayout = (LinearLayout) rootView.findViewById(R.id.iv_back);
		cartIcon = (ImageView) rootView.findViewById(R.id.iv_shoppingcar);
		titleText.setText("商城");
		backLayout.setVisibility(View.GONE);
		rootView.findViewById(R.id.title).setVisibility(View.GONE);
		cartIcon.setVisibility(View.VISIBLE);
		cartIcon.setOnClickListener(new ShopCartClickListener(this));
		normalOrderText = (TextView) rootView.findViewById(R.id.tv_normal_order);
		orderLayout = (LinearLayout) rootView.findViewById(R.id.ll_order);
		orderText = (TextView) rootView.findViewById(R.id.tv_order);
		orderArrow = (ImageView) rootView.findViewById(R.id.iv_order);
		bindListeners();
		return rootView;
	}
	
    /**
     * Sends pageno, tagid and sort. The page number in the request body comes from the pageNo
     * field; pageNo2 only tells the callback whether to replace or append.
     */
    public void loadData(int pageNo2) {
		if (NetworkUtils.isNetworkAvailable(context)) { 
			JSONObject object = new JSONObject();
			try {
				object.put("pageno", pageNo);
				object.put("tagid", tagId);
				object.put("sort", sortType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ApiClient.getInstance().getProductByTag(object.toString(), new ShopDataCallback(this,pageNo2));
		} else {
            ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
			refreshGrid.onRefreshComplete();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

	}

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setupPullRefresh() {
		// Resets to page 1 and starts the load before setting the mode and labels.
		pageNo = 1;
		loadData(pageNo);
		refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = refreshGrid.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = refreshGrid.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

		// Current time shown as the last-updated label on the pull header.
		String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
		// 显示上次刷新时间
		refreshGrid.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// 下拉刷新监听
		refreshGrid.setOnRefreshListener(new ShopRefreshListener(this));
	}

	/**
	 * Must run after createView assigns refreshGrid, normalOrderText and orderLayout, since
	 * listeners are set on them.
	 */
	public void bindListeners() {
		// 商品列表点击监听
		refreshGrid.setOnItemClickListener(new ShopItemClickListener(this));
		// 默认排序点击监听
		normalOrderText.setOnClickListener(new ShopDefaultSortListener(this));

		// 价格点击菜单监听
		orderLayout.setOnClickListener(new ShopSortClickListener(this));
	}
}
