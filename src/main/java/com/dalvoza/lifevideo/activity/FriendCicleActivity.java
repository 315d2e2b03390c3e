/*
 * Shows a pull-to-refresh list of circle posts fetched through ApiClient.getCircleList using the
 * fields listType, page and userId. Intent extras set those fields in initViews. initListeners
 * makes the first request behind the loading dialog. Pulling down resets page and reloads through
 * initTitleBar, which replaces the list and adapter. Pulling up advances page and loadMoreCircles
 * appends to the friendCircle list from an earlier successful load, so friendCircle, adapter and
 * page are shared by all three request paths.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.FriendCircleAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.FriendCircle;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendCicleActivity extends BaseActivity{
	PullToRefreshListView listView;
	FriendCircle friendCircle;
	FriendCircleAdapter adapter;
	RelativeLayout emptyLayout;
	ImageView emptyImage;
	TextView emptyText;
	/**
	 * Set to 1 when the "ismy" extra is true and to 2 when a non-empty "userid" extra is given;
	 * otherwise it stays 0.
	 */
	private int listType = 0;
	/**
	 * Page numbers start at 1. A pull-down resets it to 1 and a pull-up increments it.
	 */
	int page = 1;
	String userId;
	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_friend_cicle);
		listView = (PullToRefreshListView) findViewById(R.id.lv_friend);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_nocircle);
		emptyImage = (ImageView) findViewById(R.id.iv_nomsg);
		emptyText = (TextView) findViewById(R.id.tv_tips);
		shareText.setText("我的");
		shareText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a new instance of this same activity in the "ismy" mode.
				Intent intent = new Intent(FriendCicleActivity.this,FriendCicleActivity.class);
				intent.putExtra("ismy",true);
				startActivity(intent);
			}
		});
		if(getIntent().getBooleanExtra("ismy",false)){
			listType = 1;
			titleText.setText("我的");
			// In this mode the user id comes from stored preferences, with "" when none is stored.
			userId= (String) PrefsUtil.get(DeliveryApplication.getInstance(),"userid","");
		}else{
			shareText.setVisibility(View.VISIBLE);
			String username = getIntent().getStringExtra("username");
			if(TextUtils.isEmpty(username)){
				titleText.setText("花分享");
			}else {
				titleText.setText(username);
			}
			userId =getIntent().getStringExtra("userid");
			// getStringExtra gives null when the extra is absent, so without a user id listType
			// stays 0 and the share button stays visible.
			if(!TextUtils.isEmpty(userId)){
				listType = 2;
				shareText.setVisibility(View.GONE);
			}
		}
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting first makes the reload fetch the first page, which then replaces
				// whatever pages had been appended.
				page =1;
				initTitleBar();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number goes up before the request is made, and it goes back down if the
				// request fails.
				page++;
				loadMoreCircles();
			}
		});

	}

	@Override
	public void initListeners() {
		// Only this first load shows the dialog. Each callback dismisses it and ends the pull
		// indicator.
		loadingDialog.show();
		ApiClient.getInstance().getCircleList(listType,page,userId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				listView.onRefreshComplete();
				String data=responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(data);
					String succ= jsonObject.optString("succ");
					String msg = jsonObject.optString("msg");
					JSONObject result = jsonObject.optJSONObject("result");
					// There are two success levels: the outer "succ" must be "0" and then
					// result.code must be "1" for data. Other values show the server's msg as a
					// toast.
					if("0".equals(succ)){
						String code = result.optString("code");
						if("1".equals(code)){
							Gson gson = new Gson();
							// The whole result object is parsed, and a fresh adapter is built on
							// its list, discarding any earlier pages.
							friendCircle = gson.fromJson(result.toString(),FriendCircle.class);
							adapter = new FriendCircleAdapter(FriendCicleActivity.this,friendCircle.getList());
							listView.setAdapter(adapter);
							// Both pull directions are enabled here, after data has loaded.
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							// The empty placeholder shows when the list is null or has no items.
							if(friendCircle.getList() != null && friendCircle.getList().size() != 0){
								emptyLayout.setVisibility(View.GONE);
							}else{
								emptyLayout.setVisibility(View.VISIBLE);
							}
						}else if("101".equals(code)){
							emptyImage.setVisibility(View.GONE);
							emptyText.setText(msg);
						}else {
							ColorToast.showLong(msg);
						}
					}else {
						ColorToast.showLong(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				listView.onRefreshComplete();
				loadingDialog.dismiss();
				ColorToast.showLong("服务器开小差，请稍后再试");
			}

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
	public  void initTitleBar(){
		// This is the same request and handling as initListeners except that no dialog is shown,
		// so the pull indicator is the only progress sign.
		ApiClient.getInstance().getCircleList(listType, page, userId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				listView.onRefreshComplete();
				String data=responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(data);
					String succ= jsonObject.optString("succ");
					String msg = jsonObject.optString("msg");
					JSONObject result = jsonObject.optJSONObject("result");
					if("0".equals(succ)){
						String code = result.optString("code");
						if("1".equals(code)){
							Gson gson = new Gson();
							friendCircle = gson.fromJson(result.toString(),FriendCircle.class);
							adapter = new FriendCircleAdapter(FriendCicleActivity.this,friendCircle.getList());
							listView.setAdapter(adapter);
							listView.setMode(PullToRefreshBase.Mode.BOTH);
							if(friendCircle.getList() != null && friendCircle.getList().size() != 0){
								emptyLayout.setVisibility(View.GONE);
							}else{
								emptyLayout.setVisibility(View.VISIBLE);
							}
						}else if("101".equals(code)){
							emptyImage.setVisibility(View.GONE);
							emptyText.setText(msg);
						}else {
							ColorToast.showLong(msg);
						}
					}else {
						ColorToast.showLong(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				listView.onRefreshComplete();
				loadingDialog.dismiss();
				ColorToast.showLong("服务器开小差，请稍后再试");
			}

			@Override
			public void onTokenRemove() {
				listView.onRefreshComplete();
				loadingDialog.dismiss();

			}
		});
	}
	/**
	 * This depends on friendCircle and adapter having been set by an earlier successful load,
	 * since it appends to that list.
	 */
	final void loadMoreCircles() {
		ApiClient.getInstance().getCircleList(listType, page, userId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				listView.onRefreshComplete();
				String data=responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(data);
					String succ= jsonObject.optString("succ");
					String msg = jsonObject.optString("msg");
					JSONObject result = jsonObject.optJSONObject("result");
					if("0".equals(succ)){
						String code = result.optString("code");
						if("1".equals(code)){
							Gson gson = new Gson();
							FriendCircle _friendCircle = gson.fromJson(result.toString(),FriendCircle.class);
							// An empty or missing page leaves the list as it is and only shows a
							// toast.
							if (_friendCircle.getList() == null || 0 == _friendCircle.getList().size()) {
								ColorToast.showLong( "没有更多数据");
							} else {
								// The new items go onto the end of the list held by friendCircle,
								// and the adapter is then told to redraw.
								friendCircle.getList().addAll(_friendCircle.getList());
								adapter.notifyDataSetChanged();
							}
						}else {
							ColorToast.showLong(msg);
						}
					}else {
						ColorToast.showLong(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// For example, page 2 becomes 3 on pull-up; if that request fails it returns to 2,
				// so the next pull-up asks for 3 again.
				page--;
				listView.onRefreshComplete();
			}

			@Override
			public void onTokenRemove() {
				// The page keeps its incremented value here; only the pull indicator is ended.
				listView.onRefreshComplete();

			}
		});

	}
}
