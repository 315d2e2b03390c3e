/*
 * A PagerAdapter that serves the slideshow's prebuilt ImageViews as pages and makes each page open
 * its banner's content when tapped. Page i uses imageViews.get(i) and bannerList.get(i), so both
 * lists must be aligned and at least as long as the page count. A video id opens
 * VideoDetailActivity. Otherwise a URL of type 0 opens directly in BannerActivity, and other types
 * first fetch a URL from the server. Type 1 banners send the user to login when no user id is
 * stored. The server path casts the context to BaseActivity to show and dismiss its loadingDialog.
 */
package com.dalvoza.lifevideo.view;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalvoza.lifevideo.activity.BannerActivity;
import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SlideShowPagerAdapter extends PagerAdapter {
	final SlideShowView slideShow;

	SlideShowPagerAdapter(SlideShowView slideShow) {
		this.slideShow = slideShow;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		// Skips removal when the list has shrunk below the position being destroyed.
		if (slideShow.imageViews.size() > arg1) {
			((ViewPager) arg0).removeView(slideShow.imageViews.get(arg1));
		}
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {
		return slideShow.imageViews.size();
	}

	/**
	 * Sets a fresh click handler every time the page is instantiated, replacing any earlier one.
	 * It then adds the view and returns it as the page key that isViewFromObject compares.
	 */
	@Override
	public Object instantiateItem(View arg0, final int arg1) {
		((ImageView) slideShow.imageViews.get(arg1)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A video id takes priority over a URL; a banner with neither does nothing on tap.
				if (slideShow.bannerList.get(arg1).getVideoid() != null) {
					Intent intent = new Intent(slideShow.context,
							VideoDetailActivity.class);
					intent.putExtra("videoid", slideShow.bannerList.get(arg1)
							.getVideoid());
					slideShow.context.startActivity(intent);
				} else if (slideShow.bannerList.get(arg1).getUrl() != null) {
					Intent intent;
					if (slideShow.bannerList.get(arg1).getType() == 0) {
						intent = new Intent(slideShow.context, BannerActivity.class);
						// Concatenating with "" makes a null title arrive as the text "null"
						// rather than null.
						intent.putExtra("title", ""
								+ slideShow.bannerList.get(arg1).getBannertitle());
						intent.putExtra("url", slideShow.bannerList.get(arg1).getUrl());
						slideShow.context.startActivity(intent);
					} else {
						// Only type 1 requires login; other non-zero types make the request even
						// without a stored user id.
						if (TextUtils.isEmpty((String)PrefsUtil.get(DeliveryApplication.getInstance(), "userid", ""))) {
							if (slideShow.bannerList.get(arg1).getType() == 1) {
								intent = new Intent(slideShow.context, LoginActivity.class);
								slideShow.context.startActivity(intent);
								return;
							}
						}
						// Each tap creates a new request id, which is passed along with the award
						// request.
						String requestId = ResponseUtils.createRequestId();
						((BaseActivity)slideShow.context).loadingDialog.show();
						// The loading dialog shown just above is dismissed in each of the three
						// overridden callbacks.
						ApiClient.getInstance().getUrlAward(2, slideShow.bannerList.get(arg1).getBannerid(), requestId,
								new RequestCallBack<String>(){ 
							 
						    @Override
						    public void onTokenRemove() 
						    {
						    	((BaseActivity)slideShow.context).loadingDialog.dismiss();
						    } 
								@Override 
								public void onFailure(HttpException arg0, String arg1) { 
									((BaseActivity)slideShow.context).loadingDialog.dismiss();
									ColorToast.showLong("获取数据失败，请重试");
								} 
					 
								@Override 
								public void onSuccess(ResponseInfo<String> arg0) {
									((BaseActivity)slideShow.context).loadingDialog.dismiss();
									if (ResponseUtils.isSuccess(arg0.result)) {
										JSONObject jsonObject = null;
										try {
											jsonObject = new JSONObject(arg0.result);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// The URL is read from result.url; optString yields an
										// empty string when url is absent, and that value is still
										// opened.
										String url = jsonObject.optJSONObject("result").optString("url");
										Intent in = new Intent(slideShow.context, BannerActivity.class);
										in.putExtra("title", ""+slideShow.bannerList.get(arg1).getBannertitle());
										in.putExtra("url", url);
										slideShow.context.startActivity(in);
									} else {
										// A non-success response shows the server's own message
										// instead of opening a page.
										ColorToast.showLong(ResponseUtils.getMessage(arg0.result));
									}
								} 
						}); 
						
					}
				}
			}
		});
		((ViewPager) arg0).addView(slideShow.imageViews.get(arg1));
		return slideShow.imageViews.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page matches its key only when it is the very ImageView returned by instantiateItem.
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager has no adapter state to restore after recreation.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}
}
