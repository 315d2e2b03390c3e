/*
 * Shows a paged list of orders for the orderType given at construction, with pull-down to reload
 * from the first page and pull-up to fetch the next. initViews asks for page 1, and every request
 * goes through loadPage. Each request gets an OrderPageCallback that remembers the page it asked
 * for. On success, that callback either replaces the adapter (page 1) or appends to it, then moves
 * the shared pageNo on. OrderRefreshListener takes the page to load from pageNo. An EventBus
 * subscription, opened in createContentView and closed in onDestroy, drops an order from the list
 * when a DetailOrder event arrives.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.OrderListAdapter2;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.DetailOrder;
import com.dalvoza.lifevideo.bean.DpOrder;
import com.dalvoza.lifevideo.bean.OrderList;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DpFinishOrderFragment extends BaseFragmentOld {
    PullToRefreshListView refreshList;
    private LinearLayout rootView;
    OrderListAdapter2 adapter;
    /**
     * Set only by the constructor and passed both to the order API call and to every adapter built
     * here.
     */
    int orderType;
    /**
     * The page a footer pull asks for next. initViews and header pulls set it to 1, refresh sets
     * it to the given page, and the callback increments it after page 1 or after a later page that
     * returned rows.
     */
    int pageNo;

    public DpFinishOrderFragment(int orderType) {
        this.orderType = orderType;
    }

    /**
     * The list shows this layout when its adapter has no rows; it is set again when page 1 comes
     * back empty.
     */
    LinearLayout emptyView;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = (LinearLayout) inflater.inflate(R.layout.delivery_layout, null);
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.wei_list);
        emptyView = (LinearLayout) rootView.findViewById(R.id.wancheng_ll);
        // Pairs with the unregister in onDestroy; without it, onEventMainThread never receives
        // DetailOrder events.
        EventBus.getDefault().register(this);

        refreshList.setEmptyView(emptyView);

        return rootView;
    }



    @Override
    public void initViews() {
        // Starting at 1 makes the first reply replace the list; a successful reply then moves
        // pageNo to 2.
        pageNo = 1;
        loadPage(pageNo);
        // BOTH turns on header and footer pulls, which OrderRefreshListener maps to a reload and
        // to the next page.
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
        // Every finished pull gesture is handled by the listener, which decides whether and which
        // page to load.
        refreshList.setOnRefreshListener(new OrderRefreshListener(this));
    }

    /**
     * 加载页数
     *
     * @param pageno 要加载的页数
     */
    public void loadPage(final int pageno) {
        JSONObject root = new JSONObject();
        try {
            // The server receives the page number and a fixed type of 2, while orderType travels
            // as a separate argument to the API call.
            root.put("pageno", pageno);

            root.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The requested page goes to the callback as well, so the reply is handled by the page
        // that was asked for, not by pageNo, which can change before the reply arrives.
        ApiClient.getInstance().getUnderwayOrders(root.toString(), orderType, new OrderPageCallback(this, pageno));
    }


    /**
     * Reloads from the given page, used by the order actions and push messages.
     */
    public void refresh(int page) {
        // Setting pageNo first keeps the next footer pull in step with this request; a reply for
        // page 1 clears the list, and a later page appends to it.
        pageNo = page;
        loadPage(page);
    }

    public void loadData(int page) {
        refresh(page);
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.selectable = true;
        }
        // Matches the register in createContentView, so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 收到订单详情事件时，从列表中移除对应的订单
     *
     * @param order
     */
    public void onEventMainThread(DetailOrder order) {
        if (adapter != null) {
            OrderList removable = null;
            // Matching calls equals on each list item's orderid, so that id must be non-null; if
            // several items match, only the last one found is removed.
            for (OrderList orderlist : adapter.getOrders()) {
                if (orderlist.getOrderid().equals(order.getOrderid())) {
                    removable = orderlist;
                }
            }
            // The removal happens after the loop so the list is not changed while it is being
            // iterated.
            if (removable != null) {
                adapter.getOrders().remove(removable);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Turns a finished pull into a page number and calls loadPage; the header and footer labels
     * and the update time are set again on every pull.
     */
    static class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

        final DpFinishOrderFragment fragment;

        OrderRefreshListener(DpFinishOrderFragment dpfinishorderfragment) {
            fragment = dpfinishorderfragment;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
            // A header pull restarts at page 1, and a footer pull keeps pageNo, which already
            // points past the last page loaded; if neither is shown, no request is made. For
            // example, after pages 1 and 2 have loaded, pageNo is 3, so a footer pull asks for
            // page 3.
            if (refreshView.isHeaderShown()) {
                fragment.pageNo = 1;
            } else if (refreshView.isFooterShown()) {
            } else {
                return;
            }
            fragment.loadPage(fragment.pageNo);
        }
    }

    /**
     * Handles the reply to one loadPage call; requestPage is the page that call sent, fixed when
     * the callback is created.
     */
    static class OrderPageCallback extends RequestCallBack<String> {
        final DpFinishOrderFragment fragment;
        final int requestPage;

        @Override
        public void onTokenRemove() {
            // Stops the spinner, then closes the host activity unless it is already finishing or
            // destroyed.
            fragment.refreshList.onRefreshComplete();
            if (!fragment.getActivity().isDestroyed() && !fragment.getActivity().isFinishing()) {
                fragment.getActivity().finish();
            }
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            // Only ends the refresh; pageNo is left as it was, so the next pull asks for the same
            // page again.
            fragment.refreshList.onRefreshComplete();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String result = responseInfo.result;
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.refreshList.onRefreshComplete();
                return;
            }

            DpOrder userOrder;
            // A succ of "0" is taken as success. A body that did not parse has already returned
            // above.
            if ("0".equals(json.optString("succ"))) {

                Gson gson = new Gson();
                // The whole reply is mapped onto DpOrder, and the list is read from its result
                // object.
                userOrder = gson.fromJson(json.toString(), DpOrder.class);
                List<OrderList> orders = userOrder.getResult().getList();
                // The branch depends on the page this callback was created for, not on the current
                // pageNo.
                if (requestPage == 1) {

                    if (fragment.adapter != null) {
                        // Old rows are cleared first, so an empty page 1 leaves an empty list and
                        // the empty view shows.
                        fragment.adapter.clearOrders();

                    }
                    if (orders != null && orders.size() > 0) {
                        fragment.adapter = new OrderListAdapter2(fragment.getActivity(), orders, fragment.orderType);
                        fragment.refreshList.setAdapter(fragment.adapter);
                    } else {
                        fragment.refreshList.setEmptyView(fragment.emptyView);
                        if (fragment.adapter != null) {
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                    // This moves pageNo to 2 even when page 1 came back empty, so a following
                    // footer pull asks for page 2.
                    fragment.pageNo++;
                } else {

                    // An empty later page leaves pageNo unchanged, so another footer pull asks for
                    // the same page.
                    if (orders == null || orders.size() == 0) {
                        Toast.makeText(fragment.getActivity(), "没有更多的数据", Toast.LENGTH_LONG).show();
                    } else {
                        // The adapter exists only if an earlier page 1 had rows; otherwise it is
                        // made here.
                        if (fragment.adapter == null) {
                            fragment.adapter = new OrderListAdapter2(fragment.getActivity(), orders, fragment.orderType);
                            fragment.refreshList.setAdapter(fragment.adapter);
                        } else {
                            fragment.adapter.addOrders(orders);
                            fragment.adapter.notifyDataSetChanged();
                        }
                        // Only later pages that added rows move pageNo on.
                        fragment.pageNo++;
                    }
                }
            }
            else {
                String msg = json.optString("msg");
                // Any succ value other than "0" shows a fixed toast and leaves both the list and
                // pageNo unchanged.
                Toast.makeText(fragment.getActivity(), "没有更多已完成的数据!", 300).show();
            }

            // Every path that gets past the parse reaches this line, so the header or footer
            // spinner stops.
            fragment.refreshList.onRefreshComplete();
        }

        OrderPageCallback(DpFinishOrderFragment dpfinishorderfragment, int page) {
            fragment = dpfinishorderfragment;
            requestPage = page;
        }
    }
}
