/*
 * Handles the product-list response for one page that ShopFragment2.loadData requested, and writes
 * the results straight into the fragment's package-visible fields. When succ is "0" and the inner
 * code is "1", it either replaces the grid contents (page 1) or appends to them. It then copies
 * limit counts into the shopping cart and advances the fragment's pageNo. An empty later page ends
 * paging instead. Responses and failures end the pull-to-refresh state; the empty-page path leaves
 * the loading dialog alone.
 */
package com.dalvoza.lifevideo.channel;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.ShoppingAdapter;
import com.dalvoza.lifevideo.bean.ShopingResult;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.view.ProductGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

class ShopDataCallback extends RequestCallBack<String> {
    final ShopFragment2 fragment;
    /**
     * Page this response belongs to: page 1 replaces the list, any other value appends, and any
     * value above 1 is checked for an empty result.
     */
    final int page;

    ShopDataCallback(ShopFragment2 f, int pg) {
        this.fragment = f;
        this.page = pg;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject object = new JSONObject(responseInfo.result);
            // optString does not throw for a missing key, so an absent succ just fails the "0"
            // check and the msg toast is shown.
            String succ = object.optString("succ");
            String msg = object.optString("msg");
            if ("0".equals(succ)) {
                Gson gson = new Gson();
                // Gson parses the string form of the result member into ShopingResult.
                ShopingResult result = gson.fromJson(object.optString("result"), ShopingResult.class);
                if ("1".equals(result.getCode())) {
                    // An empty later page means the list has ended. The user gets a no-more-data
                    // toast, and if more than 10 items are shown, the footer animation is shown
                    // and pulling is limited to the start, so pull-up no longer loads. The method
                    // returns before pageNo++, so pageNo keeps its value.
                    if (page > 1 && (result.getList() == null || result.getList().size() == 0)) {
                        ColorToast.showLong("没有更多数据");
                        if (fragment.adapter.getCount()>10) {
                            fragment.bottomView.setVisibility(View.VISIBLE);
                            fragment.loadingAnimation.start();
                            fragment.refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        fragment.refreshGrid.onRefreshComplete();
                        return;
                    }
                    if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.dismiss();
                    }
                    // A page with data hides the footer and swaps in a fresh animation drawable,
                    // then allows pulling from both ends again, undoing the end-of-list state set
                    // above.
                    fragment.bottomView.setVisibility(View.GONE);
                    fragment.loadingImage.clearAnimation();
                    fragment.loadingImage.setImageDrawable(null);
                    fragment.loadingImage.setImageResource(R.drawable.load_anim3);
                    fragment.loadingAnimation = (AnimationDrawable) fragment.loadingImage.getDrawable();
                    fragment.refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
                    if (page == 1) {
                        // The sort listeners null the adapter before reloading, so after a sort
                        // change a new adapter is built and attached here; otherwise the old list
                        // is cleared and refilled.
                        if (fragment.adapter == null) {
                            fragment.adapter = new ShoppingAdapter(fragment.context, result.getList());
                            ((ProductGridView) fragment.refreshGrid.getRefreshableView()).setAdapter(fragment.adapter);
                        } else {
                            fragment.adapter.shoppings.clear();
                            fragment.adapter.addShoppings(result.getList());
                            fragment.adapter.notifyDataSetChanged();
                        }
                        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                            fragment.loadingDialog.dismiss();
                        }
                    } else {
                        // Appending assumes a page-1 response has already created the adapter.
                        fragment.adapter.addShoppings(result.getList());
                        fragment.adapter.notifyDataSetChanged();
                        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                            fragment.loadingDialog.dismiss();
                        }
                    }

                    // For each item with reduceflag 1 and purchasedflag 0, the item's limitcount
                    // is copied onto every cart entry with the same pid, so the singleton cart
                    // follows the latest listing.
                    for (Shopping shopping : result.getList()) {
                        if (shopping.getReduceflag() == 1 && shopping.getPurchasedflag() == 0) {
                            for (Shopping product : ShoppingCart.getInstance().getCartProductlist()) {
                                if (shopping.getPid().equals(product.getPid())) {
                                    product.setLimitcount(shopping.getLimitcount());
                                }
                            }
                        }
                    }
                    // Reached for page 1 and for any nonempty later page. Example: after page 1
                    // loads, pageNo goes from 1 to 2, so the next pull-up requests page 2.
                    fragment.pageNo++;
                } else {
                    ColorToast.showLong("数据获取失败！");
                }
            } else {
                ColorToast.showLong(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the success, error-toast and JSON-parse-failure paths, so the grid leaves its
        // refreshing state.
        fragment.refreshGrid.onRefreshComplete();
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public void onTokenRemove() {

    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        fragment.refreshGrid.onRefreshComplete();
        // Codes of 404 and above get a server-maintenance toast, code 0 gets a lost-connection
        // toast, and any other code gets no toast; the refresh state and dialog are cleared in
        // every case.
        if (arg0.getExceptionCode() >= 404) {
            String message = "程序猿小哥儿正在维护服务器呢，一会再来吧";
            ColorToast.showLong(message);
        } else if (arg0.getExceptionCode() == 0) {
            String text = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
            ColorToast.showLong(text);
        }
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
    }
}
