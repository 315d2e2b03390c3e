// Replacement for the pull-to-refresh library's PullToRefreshFooterGridView: pull to refresh around the app's ProductGridView; a PullToRefreshGridView, so layouts shared with one work for both.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvoza.lifevideo.view.ProductGridView;

public class PullToRefreshFooterGridView extends PullToRefreshGridView<ProductGridView> {

    public PullToRefreshFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ProductGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new ProductGridView(context, attrs);
    }
}
