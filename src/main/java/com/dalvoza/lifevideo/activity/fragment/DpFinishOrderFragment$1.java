package com.dalvoza.lifevideo.activity.fragment;

import android.widget.ListView;

import com.dalvoza.lifevideo.util.TimeUtils;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh listener for the finished-order list. A pull on the header reloads from page 1,
 * and a pull on the footer loads the next page.
 */
class DpFinishOrderFragment$1 implements PullToRefreshBase.OnRefreshListener<ListView> {

    final DpFinishOrderFragment fragment;

    DpFinishOrderFragment$1(DpFinishOrderFragment dpfinishorderfragment) {
        fragment = dpfinishorderfragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sets the same labels as initViews again on every pull.
        ILoadingLayout startLabels = fragment.refreshList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = fragment.refreshList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
        // 最后更新时间
        String date2String = TimeUtils.formatEpochMillis(System.currentTimeMillis());
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(date2String);
        if (refreshView.isHeaderShown()) {
            // A refresh starts over at page 1. The old rows are cleared when that reply arrives.
            fragment.pageNo = 1;
        } else if (refreshView.isFooterShown()) {
        } else {
            // If neither end is shown there is nothing to load.
            return;
        }
        // For a footer pull, pageNo already points at the next page because it was raised after
        // the last successful load.
        fragment.loadPage(fragment.pageNo);
    }
}
