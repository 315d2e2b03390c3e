// Replacement for the pull-to-refresh library's base view: header label, refreshable view and footer label; a pull past the threshold or setRefreshing() runs the listener.
package com.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    final FrameLayout content;
    private final LoadingLayout header, footer;
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private View anmiView;
    private boolean refreshing, headerShown, footerShown, dragging, fromStart;
    private float startY, pull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A pull must reach this fixed 64 dp, after track halves the finger movement; the library
        // compares against the measured size of the header or footer instead.
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        content = new FrameLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        content.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(content, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children given in XML belong to the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
        listener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
        this.listener = null;
    }

    /** The view that stretches with a pull from the start and plays its animation while refreshing. */
    public void setAnmiView(View view) {
        anmiView = view;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) header.setLastUpdatedLabel(label);
                if (includeEnd) footer.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.setPullLabel(label);
                if (includeEnd) footer.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.setRefreshingLabel(label);
                if (includeEnd) footer.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.setReleaseLabel(label);
                if (includeEnd) footer.setReleaseLabel(label);
            }
        };
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isHeaderShown() {
        return headerShown;
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    /** Refreshes as a pull from the start would (from the end if only that is allowed). */
    public void setRefreshing() {
        if (!refreshing) {
            startRefreshing(mode != Mode.PULL_FROM_END);
        }
    }

    public void onRefreshComplete() {
        refreshing = headerShown = footerShown = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        Drawable drawable = anmiView instanceof ImageView ? ((ImageView) anmiView).getDrawable() : null;
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    private void startRefreshing(boolean start) {
        refreshing = true;
        headerShown = start;
        footerShown = !start;
        (start ? header : footer).refreshing();
        Drawable drawable = anmiView instanceof ImageView ? ((ImageView) anmiView).getDrawable() : null;
        if (start && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null) {
            if (start) {
                listener2.onPullDownToRefresh(this);
            } else {
                listener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setPull(float distance) {
        pull = distance;
        content.setTranslationY(fromStart ? distance : -distance);
        (fromStart ? header : footer).pulled(distance >= threshold);
        if (fromStart && anmiView != null) {
            float scale = 1 + distance / Math.max(anmiView.getHeight(), threshold);
            anmiView.setPivotY(0);
            anmiView.setScaleX(scale);
            anmiView.setScaleY(scale);
        }
    }

    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - startY;
                if (!dragging) {
                    // Only the vertical distance since ACTION_DOWN is checked, so a mostly
                    // sideways drag can start a pull; the library by default also requires the
                    // vertical move to exceed the horizontal one.
                    if (dy > touchSlop && mode.showHeader() && isReadyForPullStart()) {
                        dragging = fromStart = true;
                    } else if (dy < -touchSlop && mode.showFooter() && isReadyForPullEnd()) {
                        dragging = true;
                        fromStart = false;
                    }
                }
                if (dragging) {
                    setPull(Math.max(0, (fromStart ? dy : -dy) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean refresh = pull >= threshold;
                    setPull(0);
                    if (refresh) {
                        startRefreshing(fromStart);
                    } else {
                        (fromStart ? header : footer).setVisibility(GONE);
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, nothing is intercepted, so the refreshable view keeps scrolling; the
        // library by default eats MOVE events during a refresh.
        return mode != Mode.DISABLED && !refreshing && track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        track(event);
        return true;
    }

    /** Moves the empty view into the refreshable area, where a pull over it refreshes too. */
    void moveEmptyView(View emptyView) {
        ViewParent parent = emptyView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(emptyView);
        }
        emptyView.setClickable(true);
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        content.addView(emptyView, params == null ? new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(params.width, params.height, Gravity.CENTER));
    }
}
