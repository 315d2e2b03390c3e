/*
 * Lets a WebView in BannerActivity pass downloads on: onDownloadStart wraps the url in an
 * ACTION_VIEW intent and starts it from that activity. The user agent, content disposition, mime
 * type and length go unused.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in the banner page to the system, which opens the file's url in the
 * browser.
 */
class BannerDownloadListener implements DownloadListener {
	final BannerActivity activity;

	BannerDownloadListener(BannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
}
