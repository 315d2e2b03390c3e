/*
 * Shows the user's points records in a pull-to-refresh list that loads one page at a time from
 * ApiClient. initViews binds an IntegralAdapter to the shared integrals list, enables pulling from
 * both ends and loads page 1. The refresh listener sets the page field and calls loadPage.
 * loadPage's callbacks then either replace or extend integrals. When a request fails or returns no
 * rows, the callbacks roll page back, but only if no later pull has already changed it.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.IntegralAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Integral;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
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

public class IntegralActivity extends BaseActivity implements View.OnClickListener {
    ListView listView;
    PullToRefreshListView pullListView;
    IntegralAdapter adapter;
    /**
     * 1-based number of the most recently requested page. The refresh listener writes it before
     * each load, and loadPage's callbacks may step it back by one.
     */
    int page = 1;
    /**
     * The single list instance the adapter reads from; loadPage clears and refills this same
     * object rather than replacing it.
     */
    List<Integral> integrals = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_integral);
        titleText.setText("积分记录");
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_integral);
        listView = pullListView.getRefreshableView();
        adapter = new IntegralAdapter(this, integrals);
        listView.setAdapter(adapter);


        // BOTH turns on the header and footer gestures; onRefresh below uses whichever one is
        // showing to pick the page.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = pullListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新...");

        // Arguments (false, true) select only the footer layout, so these labels apply to the
        // pull-up gesture.
        ILoadingLayout endLabels = pullListView.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载更多...");
        long time = System.currentTimeMillis();
        String updateTime = TimeUtils.formatEpochMillis(time);
        pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(updateTime);
        pullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // Both label sets and the last-updated time are written again on every
                        // refresh, so the timestamp always reflects the latest pull.
                        ILoadingLayout labels = pullListView
                                .getLoadingLayoutProxy(true, false);
                        labels.setPullLabel("下拉刷新...");
                        labels.setRefreshingLabel("正在刷新...");
                        labels.setReleaseLabel("放开刷新...");
                        ILoadingLayout label = pullListView
                                .getLoadingLayoutProxy(false, true);
                        label.setPullLabel("上拉加载...");
                        label.setRefreshingLabel("正在载入...");
                        label.setReleaseLabel("放开加载更多...");
                        long time = System.currentTimeMillis();
                        String updateTime = TimeUtils.formatEpochMillis(time);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(updateTime);
                        // 下拉重新加载第一页，上拉加载下一页
                        if (refreshView.isHeaderShown()) {
                            page = 1;
                        } else if (refreshView.isFooterShown()) {
                            page++;
                        } else {
                            return;
                        }
                        loadPage(page);

                    }
                });
        // The first load uses page 1, the field's initial value, and shows the loading dialog
        // before any list rows exist.
        loadPage(page);

        LinearLayout emptyView = (LinearLayout) findViewById(R.id.meidingdan_ll);
        // The empty view appears while integrals has no rows, for example before the first
        // response arrives or when the first page comes back empty.
        pullListView.setEmptyView(emptyView);

    }

    /**
     * Requests one page and merges the rows into "integrals": page 1 replaces the list, any other
     * page is appended. The loading dialog is dismissed on every path, but onRefreshComplete runs
     * only in onSuccess and onFailure.
     */
    public void loadPage(final int pageNo) {
        JSONObject body = new JSONObject();
        loadingDialog.show();
        ApiClient.getInstance().getIntegralDetail(pageNo, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(IntegralActivity.this, "服务器开小差，请稍后再试", Toast.LENGTH_LONG).show();
                // Example: a pull-up moves page from 2 to 3 and the request fails, so page returns
                // to 2 and the next pull-up retries 3. The page == pageNo check stops this stale
                // failure from undoing a pull-down that has since reset page to 1. The pageNo > 1
                // check keeps page from dropping to 0.
                if (pageNo > 1 && page == pageNo) {
                    page = pageNo - 1;
                }
                loadingDialog.dismiss();
                pullListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                String result = res.result;
                boolean loaded = false;

                loadingDialog.dismiss();
                // Only when ResponseUtils.isOk accepts the raw body is it parsed; otherwise loaded
                // stays false and only the rollback and spinner steps below run.
                if (ResponseUtils.isOk(res.result)) {
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String succ = jobj.optString("succ");
                    String msg = jobj.optString("msg");
                    JSONObject jResult = jobj.optJSONObject("result");
                    String rcode = jResult.optString("code");
                    // Rows are read only when the nested result.code is the string "1"; any other
                    // code shows the toast in the else branch.
                    if ("1".equals(rcode)) {
                        String rlist = jResult.optString("list");
                        Gson gson = new Gson();
                        // Gson turns the list field, read as a string, into a List<Integral>
                        // through the TypeToken's generic type.
                        List<Integral> tempList = gson.fromJson(rlist, new TypeToken<List<Integral>>() {
                        }.getType());
                        if (tempList != null && tempList.size() > 0) {
                            loaded = true;
                            // Page 1 replaces all rows and installs a new adapter on the list
                            // view. Later pages append to the same list and only notify the
                            // existing adapter.
                            if (pageNo == 1) {
                                integrals.clear();
                                integrals.addAll(tempList);
                                adapter = new IntegralAdapter(IntegralActivity.this, integrals);
                                listView.setAdapter(adapter);
                            } else {
                                integrals.addAll(tempList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(IntegralActivity.this, "没有更多记录", Toast.LENGTH_LONG).show();
                    }
                }
                // loaded is still false if the body was rejected, the code was not "1", or the
                // list was null or empty. Example: pulling up past the last page 5 sets page to 6,
                // gets no rows, and page drops back to 5.
                if (!loaded && pageNo > 1 && page == pageNo) {
                    page = pageNo - 1;
                }
                // This stops the pull-to-refresh spinner. It is not called from onTokenRemove.
                pullListView.onRefreshComplete();
            }

            @Override
            public void onTokenRemove() {
                // The dialog is dismissed before the activity closes itself.
                loadingDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {

    }
}
