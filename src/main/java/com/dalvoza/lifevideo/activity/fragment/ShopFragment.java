/*
 * Hosts the shop screen: a ViewPager of category pages, a tab indicator, a cart badge, and buttons
 * for cart, search and retry. onActivityCreated binds the views, updates the badge and then
 * fetches the category list. The fetch builds one ShopFragment2 per tag and hands the result to
 * ShopPagerAdapter. After that the fragment listens on the default EventBus. Its handlers forward
 * login changes, purchase-flag updates and cart changes to every built page in categoryViews, and
 * they also adjust items in the shared ShoppingCart singleton and the badge. categoryViews is the
 * state shared by the loader and all handlers, so events that arrive before the first load reach
 * no pages.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.SearchProductActivity;
import com.dalvoza.lifevideo.activity.ShopActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.RevertProduct;
import com.dalvoza.lifevideo.bean.ShopingResult;
import com.dalvoza.lifevideo.bean.ShopingResult.Tag;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.channel.ShopFragment2;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DisplayUtils;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import viewpagerindicator.ShopPageIndicator;

/**
 * 商城页面框架
 */
public class ShopFragment extends BaseFragment {
    ViewPager viewPager;
    ShopPageIndicator pageIndicator;
    /**
     * Static and public, so it can be reached without a reference to this fragment; each
     * instance's initViews overwrites it.
     */
    public static ImageView slideLine;
    private TextView titleView;
    private LinearLayout backButton;
    private ImageView cartIcon;
    private TextView cartCountView, refreshView;
    /**
     * Created lazily by loadShopData and reused for later loads.
     */
    Dialog loadingDialog = null;
    List<String> tagNames;
    List<Tag> tags;
    ShopingResult shopResult;

    List<ShopFragment2> categoryViews = new ArrayList<>();
    private TextView tipsView;
    LinearLayout noChannelLayout;
    private LinearLayout searchLayout;
    private int changed = 0;
    private boolean initialized = false;
    /**
     * Never changed here, so every request asks for page 1.
     */
    private int pageNo = 1;

    public ShopFragment() {
    }

    /**
     * Uses getView(), so it can only run after onCreateView has returned the layout;
     * onActivityCreated calls it at that point.
     */
    public void initViews() {
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        pageIndicator = (ShopPageIndicator) getView().findViewById(R.id.indicator);
        pageIndicator.setMinimumWidth(DisplayUtils.getScreenWidth(getActivity()));
        slideLine = (ImageView) getView().findViewById(R.id.iv_slide_line);
        titleView = (TextView) getView().findViewById((R.id.tv_head_title));
        backButton = (LinearLayout) getView().findViewById(R.id.iv_back);
        searchLayout = (LinearLayout) getView().findViewById(R.id.iv_search_shop);
        tagNames = new ArrayList<String>();
        titleView.setText("商城");
        backButton.setVisibility(View.GONE);
        cartIcon = (ImageView) getView().findViewById(R.id.iv_shoppingcar);
        cartCountView = (TextView) getView().findViewById(R.id.tv_count);
        noChannelLayout = (LinearLayout) getView().findViewById(R.id.rl_no_channel);
        refreshView = (TextView) getView().findViewById(R.id.tv_refreash);
        tipsView = (TextView) getView().findViewById(R.id.tv_tips);
        ((ImageView) getView().findViewById(R.id.iv_no_login)).setImageResource(R.drawable.zwt_wsp2);
        tipsView.setText("暂无商品");
        cartIcon.setVisibility(View.VISIBLE);
        cartIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty saved userid counts as logged out and sends the user to login instead
                // of the cart.
                String userid = (String) PrefsUtil.get(getActivity(), "userid", "");
                if (TextUtils.isEmpty(userid)) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent i = new Intent(getActivity(), ShopActivity.class);
                    getActivity().startActivity(i);
                }
            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry from the empty-state view reruns the full load.
                loadShopData();
            }
        });
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchProductActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The badge shows the cart total only when it parses above 0: "3" shows 3 and "0" hides the
     * badge. The same logic recurs in the Shopping, String and List handlers. Every call here also
     * reloads the shop data.
     */
    public void refreshCartCount() {
        if (Integer.parseInt(ShoppingCart.getInstance().getTotalNum()) > 0) {
            cartCountView.setText("" + ShoppingCart.getInstance().getTotalNum());
            cartCountView.setVisibility(View.VISIBLE);
        } else {
            cartCountView.setVisibility(View.GONE);
        }
        loadShopData();
    }

    public void loadShopData() {
        // The dialog can be dismissed with Back but not by touching outside it, and it is reused
        // when a load starts again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("pageno", pageNo);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            ApiClient.getInstance().getPointsProduct(obj.toString(), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    try {
                        JSONObject mjsonObject = new JSONObject(info.result);
                        String succ = mjsonObject.optString("succ");
                        String msg = mjsonObject.optString("msg");
                        // There are two levels of success: the outer succ must be "0", and then
                        // the Gson-parsed result's code must be "1". Failing either shows a toast
                        // and leaves the current pages as they are.
                        if ("0".equals(succ)) {
                            Gson g = new Gson();
                            String result = mjsonObject.optString("result");
                            shopResult = g.fromJson(result, ShopingResult.class);
                            if ("1".equals(shopResult.getCode())) {
                                tags = shopResult.getTaglist();
                                // Cleared before rebuilding, so a reload replaces the tabs instead
                                // of appending to them.
                                tagNames.clear();
                                categoryViews.clear();
                                if (!(loadingDialog == null) && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                for (int i = 0; i < tags.size(); i++) {
                                    tagNames.add(tags.get(i).getTagname());
                                    // categoryViews is cleared before each successful reload, so
                                    // it holds one full set of pages. The event handlers below
                                    // iterate all of them.
                                    ShopFragment2 categoryView = new ShopFragment2(context, tags.get(i)
                                            .getTagid());
                                    categoryViews.add(categoryView);
                                }
                                // With no tags, the empty-state layout is shown in place of the
                                // pager.
                                if (tagNames.size() == 0) {
                                    noChannelLayout.setVisibility(View.VISIBLE);
                                    viewPager.setVisibility(View.GONE);
                                } else {
                                    noChannelLayout.setVisibility(View.GONE);
                                    viewPager.setVisibility(View.VISIBLE);
                                    viewPager.setAdapter(new ShopPagerAdapter(ShopFragment.this, shopResult));
                                    pageIndicator.setViewPager(viewPager, 0);
                                    // A limit equal to the tag count keeps every page alive. For
                                    // example, with 5 tags up to 5 pages on each side are
                                    // retained, so switching tabs does not rebuild pages.
                                    viewPager.setOffscreenPageLimit(tags.size());
                                }
                            } else {
                                ColorToast.showLong("数据获取失败！");
                            }
                        } else {
                            ColorToast.showLong(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Closes the dialog on every outcome of the success path, including a JSON
                    // parse error.
                    if (!(loadingDialog == null) && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onTokenRemove() {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Codes of 404 and above get one message and code 0 gets another; any other
                    // code shows no message, but the empty state is shown in all cases.
                    if (error.getExceptionCode() >= 404) {
                        ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
                    } else if (error.getExceptionCode() == 0) {
                        ColorToast.showLong("哎呀，与服务器失联了，检查一下网络，重新试试吧");
                    }
                    if (!(loadingDialog == null) && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    noChannelLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                }
            });
        } else {
            // With no network the request is skipped and the empty state is shown directly.
            ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
            if (!(loadingDialog == null) && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            noChannelLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the views are looked up later in initViews.
        return inflater.inflate(R.layout.fragment_market, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        refreshCartCount();
        // Guarded because onActivityCreated can run again for the same instance while
        // unregistering happens only in onDestroy; registering the same subscriber twice makes
        // EventBus throw.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus routes each posted object by its type to the matching onEventMainThread overload on
     * the main thread. A login or logout event calls onReload(1) on every page that already has a
     * view.
     */
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("login") || event.getMsg().equals("outlogin")) {
            for (ShopFragment2 v : categoryViews) {
                if (v.getRootView() != null) {
                    v.onReload(1);
                }
            }
        }
    }

    /**
     * Passes the event's product list with false, while the List<String> handler below passes its
     * list with true.
     */
    public void onEventMainThread(RevertProduct p) {
        //清除home界面所有的分类界面状态
        for (ShopFragment2 v : categoryViews) {
            if (v.getRootView() != null)
                v.updatePurchaseFlags(p.getHome(), false);
        }
    }

    /**
     * Any cart change refreshes the badge and every built page's adapter; the event object itself
     * is not read.
     */
    public void onEventMainThread(Shopping good) {
        if (Integer.parseInt(ShoppingCart.getInstance().getTotalNum()) > 0) {
            cartCountView.setText("" + ShoppingCart.getInstance().getTotalNum());
            cartCountView.setVisibility(View.VISIBLE);
        } else {
            cartCountView.setVisibility(View.GONE);
        }
        for (ShopFragment2 v : categoryViews) {
            if (v.getRootView() != null) {
                v.refreshAdapter();
            }
        }
    }

    /**
     * Any String posted on the default bus lands here and is treated as a product id.
     */
    public void onEventMainThread(String productId) {
        boolean flag = false;
        for (ShopFragment2 v : categoryViews) {
            if (v.getRootView() != null) {
                v.markReduceFlag(productId);
            }
        }
        // Cart items with that pid get reduceflag 1 and are clamped to limitcount; for example,
        // num 5 with limitcount 2 becomes 2.
        for (Shopping good : ShoppingCart.getInstance().getCartProductlist()) {
            if (productId.equals(good.getPid())) {
                good.setReduceflag(1);
                if (good.getNum() > good.getLimitcount()) {
                    good.setNum(good.getLimitcount());
                    flag = true;
                }
            }
        }
        // The badge and pages are refreshed only if a clamp changed a quantity.
        if (flag) {
            if (Integer.parseInt(ShoppingCart.getInstance().getTotalNum()) > 0) {
                cartCountView.setText("" + ShoppingCart.getInstance().getTotalNum());
                cartCountView.setVisibility(View.VISIBLE);
            } else {
                cartCountView.setVisibility(View.GONE);
            }
            for (ShopFragment2 v : categoryViews) {
                if (v.getRootView() != null) {
                    v.refreshAdapter();
                }
            }
        }
    }

    /**
     * Pids in the list get purchasedflag 0 in the cart and are clamped to limitcount. Unlike the
     * String handler, this one always updates the badge but does not refresh page adapters.
     */
    public void onEventMainThread(List<String> homePurchaseFlag) {
        for (ShopFragment2 v : categoryViews) {
            if (v.getRootView() != null) {
                v.updatePurchaseFlags(homePurchaseFlag, true);
            }
        }
        for (Shopping good : ShoppingCart.getInstance().getCartProductlist()) {
            if (homePurchaseFlag.contains(good.getPid())) {
                good.setPurchasedflag(0);
                if (good.getNum() > good.getLimitcount()) {
                    good.setNum(good.getLimitcount());
                }
            }
        }
        if (Integer.parseInt(ShoppingCart.getInstance().getTotalNum()) > 0) {
            cartCountView.setText("" + ShoppingCart.getInstance().getTotalNum());
            cartCountView.setVisibility(View.VISIBLE);
        } else {
            cartCountView.setVisibility(View.GONE);
        }
    }
}
