/*
 * Shows a user's award list in a pull-to-refresh list and fetches it page by page from
 * ApiClient.getUserAward. getView inflates the layout once and wires the refresh listener.
 * loadData, refresh and both pull gestures all lead to loadPage, which sends the page number and
 * type as JSON, shows a shared loading dialog and handles the reply in callbacks. The page field
 * is the shared cursor: pulling down resets it to 1, and each successful reply advances it. The
 * view must be built before any load, because loadPage and its callbacks call listView directly.
 */
package com.dalvoza.lifevideo.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.AwardAdapter2;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.AwardResult;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizePage extends BaseFragment {

	PullToRefreshListView listView;
	AwardAdapter2 adapter;
	private LinearLayout contentLayout , emptyLayout;
	/**
	 * Next page to request; 1 means the list is replaced and higher values append. Only a reply
	 * with code "1" and a usable list moves it forward.
	 */
	int page = 1;
	Dialog loadingDialog = null;
	private int type;

	public PrizePage(Context context ,int type) {
		super(context);
		this.type = type;
		this.context = context;
	}


	/**
	 * Inflates the layout, enables both pull directions, labels the header and footer indicators
	 * and attaches the empty view; it does not load any data.
	 */
	public View createView() {
		contentLayout = (LinearLayout) View.inflate(context, R.layout.activity_prize, null);

		listView = (PullToRefreshListView) contentLayout.findViewById(R.id.pull_refresh_grid);
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

		// The last-updated label starts at the time the view is built and is replaced on each
		// refresh.
		String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Labels are applied again on every refresh, together with a fresh last-updated
				// time.
				ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
				startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
				startLabels.setRefreshingLabel("正在刷新...");// 刷新时
				startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

				ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
				endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
				endLabels.setRefreshingLabel("正在载入...");// 刷新时
				endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
				String label = TimeUtils.formatEpochMillis(System.currentTimeMillis());
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Pull-down restarts at page 1; pull-up keeps page, which already points past the
				// last loaded page. Example: after page 1 loads, page is 2, so pulling up asks for
				// page 2 and, on success, page becomes 3. If neither indicator is shown, nothing
				// is loaded.
				if (refreshView.isHeaderShown()) {//下拉刷新
					page = 1;
				} else if (refreshView.isFooterShown()) {//上拉加载
				} else {
					return;
				}
				loadPage(page);
			}


		});
		// With no adapter or an empty one, the list shows this layout instead.
		emptyLayout = (LinearLayout) contentLayout.findViewById(R.id.meidingdan_ll);
		listView.setEmptyView(emptyLayout);
		return contentLayout;
	}

	/**
	 * pageNo only chooses between replacing and appending, while the request body uses the page
	 * field. Every caller shown passes page, so the two agree.
	 */
	public void loadPage(final int pageNo) {
		// One dialog is kept and shown again if it is hidden, so overlapping requests share it and
		// any callback's dismiss hides it.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(context, R.style.TRANSDIALOG);
			loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_white);
			loadingDialog.setContentView(R.layout.trans_dialog);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		} else {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}

		if (NetworkUtils.isNetworkAvailable(context)) {
			JSONObject object = new JSONObject();
			// A JSONException here only prints a trace; the request is still sent with whatever
			// fields were put.
			try {
				object.put("pageno", page);
				object.put("type", type);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			ApiClient.getInstance().getUserAward(object.toString(), new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            listView.onRefreshComplete();
                            String msg = null;
                            // Codes of 404 and above get a maintenance message and code 0 gets a
                            // lost-connection message. Any other code just closes the dialog with
                            // no message.
                            if (arg0.getExceptionCode() >= 404) {
                                msg = "程序猿小哥儿正在维护服务器呢，一会再来吧";
                                ColorToast.showLong(msg);
                            } else if (arg0.getExceptionCode() == 0) {
                                msg = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
                                ColorToast.showLong(msg);
                            }
                            if (loadingDialog != null) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            try {
                                JSONObject obj = new JSONObject(arg0.result);
                                // Success is signalled by succ equal to "0"; otherwise the
                                // server's msg is shown as it is.
                                String succ = obj.optString("succ");      //成功时succ为0
                                String msg = obj.optString("msg");
                                if ("0".equals(succ)) {
                                    Gson gson = new Gson();
                                    // The result field is itself parsed with Gson into
                                    // AwardResult, and only its code "1" counts as data.
                                    AwardResult awardResult = gson.fromJson(obj.optString("result"), AwardResult.class);
                                    if ("1".equals(awardResult.getCode())) {
                                        // A null list beyond page 1 means the end was reached.
                                        // Returning here skips page++, so the next pull-up asks
                                        // for the same page again.
                                        if (pageNo > 1 && awardResult.getList() == null) {
                                            ColorToast.showLong("没有更多数据");
                                            listView.onRefreshComplete();
                                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                            }
                                            return;
                                        }
                                        if (loadingDialog != null) {
                                            if (loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                            }
                                        }
                                        // Page 1 creates the adapter on first use, otherwise swaps
                                        // its list, and then notifies. Later pages append through
                                        // addAwards, which relies on an adapter already created by
                                        // a page-1 load.
                                        if (pageNo == 1) {
                                            if (adapter == null) {
                                                adapter = new AwardAdapter2(context, awardResult.getList());
                                                listView.setAdapter(adapter);
                                            } else {
                                                adapter.awards.clear();
                                                adapter.awards = awardResult.getList();
                                            }
                                            adapter.notifyDataSetChanged();
                                            if (loadingDialog != null) {
                                                if (loadingDialog.isShowing()) {
                                                    loadingDialog.dismiss();
                                                }
                                            }
                                        } else {
                                            adapter.addAwards(awardResult.getList());
                                            adapter.notifyDataSetChanged();
                                            if (loadingDialog != null) {
                                                if (loadingDialog.isShowing()) {
                                                    loadingDialog.dismiss();
                                                }
                                            }
                                        }
                                        page++;
                                    }

                                } else {
                                    ColorToast.showLong(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                            // Runs after every branch that does not return early, and after a
                            // JSONException, closing the indicator and the dialog.
                            listView.onRefreshComplete();
                            if (loadingDialog != null) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }

                        // When the token is removed, the dialog is closed and the hosting Activity
                        // is finished. context must therefore be an Activity, or the cast throws.
                        @Override
                        public void onTokenRemove() {
                            loadingDialog.dismiss();
                            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                                ((Activity) context).finish();
                            }

                        }
                    }
			);
		} else {
			ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
			listView.onRefreshComplete();
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	}

	public void refresh() {
		page = 1;
		loadPage(page);
	}

	/**
	 * The page's view, built on first use.
	 */
	public View getView() {
		if (contentLayout == null) {
			createView();
		}
		return contentLayout;
	}

	public void loadData() {
		refresh();
	}

}
