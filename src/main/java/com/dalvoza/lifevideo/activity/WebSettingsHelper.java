/*
 * Wraps a WebSettings and forwards one call, setLoadWithOverviewMode, which the detail page uses
 * on API 7 and above.
 */
package com.dalvoza.lifevideo.activity;

import android.webkit.WebSettings;

class WebSettingsHelper {
    private final WebSettings settings;

    WebSettingsHelper(WebSettings settings) {
        this.settings = settings;
    }

    public void setOverviewMode(boolean loadWithOverviewMode) {
        settings.setLoadWithOverviewMode(loadWithOverviewMode);
    }
}
