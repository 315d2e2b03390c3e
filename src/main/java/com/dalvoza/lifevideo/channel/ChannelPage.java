/*
 * One channel page of a video list: it builds a pull-to-refresh list with a slide-show banner as
 * header, fills it either from the ChannelResult passed in (channel 0) or by requesting pages from
 * the server, and can mark videos watched or enable tips in the adapter. createView must run
 * before setupList and loadPage, since they use listView, and bannerView is only assigned while
 * the HeaderBannerView is built there. Requests go out through loadPage with a VideoCallback that
 * writes results back into this page's fields (videoData, adapter, pageNo), while RefreshListener
 * resets pageNo to 1 on pull-down and reuses it on pull-up.
 */
package com.dalvoza.lifevideo.channel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.fragment.HomeFragment;
import com.dalvoza.lifevideo.adapter.VideoListAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Banner;
import com.dalvoza.lifevideo.bean.ChannelResult;
import com.dalvoza.lifevideo.bean.Video;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.SlideShowView;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPage extends BaseFragment {

	View contentView;
	@SuppressWarnings("rawtypes")
	VideoListAdapter adapter;
	View footerView;
	ImageView animImage;
	AnimationDrawable loadingAnim;
	private ImageView headImage;
	private RelativeLayout listContainer;

	LinearLayout emptyView;
	private List<VideoItem> videos;
	/**
	 * Next page to request: starts at 1, is advanced by VideoCallback after each page that returns
	 * videos, and is reset to 1 by RefreshListener on pull-down.
	 */
	int pageNo = 1;
	/**
	 * Image URIs gathered by showBanner; while this list is empty the banner counts as not yet
	 * filled, which is how setupList and VideoCallback decide whether to call showBanner.
	 */
	List<String> bannerUris;

	PullToRefreshListView listView;

	SlideShowView bannerView;

	Video videoData;

	/**
	 * Dismissed after each request finishes if it is set and showing; every use checks for null
	 * first.
	 */
	Dialog loadingDialog = null;

	/**
	 * Passed unchanged to each VideoListAdapter built for this page.
	 */
	int layoutType = 1;

	private ChannelResult channelResult;

	private int channelId;

	public ChannelPage(Context context, ChannelResult channelResult,
			int channelId) {
		super(context);
		videos = new ArrayList<VideoItem>();
		bannerUris = new ArrayList<String>();
		this.context = context;
		this.channelResult = channelResult;
		this.channelId = channelId;
	}

	/**
	 * The footer's image drawable is cast to AnimationDrawable, so the view_bottom layout must
	 * give iv_anim an animation drawable or this cast fails.
	 */
	public View createView() {
		footerView = LinearLayout.inflate(context, R.layout.view_bottom, null);
		animImage = (ImageView) footerView.findViewById(R.id.iv_anim);
		loadingAnim = (AnimationDrawable) animImage.getDrawable();
		contentView = View.inflate(context, R.layout.fragment_channelitem, null);
		listContainer = (RelativeLayout) contentView
				.findViewById(R.id.rl_listview);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.pifa_listview);
		headImage = (ImageView) contentView.findViewById(R.id.view_head);
		listView.setAnmiView(headImage);
		// the header view assigns bannerView while it is built
		listView.getRefreshableView().addHeaderView(
				new HeaderBannerView(ChannelPage.this, context));

		emptyView = (LinearLayout) contentView.findViewById(R.id.rl_no_channel);

		return contentView;
	}

	
	/**
	 * 请求当前频道指定页的视频列表
	 * */
	public void loadPage(final int requestPage) {
		
		// Called before createView there is no list to fill, so nothing is requested.
		if (listView == null) {
			return;
		}

		if (NetworkUtils.isNetworkAvailable(context)) {
			
			// The request body is this JSON as a string: channel id, page number, and the city and
			// province read from HomeFragment's static fields.
			JSONObject params = new JSONObject();
			try {
				params.put("channelid", channelId);
				params.put("pageno", requestPage);
				params.put("cityname", HomeFragment.cityName);
				params.put("provincename", HomeFragment.provinceName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			//xutils的http请求方式
			ApiClient.getInstance().getVideosList(params.toString(),new VideoCallback(this,requestPage)
					);
		} else {
			// Offline, no request is made; the spinner is ended and the empty view set so the list
			// is not left refreshing.
			ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
			listView.onRefreshComplete();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			listView.setEmptyView(emptyView);
		}
	}

	/**
	 * Appends to bannerUris rather than replacing it, so callers only call this while the list is
	 * empty (VideoCallback clears it on a page-1 reload); the slide view gets both the Banner
	 * objects and their image URIs.
	 */
	public void showBanner(Video video) {
		if (video.getBanner() == null || video.getBanner().size() == 0) {
			bannerView.setVisibility(View.GONE);
		} else {
			bannerView.setVisibility(View.VISIBLE);
			for (Banner banner : video.getBanner()) {
				bannerUris.add(banner.getBannerimg());
			}
			 
			bannerView.setBannerList(video.getBanner());
			bannerView.setImageUris(bannerUris);
			
		}
	}

	/**
	 * Every item whose videoid matches gets flag 1, not just the first; items are cast to
	 * VideoItem, and videoid must not be null because equals is called on it.
	 */
	public void markWatched(String videoid) {
		if (adapter == null) {
			return;
		}

		if (adapter.items == null) {
			return;
		}

		for (Object entry : adapter.items) {
			VideoItem item = (VideoItem) entry;
			if (videoid.equals(item.getVideoid())) {
				item.setFlag(1);
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Once the "firstshowtips" preference is true this does nothing; a false argument never turns
	 * tips off, it only skips the update.
	 */
	public void updateTips(boolean tipsEnabled) {
		if ((Boolean) PrefsUtil.get(context, "firstshowtips", false)) {
			return;
		}
			if (tipsEnabled && adapter != null) {
				adapter.setTipsEnabled(tipsEnabled);
				adapter.notifyDataSetChanged();
			}
	}


	public View getView() {
		return contentView;
	}

	public void setupList() {
		// Channel 0 shows the videos already held in channelResult without any request; any other
		// channel requests pageNo, which is 1 on first setup.
		if (channelId == 0) {
			videos = channelResult.getResult().getVideo();
			adapter = new VideoListAdapter<VideoItem>(context, videos,
					layoutType);
			listView.setAdapter(adapter);
			if (bannerUris.size() == 0) {
				showBanner(videoData);
			}

			adapter.notifyDataSetChanged();
		} else {
			loadPage(pageNo);
		}

		// BOTH enables pull-down refresh and pull-up loading; VideoCallback narrows this to
		// PULL_FROM_START when a later page comes back empty.
		listView.setMode(Mode.BOTH);
		final ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		final ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示


		String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
		// Update the LastUpdatedLabel
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		listView.setOnRefreshListener(new RefreshListener(this));
	}

	public void startBanner(){
		if (bannerView != null) {
			bannerView.startAutoScroll();
		}
	}
	public void stopBanner(){
		if (bannerView != null) {
			bannerView.stopAutoScroll();
		}
	}
}
