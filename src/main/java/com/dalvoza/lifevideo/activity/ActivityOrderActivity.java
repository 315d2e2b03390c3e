/*
 * Shows a ranking list for one activity, chosen by the intent extras. With type 0 it shows the
 * full ranking and its header; with any other type it shows the friend ranking. initViews reads
 * the extras, binds the views and wires the integral-detail button. That button fetches the point
 * breakdown and shows it in an IntegralDialog. initListeners loads the charts behind a loading
 * dialog. On success it fills the list, and for type 0 it finds the current user's row so that
 * tapping the rank can scroll to it. It also sets the rank and total, and shows the header only
 * when the total is nonzero.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.view.IntegralDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

public class ActivityOrderActivity extends BaseActivity {

	// listview
	ListView listView;
	LinearLayout headLayout;
	TextView rankText;
	// 积分
	TextView integralText;
	// 积分明细
	TextView integralButton;
	// 0全部排名，1好友排名
	int type;
	String actionId;
	String userId;
	/**
	 * When true and the user is found in the full ranking, the list scrolls to the user's row as
	 * soon as the data arrives.
	 */
	boolean isGoto;
	private TextView rankLabelText;
	DisplayImageOptions imageOptions;
	HashMap<Integer, Integer> rankMap;

	/**
	 * Index of the current user's row in the charts list. It stays -1 until found, and stays -1
	 * for the friend ranking because the search runs only for type 0; while it is -1, taps on the
	 * rank do nothing.
	 */
	int myPosition = -1;

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_order);
		// 参数
		actionId = getIntent().getStringExtra("actionid");
		// A missing extra gives 0, which is the full ranking.
		type = getIntent().getIntExtra("type", 0);
		isGoto = getIntent().getBooleanExtra("isgoto", false);
		rankMap = (HashMap<Integer, Integer>) getIntent().getSerializableExtra("map");
		listView = (ListView) findViewById(R.id.lv_order);
		headLayout = (LinearLayout) findViewById(R.id.ll_head);
		rankText = (TextView) findViewById(R.id.tv_myrank);
		rankLabelText = (TextView) findViewById(R.id.tv_myrank_text);
		integralText = (TextView) findViewById(R.id.tv_myintegral);
		if (type == 0) {
			titleText.setText("排行榜");
		} else {
			titleText.setText("好友排名");
		}
		integralButton = (TextView) findViewById(R.id.tv_integral);
		integralButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button stays disabled until one of the callbacks below runs, so repeat taps
				// cannot start a second request while one is still open.
				integralButton.setEnabled(false);
				ApiClient.getInstance().getActionIntegralDetail(actionId, new RequestCallBack<String>() {

					@Override
					public void onCancelled() {
						super.onCancelled();
						integralButton.setEnabled(true);

					}

					@Override
					public void onTokenRemove() {
						integralButton.setEnabled(true);

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						integralButton.setEnabled(true);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						integralButton.setEnabled(true);
						Gson gson = new Gson();
						Result<ActivityDetail> res = gson.fromJson(responseInfo.result, new TypeToken<Result<ActivityDetail>>() {
						}.getType());
						// Code "1" means success; any other code shows the server message, and no
						// dialog opens.
						if (!res.getResult().getCode().equals("1")) {
							ColorToast.showLong(res.getMsg());
							return;
						}
						IntegralDialog dialog = new IntegralDialog(ActivityOrderActivity.this);
						dialog.setIntegrals(res.getResult().getDetail(), res.getResult().getTotal());
						dialog.show();
					}
				});

			}
		});
		// Only the starting visibility; onSuccess later sets it again from the total score.
		switch (type) {
		case 0:
			headLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			headLayout.setVisibility(View.GONE);
			break;
		}
		rankText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping the rank number or its label jumps the list to the user's row, once that
				// row is known.
				if (myPosition != -1) {
					listView.setSelection(myPosition);
				}

			}
		});
		rankLabelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (myPosition != -1) {
					listView.setSelection(myPosition);
				}

			}
		});
		// The stored user id, compared with each chart entry's userid to find myPosition; it
		// defaults to an empty string when none is stored.
		userId = (String) PrefsUtil.get(ActivityOrderActivity.this, "userid", "");
		// Avatar options: the same placeholder is shown while loading, on failure and for an empty
		// URI, and images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.zwt_tx70).showImageOnFail(R.drawable.zwt_tx70)
				.showImageForEmptyUri(R.drawable.zwt_tx70).build();

	}

	@Override
	public void initListeners() {
		// The dialog stays up until onTokenRemove, onFailure or onSuccess dismisses it.
		loadingDialog.show();
		ApiClient.getInstance().getCharts(type, actionId, new RequestCallBack<String>() {

			@Override
			public void onTokenRemove() {
				loadingDialog.dismiss();

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				Gson gson = new Gson();
				Result<ActivityDetail> res = gson.fromJson(responseInfo.result, new TypeToken<Result<ActivityDetail>>() {
				}.getType());
				if (!res.getResult().getCode().equals("1")) {
					ColorToast.showLong(res.getMsg());
					return;
				}
				if (type == 0) {
					listView.setAdapter(new ActivityOrderAdapter(ActivityOrderActivity.this, res.getResult()
							.getCharts()));
					// Linear scan that stops at the first matching userid; if the user is third in
					// the list, myPosition becomes 2.
					for (int i = 0; i < res.getResult().getCharts().size(); i++) {
						if (userId.equals(res.getResult().getCharts().get(i).getUserid())) {
							myPosition = i;
							break;
						}
					}
					if (isGoto && myPosition != -1) {
						listView.setSelection(myPosition);
					}
				} else {
					listView.setAdapter(new ActivityOrderAdapter(ActivityOrderActivity.this, res.getResult()
							.getCharts()));
				}

				// Prefixing "" turns each value into text before it is passed to setText.
				rankText.setText("" + res.getResult().getRank());
				integralText.setText("" + res.getResult().getTotal());
				// This overrides the visibility set in initViews for every type: with type 1 and a
				// total of 5, the header becomes visible again.
				if (res.getResult().getTotal() == 0) {
					headLayout.setVisibility(View.GONE);
				} else {
					headLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void initData() {

	}

}
