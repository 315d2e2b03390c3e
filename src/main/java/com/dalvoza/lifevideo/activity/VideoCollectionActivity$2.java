package com.dalvoza.lifevideo.activity;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.VideoCollectionAdapter;
import com.dalvoza.lifevideo.bean.VideoCollection;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one page load; page is the requested page number.
 */
class VideoCollectionActivity$2 extends RequestCallBack<String> {
    final int page;
    final VideoCollectionActivity activity;

    @Override
    public void onFailure(HttpException exception, String message) {
        activity.loadingDialog.dismiss();
        activity.listView.onRefreshComplete();
        // A failed first page drops the old list; a failed later page keeps what is already shown.
        if (activity.videos != null && page == 1) {
            activity.videos.clear();
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
        String shortToast = "\u54CE\u5440\uFF0C\u4E0E\u670D\u52A1\u5668\u5931\u8054\u4E86\uFF0C\u68C0\u67E5\u4E00\u4E0B\u7F51\u7EDC\uFF0C\u91CD\u65B0\u8BD5\u8BD5\u5427";
        // Codes of 404 and up give the maintenance message, 0 the lost-connection one; any other
        // code shows no toast.
        if(exception.getExceptionCode() >= 404) {
            shortToast = "\u7A0B\u5E8F\u733F\u5C0F\u54E5\u513F\u6B63\u5728\u7EF4\u62A4\u670D\u52A1\u5668\u5462\uFF0C\u4E00\u4F1A\u518D\u6765\u5427";
            ColorToast.showLong(shortToast);
        } else
        if(exception.getExceptionCode() == 0) {
            ColorToast.showLong(shortToast);
        }
        activity.listView.setEmptyView(activity.noCollectionView);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            String succ = json.optString("succ");
            String msg = json.optString("msg");
            // Page 1 clears the old list before the response is parsed.
            if (activity.videos != null && page == 1) {
                activity.videos.clear();
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
            }
            // Only succ "0" and then code "1" count as success; anything else shows the server
            // message.
            if ("0".equals(succ)) {
                Gson gson = new Gson();
                activity.collection = gson.fromJson(json.optString("result"), VideoCollection.class);
                if ("1".equals(activity.collection.getCode())) {
                    activity.videos = activity.collection.getVideo();
                    if (activity.videos != null && activity.videos.size() > 0) {
                        // The outer check has just proven the list is non-empty, so this block
                        // never runs.
                        if (page > 1 && (activity.videos == null || activity.videos.size() == 0)) {
                            ColorToast.showLong("\u6CA1\u6709\u66F4\u591A\u6570\u636E");
                            activity.listView.onRefreshComplete();
                            if (activity.adapter.getCount() > 10) {
                                activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                ((ListView)activity.listView.getRefreshableView()).addFooterView(activity.footerView);
                                activity.loadingAnimation.start();
                            }
                            return;
                        }
                        ((ListView)activity.listView.getRefreshableView()).removeFooterView(activity.footerView);
                        activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
                        activity.loadingImage.clearAnimation();
                        activity.loadingImage.setImageDrawable(null);
                        activity.loadingImage.setImageResource(R.drawable.load_anim3);
                        activity.loadingAnimation = (AnimationDrawable)activity.loadingImage.getDrawable();
                        // Page 1 builds the adapter once; later page-1 loads replace its list,
                        // other pages append.
                        if (page == 1) {
                            if (activity.adapter == null) {
                                activity.adapter = new VideoCollectionAdapter(activity, activity.videos, activity.screenWidth);
                                activity.listView.setAdapter(activity.adapter);
                            } else {
                                activity.adapter.videos.clear();
                                activity.adapter.videos = activity.videos;
                            }
                        } else {
                            activity.adapter.addVideos(activity.videos);
                        }
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        // An empty page means the end: the empty view is set, and with more than
                        // 10 items pull-up is turned off and the footer shown.
                        activity.listView.setEmptyView(activity.noCollectionView);
                        if (activity.adapter != null) {
                            activity.adapter.notifyDataSetChanged();
                        }
                        activity.listView.onRefreshComplete();
                        if (activity.adapter != null && activity.adapter.getCount() > 10) {
                            activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ((ListView)activity.listView.getRefreshableView()).addFooterView(activity.footerView);
                            activity.loadingAnimation.start();
                        }
                    }
                    // Advanced after any accepted page, empty ones included.
                    activity.page++;
                } else {
                    ColorToast.showLong(msg);
                    activity.listView.setEmptyView(activity.noCollectionView);
                }
            } else {
                ColorToast.showLong(msg);
            }
        }
        catch(JSONException ex) {
            ex.printStackTrace();
        }
        // Ends the refresh animation whatever path was taken above.
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onTokenRemove() {
        activity.loadingDialog.dismiss();
        activity.listView.onRefreshComplete();
        activity.finish();
    }

    VideoCollectionActivity$2(VideoCollectionActivity collectionActivity, int i) {
        super();
        activity = collectionActivity;
        page = i;
    }
}
