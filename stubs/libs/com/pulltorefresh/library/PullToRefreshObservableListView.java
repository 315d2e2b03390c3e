// Replacement for the pull-to-refresh library's PullToRefreshObservableListView: pull to refresh around an ObservableListView.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class PullToRefreshObservableListView extends PullToRefreshAdapterViewBase<ObservableListView> {

    public PullToRefreshObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ObservableListView(context, attrs);
    }
}
