/*
 * Pull-to-refresh handler for a ChannelPage: each pull resets the pull labels and the last-updated
 * time, then pull-down reloads from page 1 and pull-up requests the page held in channel.pageNo,
 * which VideoCallback advanced after the last page with videos.
 */
package com.dalvoza.lifevideo.channel;

import android.widget.ListView;

import com.dalvoza.lifevideo.util.TimeUtils;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class RefreshListener implements OnRefreshListener<ListView> {

	RefreshListener(ChannelPage channel) {
		this.channel = channel;
	}
	
	private final ChannelPage channel;

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		final ILoadingLayout startLabels = channel.listView
				.getLoadingLayoutProxy(true, false);
		
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		final ILoadingLayout endLabels = channel.listView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示


		String labels = TimeUtils.formatEpochMillis(System.currentTimeMillis());
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(labels);

		// Pull-up keeps pageNo as it is (say 3 after two loaded pages); if neither header nor
		// footer is shown, no request is made.
		if (refreshView.isHeaderShown()) {
			channel.pageNo = 1;
		} else if (refreshView.isFooterShown()) {
		} else {
			return;
		}

		channel.loadPage(channel.pageNo);
	}

}
