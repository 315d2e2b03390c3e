/*
 * Shows a paged, pull-to-refresh list of activities for the city and province held in
 * HomeFragment. setupRefresh loads page 1 and installs a listener: pulling the header resets to
 * page 1, and pulling the footer loads currentPage. loadPage posts the page number and location to
 * ApiClient. For page 1 it builds the adapter or replaces its list; for later pages it appends,
 * and currentPage advances only after a page is accepted. One lazily created loading dialog is
 * shown for each request and dismissed on each outcome. setupRefresh runs once the host activity
 * is created and again on each Login event from EventBus, and onDestroy unregisters and asks the
 * adapter to cancel its timers.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.ActivityAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Activity;
import com.dalvoza.lifevideo.bean.ActivityDate;
import com.dalvoza.lifevideo.bean.Login;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFragment extends BaseFragment {
    ImageView headImage;
    LinearLayout noRecordLayout;
    ActivityAdapter adapter;
    List<Activity> activities;
    ActivityDate activityData;
    PullToRefreshListView listView;
    /**
     * Created on the first loadPage call and reused by later calls, which only show it again if it
     * is hidden.
     */
    Dialog loadingDialog = null;
    /**
     * currentPage holds the next page to fetch. A successful load of page n leaves it at n+1; for
     * example, after page 1 loads it is 2, so a footer pull requests page 2.
     */
    int currentPage = 1;
    List<String> titles = new ArrayList();
    private CoordinatorLayout rootLayout;
    private LinearLayout backLayout;

    //刷新
    public void setupRefresh() {

        currentPage = 1;
        // The first request goes out before the labels and listener are configured; its result is
        // handled later in the request callback.
        loadPage(1);
        // BOTH enables pulling from the header, which refreshes, and from the footer, which loads
        // more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The first flag selects the header layouts and the second the footer layouts, so the two
        // proxies label the two ends separately.
        ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(/* include header */true,  /* include footer */false);
        loadingLayoutProxy.setPullLabel("下拉刷新...");
        loadingLayoutProxy.setRefreshingLabel("正在刷新...");
        loadingLayoutProxy.setReleaseLabel("放开刷新...");

        ILoadingLayout loadingLayoutProxy2 = listView.getLoadingLayoutProxy(/*
									 * include
									 * header
									 */false,  /* include footer */true);
        loadingLayoutProxy2.setPullLabel("上拉加载...");
        loadingLayoutProxy2.setRefreshingLabel("正在载入...");
        loadingLayoutProxy2.setReleaseLabel("放开加载更多...");

        // Update the LastUpdatedLabel
        String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Set a listener to be invoked when the list should be refreshed.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The labels are applied again on every refresh, so both ends keep the same texts.
                ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(/*
											 * include
											 * header
											 */true,  /* include footer */false);
                loadingLayoutProxy.setPullLabel("下拉刷新...");
                loadingLayoutProxy.setRefreshingLabel("正在刷新...");
                loadingLayoutProxy.setReleaseLabel("放开刷新...");

                ILoadingLayout loadingLayoutProxy2 = listView.getLoadingLayoutProxy(/*
												 *
												 * include
												 * header
												 */false,  /* include footer */true);
                loadingLayoutProxy2.setPullLabel("上拉加载...");
                loadingLayoutProxy2.setRefreshingLabel("正在载入...");
                loadingLayoutProxy2.setReleaseLabel("放开加载更多...");

                // Update the LastUpdatedLabel
                String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A header pull restarts at page 1. A footer pull reuses currentPage unchanged,
                // since it already points one past the last accepted page. If neither end is
                // shown, no load is made.
                if (refreshView.isHeaderShown()) {
                    currentPage = 1;
                } else if (refreshView.isFooterShown()) {
                } else {
                    return;
                }
                loadPage(currentPage);
            }
        });

    }

    //加载页面
    public void loadPage(final int page) {
        // The first call creates the dialog as cancelable but not cancelable by touching outside
        // it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        // The request body carries the page plus HomeFragment's static city and province names. A
        // JSONException on put is only printed, and the object is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("pageno", page);
            json.put("cityname", HomeFragment.cityName);
            json.put("provincename", HomeFragment.provinceName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no network, no request is made; the offline branch shows a toast and the empty view
        // instead.
        if (NetworkUtils.isNetworkAvailable(context)) {
            ApiClient.getInstance().getActionHomeData(json.toString(), new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            listView.onRefreshComplete();
                            // Codes 404 and above show one toast and code 0 shows another. Other
                            // codes, such as 401, show no toast, but the refresh still ends, the
                            // empty view is set and the dialog is dismissed.
                            if (arg0.getExceptionCode() >= 404) {
                                ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
                            } else if (arg0.getExceptionCode() == 0) {
                                ColorToast.showLong("哎呀，与服务器失联了，检查一下网络，重新试试吧");
                            }
                            listView.setEmptyView(noRecordLayout);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            try {
                                JSONObject json = new JSONObject(response.result);
                                String succ = json.optString("succ");
                                String msg = json.optString("msg");
                                // succ "0" marks a successful response; any other value shows the
                                // server's msg as a toast.
                                if ("0".equals(succ)) {
                                    Gson gson = new Gson();
                                    activityData = gson.fromJson(json.optString("result"), ActivityDate.class);
                                    activities = activityData.getAction();
                                    // A missing action list becomes an empty list so the later
                                    // size checks and adapter calls can run.
                                    if (activities == null) {
                                        activities = new ArrayList<Activity>();
                                    }
                                    // For pages after the first, an empty result means there is no
                                    // more data. currentPage is not advanced, so the next footer
                                    // pull asks for the same page again.
                                    if (page > 1 && (activities == null || activities.size() == 0)) {
                                        ColorToast.showLong("没有更多数据");
                                        listView.onRefreshComplete();
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        return;
                                    }
                                    // Data is applied only when the result's code is 1; any other
                                    // code shows the empty view and leaves currentPage unchanged.
                                    if (activityData.getCode() == 1) {
                                        if (page == 1) {
                                            if (adapter == null) {
                                                // The first successful page-1 load builds the
                                                // adapter with the server's systime next to the
                                                // list.
                                                adapter = new ActivityAdapter(context, activities, activityData.getSystime());
                                                listView.setAdapter(adapter);
                                                listView.setEmptyView(noRecordLayout);
                                                adapter.notifyDataSetChanged();
                                                // A missing action list was replaced by an empty one
                                                // above, so activities is never null here.
                                                if (activities.size() > 0) {
                                                    headImage.setVisibility(View.VISIBLE);
                                                } else {
                                                    headImage.setVisibility(View.GONE);
                                                }
                                            } else {
                                                // A later page-1 load empties the adapter's old
                                                // list, installs the new one and calls refreshCounts
                                                // before notifying, so the list redraws from the new
                                                // data.
                                                adapter.activities.clear();
                                                adapter.activities = activities;
                                                adapter.refreshCounts();
                                                adapter.notifyDataSetChanged();
                                            }
                                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                            }
                                        } else {
                                            // Pages after the first are appended to the adapter's
                                            // current list.
                                            adapter.addActivities(activities);
                                            adapter.refreshCounts();
                                            adapter.notifyDataSetChanged();
                                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                            }
                                        }
                                        // Reached only when code is 1. Example: loading page 3
                                        // successfully sets currentPage to 4.
                                        currentPage++;
                                    } else {
                                        listView.setEmptyView(noRecordLayout);
                                    }

                                } else {
                                    ColorToast.showLong(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Every path in onSuccess except the early return for an empty later
                            // page reaches this point, including the JSONException path, so the
                            // pull gesture is always finished.
                            listView.onRefreshComplete();
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onTokenRemove() {
                            // When the token is removed, the spinner and the pull refresh are
                            // closed without touching the list.
                            loadingDialog.dismiss();
                            listView.onRefreshComplete();
                        }
                    }
            );
        } else {
            // Offline path: the refresh ends, the empty view is set and the dialog is dismissed,
            // so no spinner is left running.
            ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
            listView.onRefreshComplete();
            listView.setEmptyView(noRecordLayout);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Starts over at page 1 without reinstalling labels or the refresh listener.
     */
    public void reloadFirstPage(){
        currentPage =1;
        loadPage(currentPage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here because setupRefresh needs listView and noRecordLayout, which onCreateView
        // has already found.
        setupRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned root then becomes the fragment's view.
        rootLayout = (CoordinatorLayout) inflater.inflate(R.layout.fragment_activity, null);
        noRecordLayout = (LinearLayout) rootLayout.findViewById(R.id.rl_no_record);
        backLayout = (LinearLayout) rootLayout.findViewById(R.id.iv_back);
        headImage = (ImageView) rootLayout.findViewById(R.id.view_head);
        listView = (PullToRefreshListView) rootLayout.findViewById(R.id.pifa_listview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, nested scrolling lets the inner ListView cooperate with the
            // CoordinatorLayout root.
            listView.getRefreshableView().setNestedScrollingEnabled(true);
        }
        // Gives the list the head image view.
        listView.setAnmiView(headImage);
        backLayout.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy; if the view is recreated without the
        // fragment being destroyed, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootLayout;
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops Login events from reaching this destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.cancelTimers();
        }
    }

    /**
     * EventBus calls onEventMainThread on the main thread, so a Login event can reload page 1 and
     * reconfigure the list directly.
     */
    public void onEventMainThread(Login event) {
        setupRefresh();
    }
}
