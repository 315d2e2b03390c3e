/*
 * Shows the user's play history as a pull-to-refresh list that is fetched from the server page by
 * page and grouped by the age of each record. initListeners starts the first load and wires the
 * pull handler. loadPage shows a shared loading dialog and requests one page. Its callback either
 * builds a new adapter for page 1 or appends groups for later pages. currentPage is the next page
 * to fetch: a header pull resets it to 1, and it advances only after a response whose result code
 * is "1". On failures, error codes and empty pages, the empty layout is set as the list's empty
 * view.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.PlayRecordGroupAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.PlayRecord;
import com.dalvoza.lifevideo.bean.RecordResult;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayRecordActivity extends BaseActivity implements View.OnClickListener {
    PullToRefreshListView pullListView;
    /**
     * Next page number to request. It starts at 1, a header pull resets it to 1, and it is
     * incremented after each response whose result code is "1".
     */
    int currentPage = 1;
    PlayRecordGroupAdapter adapter;
    private ImageView scanButton;
    private TextView titleView;
    private LinearLayout backButton;
    /**
     * Server clock taken from the latest successful page. Records are sorted into age groups
     * against this value, so the device clock plays no part in grouping.
     */
    long serverTime;
    /**
     * Screen width in pixels, read in initViews and passed to each new adapter.
     */
    int screenWidth;
    LinearLayout emptyLayout;
    /**
     * One loading dialog reused across loads. It is built and shown on the first call, reshown on
     * later calls, and dismissed in each callback.
     */
    Dialog loadingDialog14 = null;

    /**
     * Requests one page of play records and renders it. Page 1 replaces the list; any other page
     * appends to the existing adapter, so a page-1 load must have created that adapter first.
     */
    public void loadPage(final int page) {
        // Creates the dialog lazily, only once. It can be cancelled with back but not by touching
        // outside. If it is already showing, it is left as is.
        if (loadingDialog14==null){
            loadingDialog14=new Dialog(PlayRecordActivity.this, R.style.TRANSDIALOG);
            loadingDialog14.getWindow().setBackgroundDrawableResource(R.color.transparent_white);
            loadingDialog14.setContentView(R.layout.trans_dialog);
            loadingDialog14.setCancelable(true);
            loadingDialog14.setCanceledOnTouchOutside(false);
            loadingDialog14.show();
        }else if(loadingDialog14.isShowing()){

        }else {
            loadingDialog14.show();
        }
        // The request body is a JSON object holding only the page number, e.g. {"pageno":2}.
        JSONObject object=new JSONObject();
        try {
            object.put("pageno",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().getPlayRecord(object.toString(), new RequestCallBack<String>(){
            @Override
            public void onFailure(HttpException e, String reason) {
                String msg = "";
                // Exception codes of 404 or more get a maintenance message and code 0 gets a
                // network message. Codes 1 to 403 show no toast but still reset the list state
                // below. currentPage is not advanced on failure.
                if (e.getExceptionCode() >= 404) {
                    msg = "程序猿小哥儿正在维护服务器呢，一会再来吧";
                    ColorToast.showLong(msg);
                } else if (e.getExceptionCode() == 0) {
                    msg = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
                    ColorToast.showLong(msg);

                }
                // Stops the pull animation and lets the empty layout appear while the list has no
                // items.
                pullListView.onRefreshComplete();
                pullListView.setEmptyView(emptyLayout);
                if (loadingDialog14 != null && loadingDialog14.isShowing()) {
                    loadingDialog14.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadingDialog14 is non-null here because loadPage creates it before sending the
                // request.
                loadingDialog14.dismiss();
                JSONObject jsonret = null;
                JSONObject jsonobject = null;
                try {
                    // Malformed JSON or a missing "result" object ends the load without touching
                    // currentPage or the adapter.
                    jsonobject = new JSONObject(responseInfo.result);
                    jsonret = jsonobject.getJSONObject("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                    pullListView.onRefreshComplete();
                    pullListView.setEmptyView(emptyLayout);
                    return;
                }
                String succ = jsonobject.optString("succ");
                String code=jsonret.optString("code");
                // Any result code other than "1" is treated as no more data. On page 1 the old
                // groups are cleared so a refresh does not leave stale records.
                if (!"1".equals(code)){
                    pullListView.setEmptyView(emptyLayout);
                    if (loadingDialog14 != null && loadingDialog14.isShowing()) {
                        loadingDialog14.dismiss();
                    }
                    Toast.makeText(PlayRecordActivity.this,"没有更多播放记录!",300).show();
                    pullListView.onRefreshComplete();
                    if (page==1){
                        if (adapter!=null){
                            adapter.getDates().clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    return;
                }

                Gson gson=new Gson();
                // Gson maps the result object to RecordResult, which supplies the server time and
                // the play list.
                RecordResult result = gson.fromJson(jsonret.toString(), RecordResult.class);
                serverTime=result.getSystemtime();

                List<PlayRecord> todayRecords=new ArrayList<PlayRecord>();
                List<PlayRecord> recentRecords=new ArrayList<PlayRecord>();
                List<PlayRecord> earilyRecords=new ArrayList<PlayRecord>();
                List<List<PlayRecord>> recordsGroup1=new ArrayList<List<PlayRecord>>();
                List<PlayRecord> recordlist=result.getPlay();
                List<String> dateList=new ArrayList<String>();
                if (recordlist!=null && recordlist.size()>0){
                    for (PlayRecord record : recordlist){
                        long createtime=record.getPlaycreatetime();
                        // Age of the record relative to the server time, checked against 86400
                        // (3600*24) and 604800 (3600*24*7). E.g. serverTime 1000000 with
                        // createtime 950000 gives 50000, which is today; createtime 800000 gives
                        // 200000, which is within the week. A negative distance matches no branch,
                        // and that record is dropped.
                        long distance=serverTime - createtime;
                        // A record from the same server second (distance 0) counts as 今天.
                        if (distance>=0&&distance<=3600*24){
                            todayRecords.add(record);
                        }else if (distance>3600*24&&distance<=3600*24*7){
                            recentRecords.add(record);
                        }else if (distance>3600*24*7){
                            earilyRecords.add(record);
                        }
                    }
                    // A group and its label are added together and only when the group is
                    // non-empty. This keeps dateList and recordsGroup1 index-aligned in the order
                    // today, week, earlier.
                    if (todayRecords.size()>0){
                        recordsGroup1.add(todayRecords);
                        dateList.add("今天");
                    }

                    if (recentRecords.size()>0){
                        recordsGroup1.add(recentRecords);
                        dateList.add("一周内");
                    }
                    if (earilyRecords.size()>0){
                        recordsGroup1.add(earilyRecords);
                        dateList.add("更早");
                    }
                    // Page 1 builds a fresh adapter with the labels and groups, replacing any
                    // previous one. Later pages pass only the groups to addRecordGroups; the
                    // labels built here are used only on page 1.
                    if (page==1){
                        adapter=new PlayRecordGroupAdapter(PlayRecordActivity.this,dateList,recordsGroup1,screenWidth);
                        pullListView.setAdapter(adapter);
                    }else {
                        if (recordlist!=null && recordlist.size()>0){
                            adapter.addRecordGroups(recordsGroup1);
                            adapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(PlayRecordActivity.this,"没有更多的数据",Toast.LENGTH_LONG).show();
                            pullListView.onRefreshComplete();
                            return;
                        }

                    }

                }else {
                    // An empty or missing play list on page 1 clears the old groups; currentPage
                    // is still advanced below.
                    if (page==1){
                        if (adapter!=null){
                            adapter.getDates().clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    pullListView.setEmptyView(emptyLayout);
                }

                // Reached only with result code "1". Points currentPage at the following page for
                // the next footer pull.
                currentPage++;
                pullListView.onRefreshComplete();
                if (loadingDialog14 != null && loadingDialog14.isShowing()) {
                    loadingDialog14.dismiss();
                }
            }

            @Override
            public void onTokenRemove() {
                loadingDialog14.dismiss();
                finish();
            }
        });
    }
    /**
     * Looks up the views, hides the base title bar and the scan button, and records the screen
     * width for the adapter.
     */
    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_playrecord);
        pullListView = (PullToRefreshListView)findViewById(R.id.viderecord_lv);
        scanButton = (ImageView)findViewById(R.id.iv_scan);
        titleView= (TextView)findViewById(R.id.tv_head_title);
        backButton = (LinearLayout)findViewById(R.id.iv_back);
        emptyLayout= (LinearLayout) findViewById(R.id.rl_no_record);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        titleBar.setVisibility(View.GONE);
        screenWidth=dm.widthPixels;
        titleView.setText("播放记录");
        scanButton.setVisibility(View.GONE);
        scanButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    /**
     * Starts the first page load before configuring the list. Mode.BOTH enables both header
     * refresh and footer load-more.
     */
    @Override
    public void initListeners() {
        loadPage(1);
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = pullListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout loadingLayout2 = pullListView.getLoadingLayoutProxy(false, true);
        loadingLayout2.setPullLabel("上拉加载...");
        loadingLayout2.setRefreshingLabel("正在载入...");
        loadingLayout2.setReleaseLabel("放开加载更多...");
        String label2 = TimeUtils.formatEpochMillis(System.currentTimeMillis());
        pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label2);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The labels are re-applied on every refresh, and the last-updated text is set to
                // the current time.
                ILoadingLayout startLabels = pullListView.getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
                startLabels.setRefreshingLabel("正在刷新...");// 刷新时
                startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

                ILoadingLayout loadingLayout2 = pullListView.getLoadingLayoutProxy(false, true);
                loadingLayout2.setPullLabel("上拉加载...");
                loadingLayout2.setRefreshingLabel("正在载入...");
                loadingLayout2.setReleaseLabel("放开加载更多...");
                String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A header pull restarts at page 1. A footer pull loads currentPage, which already
                // points past the last page loaded. If neither is shown, nothing is loaded.
                if (refreshView.isHeaderShown()) {
                    currentPage=1;
                }else if(!refreshView.isFooterShown()){
                    return;
                }
                loadPage(currentPage);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The scan case has no break. After posting a Shopping event with toHomeFragment set, it
        // falls through and also finishes the activity.
        switch (v.getId()){
            case R.id.iv_scan:
                Shopping shopping=new Shopping();
                shopping.setToHomeFragment(true);
                EventBus.getDefault().post(shopping);
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
