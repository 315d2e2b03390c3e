/*
 * Shows a new-product page in a WebView held inside a SlideDetailsLayout, loading the address from
 * the new_product_page_url string resource. initViews finds both views and initListeners
 * configures the WebView and starts the load, so webView must be set before initListeners runs.
 */
package com.dalvoza.lifevideo.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.view.SlideDetailsLayout;

/**
 * 新品详情
 */
@SuppressLint({ "NewApi", "JavascriptInterface" })
public class NewProductDetailActivity extends BaseActivity {
	private SlideDetailsLayout slideLayout;
	WebView webView;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_new_product_detail);
		slideLayout = (SlideDetailsLayout)findViewById(R.id.slidedetails);
		webView = (WebView) findViewById(R.id.slidedetails_behind);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void initListeners() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		// Loading the URL here and returning true keeps every link click inside this WebView
		// instead of handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
		
		if (Build.VERSION.SDK_INT >= 7) {
			webSettings.setLoadWithOverviewMode(true);
		}
        
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		//加载需要显示的网页
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(getString(R.string.new_product_page_url));
            }
        });
	}

	@Override
	public void initData() {
		
	}
	
}
