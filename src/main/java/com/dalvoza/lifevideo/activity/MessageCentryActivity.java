/*
 * Shows the message centre as a pull-to-refresh list that pages through server results.
 * initListeners fetches the current page, replaces messageData and the adapter, and records when
 * the fetch happened. initTitleBar fetches a further page and appends it to messageData. Pull-down
 * resets page to 1 and reloads, while pull-up increments page and appends. Both request callbacks
 * accept a response only when succ is "0" and result.code is "1", and otherwise show msg.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.MessageAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Message;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCentryActivity extends BaseActivity {
    PullToRefreshListView listView;
    /**
     * 1-based page number sent to getMessageCenter. It is decremented again when a load-more
     * request fails, so the next pull-up retries the same page.
     */
    int page = 1;
    MessageAdapter adapter;
    /**
     * The adapter is built on messageData.getList(), and load-more appends to that same list
     * before notifying the adapter.
     */
    Message messageData;
    RelativeLayout emptyLayout;


    // 加载下一页消息并追加到列表
    final void initTitleBar() {
        ApiClient.getInstance().getMessageCenter(page, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Rolling page back keeps it at the last page actually loaded; for example, at
                // page 2 a failed pull-up moves it to 3 and then back to 2.
                page--;
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                listView.onRefreshComplete();
                String response = arg0.result;
                try {
                    JSONObject json = new JSONObject(response);
                    String succ = json.optString("succ");
                    String msg = json.optString("msg");
                    JSONObject jsonObject = json.optJSONObject("result");
                    if ("0".equals(succ)) {
                        if ("1".equals(jsonObject.optString("code"))) {
                            Gson gson = new Gson();
                            Message message = gson.fromJson(jsonObject.toString(), Message.class);
                            // A missing or empty list is treated as the end of the data, and
                            // nothing is appended.
                            if (message.getList() == null || message.getList().size() == 0) {
                                ColorToast.showLong("没有更多数据");
                            } else {
                                messageData.getList().addAll(message.getList());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ColorToast.showLong(msg);
                        }
                    } else {
                        ColorToast.showLong(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenRemove() {
                page--;
                listView.onRefreshComplete();
            }

        });
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_friend_cicle);
        listView = (PullToRefreshListView) findViewById(R.id.lv_friend);
        emptyLayout =(RelativeLayout)findViewById(R.id.rl_nocircle);
        ImageView imageView = (ImageView) findViewById(R.id.iv_nomsg);
        TextView textView = (TextView) findViewById(R.id.tv_tips);
        textView.setText("暂无消息");
        titleText.setText("消息中心");
        imageView.setImageResource(R.drawable.zwt_xx);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 1 before initListeners makes the reload fetch the first page
                // and rebuild the list from scratch.
                page = 1;
                initListeners();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                initTitleBar();
            }
        });
    }

    @Override
    public void initListeners() {
        loadingDialog.show();
        ApiClient.getInstance().getMessageCenter(page, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                listView.onRefreshComplete();
                loadingDialog.dismiss();
                ColorToast.showLong("服务器开小差，请稍后再试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                loadingDialog.dismiss();
                listView.onRefreshComplete();
                String response = arg0.result;
                try {
                    JSONObject json = new JSONObject(response);
                    String succ = json.optString("succ");
                    String msg = json.optString("msg");
                    JSONObject jsonObject = json.optJSONObject("result");
                    if ("0".equals(succ)) {
                        if ("1".equals(jsonObject.optString("code"))) {
                            Gson gson = new Gson();
                            messageData = gson.fromJson(jsonObject.toString(), Message.class);
                            adapter = new MessageAdapter(MessageCentryActivity.this, messageData.getList());
                            listView.setAdapter(adapter);
                            // Pull-up for more pages is only switched on here, after a first page
                            // has loaded successfully.
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                            // Stores the current time in whole seconds under "lasttime"; for
                            // example, 123456789 ms is stored as 123456.
                            PrefsUtil.put(MessageCentryActivity.this, "lasttime", Integer.valueOf((int) (System.currentTimeMillis() / 1000)));

                            // The empty-state layout is shown when the list is missing or has no
                            // items.
                            if(messageData.getList() == null || messageData.getList().size() == 0){

                                emptyLayout.setVisibility(View.VISIBLE);
                            } else
                                emptyLayout.setVisibility(View.GONE);
                        } else {
                            ColorToast.showLong(msg);
                        }
                    } else {
                        ColorToast.showLong(msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the spinner and the refresh indicator were
                    // already closed above.
                    e.printStackTrace();
                }
            }

            // Closes the refresh indicator and the spinner without showing a toast.
            @Override
            public void onTokenRemove() {
                listView.onRefreshComplete();
                loadingDialog.dismiss();
            }

        });
    }

    @Override
    public void initData() {

    }
}
