// Replacement for the pull-to-refresh library's PullToRefreshGridView: pull to refresh around a GridView (or a subclass's grid).
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.GridView;

public class PullToRefreshGridView<V extends GridView> extends PullToRefreshAdapterViewBase<V> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected V createRefreshableView(Context context, AttributeSet attrs) {
        // This sets no id on the grid, unlike the library, which gives it R.id.gridview.
        return (V) new GridView(context, attrs);
    }
}
