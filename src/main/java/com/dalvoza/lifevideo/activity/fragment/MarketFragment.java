/*
 * Shows a paged grid of points-store products with pull-to-refresh at both ends, filled from
 * ApiClient.getPointsProduct. onCreateView builds the header, the cart button and the grid's item
 * taps, and onActivityCreated registers with EventBus, requests the first page and wires the
 * refresh listener. loadData shows a shared loading dialog and posts the current pageNo. A
 * successful reply either replaces the adapter's list (page 1) or appends to it, then advances
 * pageNo. A header pull resets pageNo to 1, while a footer pull asks for the next page.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.ProductDetailActivity;
import com.dalvoza.lifevideo.activity.ShopActivity;
import com.dalvoza.lifevideo.adapter.ShoppingAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.ShopingResult;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import de.greenrobot.event.EventBus;

public class MarketFragment extends BaseFragment {

    PullToRefreshGridView mPullRefreshGridView;
    /**
     * The next page to request: it starts at 1, is incremented after each successful load and is
     * reset to 1 by a header pull.
     */
    int pageNo = 1;
    /**
     * Created on the first successful page-1 reply and reused afterwards, so it is null until
     * then.
     */
    ShoppingAdapter adapter;
    private LinearLayout rootLayout;

    /**
     * Built on the first loadData call and reused, so later calls only re-show it when it is
     * hidden.
     */
    Dialog loadingDialog = null;
    /**
     * Holds the most recently parsed reply.
     */
    ShopingResult shopResult;
    private TextView titleText;
    private LinearLayout backView;
    private ImageView cartView;

    /**
     * Called from onCreateView, so mPullRefreshGridView must already be found.
     */
    public void bindItemClick(){

        mPullRefreshGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent=new Intent(context, ProductDetailActivity.class);
                // The tapped position indexes adapter.shoppings directly. The element is cast to
                // Serializable for the "product" extra, so a non-serializable element would throw
                // ClassCastException here.
                intent.putExtra("product", (Serializable) adapter.shoppings.get(position));
                startActivity(intent);
            }
        });

    }



    /**
     * The parameter page decides how the reply is merged, while the request body carries the field
     * pageNo, and the callers here pass pageNo so the two agree. Example: after two successful
     * loads pageNo is 3, so a footer pull calls loadData(3), sends {"pageno":3} and appends the
     * result.
     */
    public void loadData(final int page){
        if(loadingDialog == null){
            loadingDialog = new Dialog(context,R.style.TRANSDIALOG);
            loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_white);
            loadingDialog.setContentView(R.layout.trans_dialog);
            loadingDialog.setCancelable(true);
            // Back can cancel the dialog but a touch outside it cannot.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        // When offline no request is sent: a toast is shown and both the refresh indicator and the
        // dialog are stopped.
        if(NetworkUtils.isNetworkAvailable(context)){
            JSONObject params=new JSONObject();
            try {
                params.put("pageno",pageNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiClient.getInstance().getPointsProduct(params.toString(), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        org.json.JSONObject jsonObject=new org.json.JSONObject(responseInfo.result);
                        // The reply is an envelope: succ "0" means the call went through and
                        // "result" holds a JSON string that Gson turns into ShopingResult, whose
                        // code "1" means data was returned. Any other succ shows the server's msg.
                        String succ=jsonObject.optString("succ");
                        String msg=jsonObject.optString("msg");
                        if("0".equals(succ)){
                            Gson gson=new Gson();
                            shopResult=gson.fromJson(jsonObject.optString("result"),ShopingResult.class);
                            if("1".equals(shopResult.getCode())){
                                // On page 2 or later, a null or empty list means there is no more
                                // data, and the method returns before pageNo++ so the next footer
                                // pull asks for the same page again. On page 1 an empty list
                                // passes through and empties the grid.
                                if(page>1 && (shopResult.getList()== null || shopResult.getList().size()==0)){
                                    ColorToast.showLong("没有更多数据");
                                    mPullRefreshGridView.onRefreshComplete();
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    return;
                                }
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                if(page==1){
                                    if (adapter == null) {
                                        adapter = new ShoppingAdapter(context,shopResult.getList());

                                        mPullRefreshGridView.setAdapter(adapter);
                                    } else {
                                        // The old list is cleared and then the field is pointed at
                                        // the new list, so the adapter shows only page 1.
                                        adapter.shoppings.clear();
                                        adapter.shoppings = shopResult.getList();
                                    }
                                    adapter.notifyDataSetChanged();

                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }else{
                                    // Later pages are appended to the existing list rather than
                                    // replacing it.
                                    adapter.addShoppings(shopResult.getList());
                                    adapter.notifyDataSetChanged();
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                                // Advanced only after a reply with code "1" that was not an empty
                                // later page.
                                pageNo ++;
                            }else{
                                ColorToast.showLong("数据获取失败！");
                            }
                        }else{
                            ColorToast.showLong(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after every handled outcome except the early return, including a
                    // JSONException, so the pull indicator stops and the dialog closes.
                    mPullRefreshGridView.onRefreshComplete();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    mPullRefreshGridView.onRefreshComplete();
                    // Codes of 404 and above show a server-maintenance message and code 0 a
                    // lost-connection message. Codes 1 to 403 show no toast, but the indicator and
                    // dialog are still stopped.
                    if(e.getExceptionCode()>=404){
                        ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
                    }else if(e.getExceptionCode()==0){
                        ColorToast.showLong("哎呀，与服务器失联了，检查一下网络，重新试试吧");
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onTokenRemove() {
                    loadingDialog.dismiss();
                }
            });
        }else{
            ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
            mPullRefreshGridView.onRefreshComplete();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onActivityCreated so that EventBus drops this fragment
        // when its view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The onEvent-named subscriber gives the registered fragment a handler for Shopping events,
     * which this EventBus style needs before register accepts the class. Events received here are
     * ignored.
     */
    public void onEventMainThread(Shopping event){

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment registers here and unregisters in onDestroyView.
        EventBus.getDefault().register(this);
        // The first load starts asynchronously, so the refresh mode and listener below are in
        // place before its reply arrives.
        loadData(pageNo);
        // BOTH enables the header pull (refresh) and the footer pull (load more).
        mPullRefreshGridView.setMode(Mode.BOTH);
        ILoadingLayout startLabels = mPullRefreshGridView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = mPullRefreshGridView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
        // The last-updated label starts at the moment the fragment's activity is created.
        String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
        mPullRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel(
                label);

        mPullRefreshGridView
                .setOnRefreshListener(new OnRefreshListener<GridView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                        // The labels and the last-updated time are applied again on every pull, so
                        // the label shows when this pull started.
                        ILoadingLayout startLabels = mPullRefreshGridView
                                .getLoadingLayoutProxy(true, false);
                        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
                        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
                        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
                        ILoadingLayout endLabels = mPullRefreshGridView.getLoadingLayoutProxy(
                                false, true);
                        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
                        endLabels.setRefreshingLabel("正在载入...");// 刷新时
                        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

                        String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);

                        // Do work to refresh the list here.
                        if (refreshView.isHeaderShown()) {
                            // A header pull restarts at page 1, so the reply replaces the grid's
                            // contents.
                            pageNo = 1;
                            loadData(pageNo);
                        } else if (refreshView.isFooterShown()) {
                            // A footer pull requests pageNo, which already points past the last
                            // page loaded.
                            loadData(pageNo);
                        }
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not applied against the
        // container.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_shop, null);
        mPullRefreshGridView = (PullToRefreshGridView) rootLayout.findViewById(R.id.pull_refresh_grid);
        titleText = (TextView) rootLayout.findViewById(R.id.tv_head_title);
        backView = (LinearLayout) rootLayout.findViewById(R.id.iv_back);
        cartView = (ImageView) rootLayout.findViewById(R.id.iv_shoppingcar);
        titleText.setText("商城");
        backView.setVisibility(View.GONE);
        cartView.setVisibility(View.VISIBLE);
        cartView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ShopActivity.class);
                startActivity(intent);
            }
        });
        // Must run after the grid is found above, since bindItemClick uses mPullRefreshGridView.
        bindItemClick();
        return rootLayout;
    }
}
