package com.dalvoza.lifevideo.activity.fragment;

import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.adapter.OrderListAdapter2;
import com.dalvoza.lifevideo.bean.DpOrder;
import com.dalvoza.lifevideo.bean.OrderList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply for one page of orders. Every path ends the refresh animation.
 */
class DpFinishOrderFragment$2 extends RequestCallBack<String> {
    final DpFinishOrderFragment fragment;
    /**
     * The page this reply answers. Page 1 replaces the list, and any later page is added to the
     * end of it.
     */
    final int requestPage;

    @Override
    public void onTokenRemove() {
        fragment.refreshList.onRefreshComplete();
        // The activity is finished only once, and only if it is not already being torn down.
        if (!fragment.getActivity().isDestroyed() && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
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
            userOrder = gson.fromJson(json.toString(), DpOrder.class);
            List<OrderList> orders = userOrder.getResult().getList();
            if (requestPage == 1) {

                if (fragment.adapter != null) {
                    // Existing rows are cleared first, so an empty page 1 leaves the list empty
                    // and the empty view shows.
                    fragment.adapter.clearOrders();

                }
                if (orders != null && orders.size() > 0) {
                    // A fresh adapter is made on every non-empty page 1, replacing the old one.
                    fragment.adapter = new OrderListAdapter2(fragment.getActivity(), orders, fragment.orderType);
                    fragment.refreshList.setAdapter(fragment.adapter);
                } else {
                    fragment.refreshList.setEmptyView(fragment.emptyView);
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
                // Raised even when page 1 was empty, so the next footer pull asks for page 2.
                fragment.pageNo++;
            } else {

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
                    fragment.pageNo++;
                }
            }
        }
        else {
            String msg = json.optString("msg");
            // Every failure shows the same fixed text. The server's msg is read but not shown.
            Toast.makeText(fragment.getActivity(), "没有更多已完成的数据!", 300).show();
        }

        fragment.refreshList.onRefreshComplete();
    }

    DpFinishOrderFragment$2(DpFinishOrderFragment dpfinishorderfragment, int i) {
        fragment = dpfinishorderfragment;
        requestPage = i;
    }
}
