/*
 * Shows the user agreement page in a WebView with the header title set, but only when the
 * launching intent's flags equal 2. Any other launch closes the screen at once. The back arrow
 * finishes the activity, and the BaseActivity hooks are left empty because all setup happens in
 * onCreate.
 */
package com.dalvoza.lifevideo.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class UserAgreementActivity extends BaseActivity {

	

    @ViewInject(value = R.id.webview)
	private WebView webView;
    @ViewInject(value = R.id.tv_head_title)
    private TextView headTitle;



	@OnClick(value = { R.id.iv_head_back })
	public void click_back(View view) {
		finish();
	}
	

	@Override
	public void initViews() {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_ueragreement);
		// Injection must follow setContentView so the annotated views exist; otherwise webView and
		// headTitle would still be null below.
		ViewUtils.inject(this);
		//webview配置
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		//设置webview加载哪个地址
		if(getIntent().getFlags() == 2){
			headTitle.setText("服务协议");
			webView.loadUrl(getString(R.string.user_agreement_page_url));
		}else{
			finish();
		}
	}
}
