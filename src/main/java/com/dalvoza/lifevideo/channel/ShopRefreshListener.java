/*
 * Handles pull gestures on the grid. It reapplies the labels and the last-updated time, then a
 * header pull reloads from page 1. A footer pull loads the current pageNo, which the data callback
 * has already moved past the last loaded page.
 */
package com.dalvoza.lifevideo.channel;

import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.ProductGridView;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;

class ShopRefreshListener implements PullToRefreshBase.OnRefreshListener<ProductGridView> {
    final ShopFragment2 fragment;

    ShopRefreshListener(ShopFragment2 f) {
        this.fragment = f;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ProductGridView> refreshView) {
        ILoadingLayout startLabels = fragment.refreshGrid.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = fragment.refreshGrid.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
        String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
        // 显示上次刷新时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 下来刷新
        if (refreshView.isHeaderShown()) {
            // A header pull restarts at page 1, so the callback replaces the list.
            fragment.pageNo = 1;
        } else if (refreshView.isFooterShown()) {

        } else {
            // If neither end is shown, no request is made.
            return;
        }

        // Example: after pages 1 and 2 load, pageNo is 3, so a footer pull requests page 3 and the
        // callback appends it.
        fragment.loadData(fragment.pageNo);
    }
}
