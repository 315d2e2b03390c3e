/*
 * Lists orders of one kind, chosen by the type passed to the constructor, in a pull-to-refresh
 * list that pages through server results. onStart and a pull-down load page 1 and rebuild the
 * adapter, while a pull-up loads the page held in pageNo and appends it. pageNo holds the next
 * page to fetch: it is set to 1 for a fresh load and advanced only after a page has been applied.
 * Each request shows the shared loading dialog, and a removed token closes the activity.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.OrderListAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.DpOrder;
import com.dalvoza.lifevideo.bean.OrderList;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's fragment-constructor check is suppressed because the order type is passed in through a
 * constructor argument.
 */
@SuppressLint("ValidFragment")
public class DpDeliveryOrderFragment extends BaseFragmentOld {

    /**
     * Next page to request. The pageNo parameter of loadPage shadows this field, so the callbacks
     * change the field through DpDeliveryOrderFragment.this.
     */
    int pageNo;

    /**
     * Order type sent to getUnderwayOrders and to the adapter; the type inside the request body is
     * fixed at 1.
     */
    int type;

    PullToRefreshListView listView;

    public OrderListAdapter adapter;

    private LinearLayout rootView;

    LinearLayout emptyView;

    public DpDeliveryOrderFragment(int type) {
        this.type = type;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = (LinearLayout) inflater.inflate(R.layout.delivery_layout, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.wei_list);
        emptyView = (LinearLayout) rootView.findViewById(R.id.meidingdan_ll);
        // The empty view is attached before any data arrives, so the list shows it until orders
        // come in.
        listView.setEmptyView(emptyView);
        return rootView;
    }

    @Override
    public void initViews() {
        // Mode.BOTH turns on pull-down refresh from the header and pull-up loading from the
        // footer.
        listView.setMode(Mode.BOTH);
        ILoadingLayout startLabels = listView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载更多...");

        String label = TimeUtils.getTime(System.currentTimeMillis());
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(
                label);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The labels are set again on each pull, and the last-updated time is reset to
                // now.
                ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
                startLabels.setRefreshingLabel("正在刷新...");// 刷新时
                startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

                ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
                endLabels.setPullLabel("上拉加载...");
                endLabels.setRefreshingLabel("正在载入...");
                endLabels.setReleaseLabel("放开加载更多...");

                String label = TimeUtils.getTime(System.currentTimeMillis());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                // A header pull restarts at page 1, and a footer pull keeps pageNo, which already
                // points at the next page. Any other state returns at once, with no request and no
                // refresh-complete call.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                } else if (refreshView.isFooterShown()) {

                } else {
                    return;
                }
                // Example: after pages 1 and 2 have loaded, pageNo is 3, so a pull-up requests
                // page 3.
                loadPage(pageNo);
            }

        });
    }


    /**
     * 从后台加载订单数据
     *
     * @param pageNo 加载页数
     */
    public void loadPage(final int pageNo) {
        JSONObject data = new JSONObject();
        try {
            // 请求页码
            data.put("pageno", pageNo);
            // 请求类型
            data.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // loadingDialog comes from the base class; each callback below dismisses it.
        loadingDialog.show();
        ApiClient.getInstance().getUnderwayOrders(data.toString(), type,
                new RequestCallBack<String>() {
                    @Override
                    public void onTokenRemove() {
                        loadingDialog.dismiss();
                        listView.onRefreshComplete();
                        // Finishes the activity only when it is neither destroyed nor already
                        // finishing.
                        if (!getActivity().isDestroyed() && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadingDialog.dismiss();
                        JSONObject baseObject = null;
                        try {
                            baseObject = new JSONObject(responseInfo.result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listView.onRefreshComplete();
                            return;
                        }
                        // A body that is not valid JSON ends the request above, so baseObject is
                        // set here.
                        String resultCode = baseObject.optString("succ");
                        if ("0".equals(resultCode)) {
                            Gson gson = new Gson();
                            DpOrder order = gson
                                    .fromJson(baseObject.toString(), DpOrder.class);
                            List<OrderList> result = order.getResult().getList();
                            // Tests the parameter, not the field, so this branch matches the page
                            // that was actually requested.
                            if (pageNo == 1) {
                                // 首次加载，或刷新数据。重新设置adapter
                                if (adapter != null) {
                                    // The old adapter is cleared first, so if the new first page
                                    // is empty the list is left empty and shows the empty view.
                                    adapter.clear();
                                }
                                if (result != null && result.size() > 0) {
                                    adapter = new OrderListAdapter(getActivity(), result, type);
                                    listView.setAdapter(adapter);
                                } else {
                                    listView.setEmptyView(emptyView);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // The field advances even when page 1 came back empty, so the next
                                // pull-up asks for page 2.
                                DpDeliveryOrderFragment.this.pageNo++;
                            } else {
                                // Example: if page 3 returns no orders, a toast shows and pageNo
                                // stays 3, so the next pull-up asks for page 3 again. If it
                                // returns orders, they are appended and pageNo becomes 4.
                                if (result == null || result.size() == 0) {
                                    Toast.makeText(getActivity(), "没有更多的数据",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    adapter.addOrders(result);
                                    adapter.notifyDataSetChanged();
                                    DpDeliveryOrderFragment.this.pageNo++;
                                }
                            }
                        } else {
                            // Any succ other than "0" only shows a toast and leaves the list as it
                            // was.
                            Toast.makeText(getActivity(), "没有更多等待中的数据!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Ends the pull animation after the adapter has been updated.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        listView.onRefreshComplete();
                        loadingDialog.dismiss();
                    }
                });
    }


    /**
     * Reloads from the given page, used by the order actions and push messages.
     */
    public void refresh(int page) {
        // Sets the field as well as passing the page, so later pull-ups continue from the page
        // after it.
        pageNo = page;
        loadPage(page);
    }

    public void loadData(int page) {
        refresh(page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // The adapter is null until a first page with orders has arrived, so it is checked
            // before its editable flag is set to true.
            adapter.editable = true;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads from page 1 and replaces whatever list was shown.
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
