// Replacement for the pull-to-refresh library's loading layout: a label showing the pull, release or refreshing text.
package com.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows a single centred TextView with no pull arrow or progress spinner, and joins the
 * last-updated text onto the label after a newline; the library's layout shows an image beside its
 * label.
 */
class LoadingLayout extends TextView implements ILoadingLayout {

    private CharSequence pullLabel = "", releaseLabel = "", refreshingLabel = "", lastUpdated;
    private CharSequence current = "";

    LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setVisibility(GONE);
    }

    void pulled(boolean overThreshold) {
        show(overThreshold ? releaseLabel : pullLabel);
    }

    void refreshing() {
        show(refreshingLabel);
    }

    private void show(CharSequence label) {
        current = label;
        setText(TextUtils.isEmpty(lastUpdated) ? label : TextUtils.concat(label, "\n", lastUpdated));
        setVisibility(VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = label;
        if (getVisibility() == VISIBLE) {
            show(current);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
