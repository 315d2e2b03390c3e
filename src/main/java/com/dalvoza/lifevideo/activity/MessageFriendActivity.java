/*
 * Shows verification messages in a pull-to-refresh list that is loaded by one request with no
 * paging. initListeners shows a spinner and calls getCenterVerify. On a response with succ "0" and
 * result.code "1", it rebuilds the adapter, records the fetch time under "friendlasttime" and
 * toggles the empty-state layout; other responses show msg. Pull-down repeats the same request.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.MessageFriendAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.MessageFriend;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFriendActivity extends BaseActivity {
    PullToRefreshListView listView;
    MessageFriendAdapter adapter;
    MessageFriend friendData;
    RelativeLayout emptyLayout;
    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_friend_cicle);
        listView = (PullToRefreshListView) findViewById(R.id.lv_friend);
        titleText.setText("验证消息");
        emptyLayout =(RelativeLayout)findViewById(R.id.rl_nocircle);
        ImageView imageView = (ImageView)findViewById(R.id.iv_nomsg);
        TextView textView = (TextView)findViewById(R.id.tv_tips);
        textView.setText("暂无消息");
        imageView.setImageResource(R.drawable.zwt_xx);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads the whole list, because getCenterVerify takes no page number.
                initListeners();
            }

            // Left empty because there is no page parameter to advance.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * Each call replaces friendData and the adapter instead of appending, so a refresh always
     * shows only the latest response.
     */
    @Override
    public void initListeners() {
        loadingDialog.show();
        ApiClient.getInstance().getCenterVerify(new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure closes the spinner and the refresh indicator, then shows a
                // generic server-error toast.
                loadingDialog.dismiss();
                listView.onRefreshComplete();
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
                            friendData = gson.fromJson(jsonObject.toString(), MessageFriend.class);
                            adapter = new MessageFriendAdapter(MessageFriendActivity.this, friendData.getList());
                            listView.setAdapter(adapter);
                            // Stores the time in whole seconds under its own key, separate from
                            // the "lasttime" used by the message centre.
                            PrefsUtil.put(MessageFriendActivity.this, "friendlasttime", Integer.valueOf((int) (System.currentTimeMillis() / 1000)));
                            // The empty-state layout is shown when the list is missing or has no
                            // items.
                            if(friendData.getList() == null || friendData.getList().size()== 0){
                                emptyLayout.setVisibility(View.VISIBLE);
                            }else
                                emptyLayout.setVisibility(View.GONE);
                        } else {
                            ColorToast.showLong(msg);
                        }
                    } else {
                        ColorToast.showLong(msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the list keeps whatever it showed before.
                    e.printStackTrace();
                }
            }

            // Closes the spinner and the refresh indicator without showing a toast.
            @Override
            public void onTokenRemove() {
                loadingDialog.dismiss();
                listView.onRefreshComplete();
            }

        });
    }

    @Override
    public void initData() {

    }
}
