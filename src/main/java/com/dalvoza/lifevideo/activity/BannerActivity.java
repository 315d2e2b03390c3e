/*
 * Opens the web page given by the launching intent's url extra inside a WebView, under a header
 * showing the title extra, with a back arrow that closes the screen.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;

public class BannerActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_share);
		ImageView back = (ImageView) findViewById(R.id.img_header_back);
		TextView title = (TextView) findViewById(R.id.tv_header_text);
		webView = (WebView) findViewById(R.id.wv_adDetail);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String url = getIntent().getStringExtra("url");

		String mTitle = getIntent().getStringExtra("title");

		// Concatenation turns a missing title into the text null instead of passing null to
		// setText.
		title.setText(mTitle + "");

		// JavaScript is on and scripts may open windows. The plain WebViewClient keeps link
		// navigation inside this view instead of handing it to another app, and downloads go to
		// BannerDownloadListener.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new BannerDownloadListener(this));
		if(Build.VERSION.SDK_INT >= 21){
			// This setting exists only from API 21, hence the version check. Plain-http images
			// and media still load inside a secure page, but scripts from plain http do not.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Loads only after every setting and listener is attached, so the first page already gets
		// them.
		webView.loadUrl(url);
	}
	
}
