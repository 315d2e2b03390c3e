/*
 * Lists the user's account records page by page from ApiClient.getAccountDetail in a
 * pull-to-refresh list. Pulling down reloads page 1 and replaces the rows, while pulling up
 * requests the next page and appends its rows. The page field is the shared cursor. The refresh
 * listener moves it before calling loadPage, and loadPage's callbacks move it back when that page
 * brought nothing, so a failed or empty page can be asked for again.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.IntegralAdapter2;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Integral;
import com.dalvoza.lifevideo.util.ResponseUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class BonusActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshListView listView;
    ListView innerListView;
    IntegralAdapter2 adapter;
    /**
     * Number of the last page requested; it starts at 1 to match the first load in initViews.
     */
    int page = 1;
    /**
     * Backing list shared with the adapter; loadPage changes it in place.
     */
    List<Integral> integrals = new ArrayList<Integral>();
    /**
     * A dialog of this screen's own, separate from the base class's loadingDialog, shown for each
     * request.
     */
    LoadingDialog loadingDialog4;

    @Override
    public void initViews() {
        // Puts the list layout into the base layout's content frame. This must come first because
        // the findViewById calls below look for views inside it.
        setContentLayout(R.layout.activity_integral);
        this.titleText.setText("余额记录");

        listView = (PullToRefreshListView) findViewById(R.id.lv_integral);
        innerListView = listView.getRefreshableView();
        adapter = new IntegralAdapter2(this, integrals);
        loadingDialog4 = new LoadingDialog(this,"");
        innerListView.setAdapter(adapter);

        // BOTH enables pull-down from the top and pull-up from the bottom; the listener below
        // tells them apart.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

        //刷新上次时间
        String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
                startLabels.setRefreshingLabel("正在刷新...");// 刷新时
                startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

                ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
                endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
                endLabels.setRefreshingLabel("正在载入...");// 刷新时
                endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

                //刷新上次时间
                String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A shown header means a pull-down, which restarts from page 1, and a shown footer
                // means a pull-up for the next page. Any other state issues no request.
                if (refreshView.isHeaderShown()) {
                    page = 1;

                } else if (refreshView.isFooterShown()) {
                    // page is increased before the request and is rolled back by loadPage on
                    // failure or an empty page, so the next pull-up asks for it again.
                    page++;
                } else {
                    return;
                }
                loadPage(page);
            }
        });
        // First load, before any pull; it leaves page untouched, since page is already 1.
        loadPage(1);
        LinearLayout empty = (LinearLayout) findViewById(R.id.meidingdan_ll1);
        // The empty view is shown while the adapter has no rows.
        listView.setEmptyView(empty);

    }

    @Override
    public void initListeners() {
    }

    /**
     * pages is the page asked for in this call, and the callbacks compare it against the field
     * page.
     */
    public void loadPage(final int pages) {
        JSONObject params = new JSONObject();
        loadingDialog4.show();
        ApiClient.getInstance().getAccountDetail(pages, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog4.dismiss();
                String result = responseInfo.result;
                // Stays false unless a non-empty list arrives, and drives the page rollback below.
                boolean loaded = false;

                if (ResponseUtils.isSuccess(responseInfo.result)) {
                    JSONObject data = null;
                    try {
                        data = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String succ = data.optString("succ");

                    String msg = data.optString("msg");
                    JSONObject object = data.optJSONObject("result");
                    // Only code 1 in the result object is read as a list; any other code shows a
                    // no-more-records toast.
                    if ("1".equals(object.optString("code"))) {
                        String listStr = object.optString("list");
                        Gson gson = new Gson();
                        List<Integral> integralList = gson.fromJson(listStr, new TypeToken<List<Integral>>() {
                        }.getType());
                        if (integralList != null && integralList.size() > 0) {
                            loaded = true;
                            // Page 1 replaces the rows and sets a new adapter over the same list,
                            // while later pages append and notify the existing adapter.
                            if (pages == 1) {
                                integrals.clear();
                                integrals.addAll(integralList);
                                adapter = new IntegralAdapter2(BonusActivity.this, integrals);
                                innerListView.setAdapter(adapter);
                            } else {
                                integrals.addAll(integralList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(BonusActivity.this, "没有更多记录", Toast.LENGTH_LONG).show();
                    }
                }
                // Rolls back only if no newer pull has moved page meanwhile. Example: page 3 comes
                // back empty while page is still 3, so page becomes 2 and the next pull-up asks
                // for 3 again. If a pull-down reset page to 1 while 3 was in flight, page is not 3
                // and is left alone. Page 1 never rolls back.
                if (!loaded && pages > 1 && page == pages) {
                    page = pages - 1;
                }
                // Reached on every success path, so the list stops showing its refreshing
                // indicator.
                listView.onRefreshComplete();

            }

            @Override
            public void onFailure(HttpException e, String msg) {
                Toast.makeText(BonusActivity.this, "服务器开小差，请稍后再试", Toast.LENGTH_LONG).show();
                // Same rollback rule as on success, so the failed page is asked for again on the
                // next pull-up.
                if (pages > 1 && page == pages) {
                    page = pages - 1;
                }
                loadingDialog4.dismiss();
                listView.onRefreshComplete();
            }

            @Override
            public void onTokenRemove() {
                loadingDialog4.dismiss();
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
