/*
 * Handles the response to one loadPage request for a given page and writes the outcome into the
 * owning ChannelPage. The body is JSON with a "succ" flag, a "msg" and a "result" object that Gson
 * parses into channel.videoData, whose code 1 means videos were returned. Page 1 replaces the list
 * and refills the banner, later pages append, and an empty later page means the end, so pull-up is
 * switched off. Every path, failure included, ends the refresh spinner and dismisses a showing
 * loading dialog.
 */
package com.dalvoza.lifevideo.channel;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.VideoListAdapter;
import com.dalvoza.lifevideo.bean.Video;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.PullToRefreshBase.Mode;

import org.json.JSONException;
import org.json.JSONObject;

class VideoCallback extends RequestCallBack<String> {

		VideoCallback(ChannelPage channelPage, int requestPage) {
			this.channel = channelPage;
			this.requestPage = requestPage;
		}
		private final ChannelPage channel;
		private final int requestPage;

		@Override
		public void onFailure(HttpException error, String message) {
			// 将下拉刷新的控件，重置
			channel.listView.onRefreshComplete();
			String str = "";
			// Codes of 404 and above get the server-maintenance toast and 0 the lost-connection
			// toast; any other code shows no toast but still resets the list.
			if (error.getExceptionCode() >= 404) {
				str = "程序猿小哥儿正在维护服务器呢，一会再来吧";
				ColorToast.showLong(str);
			} else if (error.getExceptionCode() == 0) {
				
				str = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
				ColorToast.showLong(str);
			}
			if (channel.loadingDialog != null && channel.loadingDialog.isShowing()) {
				channel.loadingDialog.dismiss();
			}
			channel.listView.setEmptyView(channel.emptyView);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(responseInfo.result);
				String succ = jsonObject.optString("succ");
				String msg = jsonObject.optString("msg");
				// Only "0" counts as success; otherwise the server's msg is shown and nothing in
				// the list changes.
				if ("0".equals(succ)) {
					Gson gson = new Gson();
					channel.videoData = gson.fromJson(jsonObject.optString("result"),
							Video.class);
					if (channel.videoData.getCode() == 1) {

						// Example: page 3 returning no videos ends paging here with a toast,
						// leaving pageNo and the list as they were.
						if (requestPage > 1) {
							if (channel.videoData.getVideo() == null
									|| channel.videoData.getVideo().size() == 0) {
								ColorToast.showLong("没有更多数据");
								channel.listView.onRefreshComplete();
								// The footer and pull-up lock are only applied when more than 10
								// items are listed, so a short list just gets the toast; this path
								// needs the adapter to exist already.
								if (channel.adapter.getCount() > 10) {
									channel.listView
											.setMode(Mode.PULL_FROM_START);
									((ListView) channel.listView
											.getRefreshableView())
											.addFooterView(channel.footerView);
									channel.loadingAnim.start();
								}

								if (channel.loadingDialog != null && channel.loadingDialog.isShowing()) {
									channel.loadingDialog.dismiss();
								}
								return;
							}
						}
						((ListView) channel.listView
								.getRefreshableView())
								.removeFooterView(channel.footerView);
						// Any page with videos undoes the end state: the footer is removed,
						// pull-up re-enabled, and the image reset to load_anim3 with loadingAnim
						// fetched again, so the next end of list starts a fresh animation.
						channel.listView.setMode(Mode.BOTH);
						channel.animImage.clearAnimation();
						channel.animImage.setImageDrawable(null);
						channel.animImage.setImageResource(R.drawable.load_anim3);
						channel.loadingAnim = (AnimationDrawable) channel.animImage.getDrawable();
						// Page 1 clears the banner and bannerUris so showBanner refills them from
						// this response; the adapter is created on the first load, later its item
						// list is replaced in place.
						if (requestPage == 1) {
							channel.bannerView.clearData();
							channel.bannerUris.clear();
							if (channel.adapter == null) {
								channel.adapter = new VideoListAdapter<VideoItem>(
										channel.context, channel.videoData.getVideo(),
										channel.layoutType);
								channel.listView.setAdapter(channel.adapter);
							} else {
								channel.adapter.items.clear();
								channel.adapter.items.addAll(channel.videoData.getVideo());
							}
							channel.adapter.notifyDataSetChanged();
						} else {
							channel.adapter.addItems(channel.videoData.getVideo());
							channel.adapter.notifyDataSetChanged();
							if (channel.loadingDialog != null && channel.loadingDialog.isShowing()) {
								channel.loadingDialog.dismiss();
							}
						}
						if (channel.bannerUris.size() == 0) {
							channel.showBanner(channel.videoData);
						}
						// Advanced only after videos arrive: once page 1 loads, pageNo becomes 2,
						// which the next pull-up requests.
						channel.pageNo++;
					} else {

						// A code other than 1 on page 1 replaces the list with whatever videos
						// came back (possibly none) before the empty view is set; later pages
						// leave the list alone.
						if (
								channel.adapter != null && requestPage == 1) {
							channel.adapter.items.clear();
							if (channel.videoData.getVideo() != null) {
								channel.adapter.items.addAll(channel.videoData.getVideo());
							}
							channel.adapter.notifyDataSetChanged();
						}
						channel.listView.setEmptyView(channel.emptyView);
					}
				} else {
					ColorToast.showLong(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Also reached after a JSONException, so a bad body still ends the spinner.
			channel.listView.onRefreshComplete();
			if (channel.loadingDialog != null && channel.loadingDialog.isShowing()) {
				channel.loadingDialog.dismiss();
			}
		}

		@Override
		public void onTokenRemove() {
		}

			}
