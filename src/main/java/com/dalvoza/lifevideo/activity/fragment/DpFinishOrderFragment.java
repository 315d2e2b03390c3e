package com.dalvoza.lifevideo.activity.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.OrderListAdapter2;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.DetailOrder;
import com.dalvoza.lifevideo.bean.OrderList;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the order type through its constructor, so it can only be built in code with that argument
 * and not re-created by the framework without it.
 */
@SuppressLint("ValidFragment")
public class DpFinishOrderFragment extends BaseFragmentOld {
    PullToRefreshListView refreshList;
    private LinearLayout rootView;
    OrderListAdapter2 adapter;
    /**
     * Passed unchanged to the order request and to each adapter built for this list.
     */
    int orderType;
    /**
     * Next page to request. It starts at 1 and goes up only after a page loads with data, so a
     * failed or empty load asks for the same page again.
     */
    int pageNo;

    public DpFinishOrderFragment(int orderType) {
        this.orderType = orderType;
    }

    LinearLayout emptyView;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = (LinearLayout) inflater.inflate(R.layout.delivery_layout, null);
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.wei_list);
        emptyView = (LinearLayout) rootView.findViewById(R.id.wancheng_ll);
        // Registered here and unregistered in onDestroy, so events reach the fragment for the
        // whole time its view exists.
        EventBus.getDefault().register(this);

        // Shown whenever the list has no adapter or no rows.
        refreshList.setEmptyView(emptyView);

        return rootView;
    }



    @Override
    public void initViews() {
        pageNo = 1;
        // The first page is requested before the pull modes and labels are set, so the reply may
        // arrive either before or after that setup.
        loadPage(pageNo);
        // BOTH turns on pull-down refresh and pull-up loading of more rows.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = refreshList.getLoadingLayoutProxy(true, false);

        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = refreshList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
        // 最后更新时间
        String date2String = TimeUtils.formatEpochMillis(System.currentTimeMillis());
        refreshList.getLoadingLayoutProxy().setLastUpdatedLabel(date2String);
        // The listener decides which page to load from whether the header or the footer was
        // pulled.
        refreshList.setOnRefreshListener(new DpFinishOrderFragment$1(this));
    }

    /**
     * 加载页数
     *
     * @param pageno 要加载的页数
     */
    public void loadPage(final int pageno) {
        JSONObject root = new JSONObject();
        try {
            root.put("pageno", pageno);

            // Sent as a fixed value with every page request from this list.
            root.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page number is handed to the callback as well, so the reply is judged by the page
        // that was asked for and not by pageNo, which may change before it arrives.
        ApiClient.getInstance().getUnderwayOrders(root.toString(), orderType, new DpFinishOrderFragment$2(this, pageno));
    }


    /**
     * Reloads from the given page, used by the order actions and push messages.
     */
    public void refresh(int page) {
        pageNo = page;
        loadPage(page);
    }

    public void loadData(int page) {
        refresh(page);
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // Resets the adapter's selectable flag before the fragment goes away.
            adapter.selectable = true;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 收到订单详情事件时，从列表中移除对应的订单
     *
     * @param order
     */
    public void onEventMainThread(DetailOrder order) {
        // There is nothing to remove until the first non-empty page has created an adapter.
        if (adapter != null) {
            OrderList removable = null;
            // The whole list is scanned. If the id appears more than once, the last match is the
            // one removed.
            for (OrderList orderlist : adapter.getOrders()) {
                if (orderlist.getOrderid().equals(order.getOrderid())) {
                    removable = orderlist;
                }
            }
            if (removable != null) {
                // Removed after the loop ends, because removing while iterating would throw
                // ConcurrentModificationException.
                adapter.getOrders().remove(removable);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
