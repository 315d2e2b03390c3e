package com.dalvoza.lifevideo.activity;

import android.widget.ListView;

import com.dalvoza.lifevideo.util.TimeUtils;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;

/**
 * Resets the pull labels and timestamp, then chooses which page to load by the pull direction.
 */
class VideoCollectionActivity$1 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final VideoCollectionActivity activity;

    @Override
    public void onRefresh(PullToRefreshBase<ListView> l) {
        ILoadingLayout startLabels = activity.listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = activity.listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载更多...");
        String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
        ILoadingLayout proxy = l.getLoadingLayoutProxy();
        proxy.setLastUpdatedLabel(label);
        // Pulling from the header restarts at page 1; from the footer the current page is kept;
        // any other state loads nothing.
        if (l.isHeaderShown()) {
            activity.page = 1;
        } else if (!l.isFooterShown()) {
            return;
        }
        VideoCollectionActivity.access$4500(activity, activity.page);
    }

    VideoCollectionActivity$1(VideoCollectionActivity collectionActivity) {
        super();
        activity = collectionActivity;
    }
}
