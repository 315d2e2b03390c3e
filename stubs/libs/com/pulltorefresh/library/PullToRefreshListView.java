// Replacement for the pull-to-refresh library's PullToRefreshListView: pull to refresh around a ListView.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // This sets no id on the list, unlike the library, which gives it android.R.id.list.
        return new ListView(context, attrs);
    }
}
