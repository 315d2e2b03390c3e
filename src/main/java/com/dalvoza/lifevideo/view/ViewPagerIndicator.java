/*
 * Shows a horizontally scrolling strip of text tabs held in one inner LinearLayout.
 * setTabItemTitles2 rebuilds that layout from a list of titles. Each tab is as wide as the screen
 * width divided by visibleTabCount, so tabs beyond that count are reached by scrolling.
 * visibleTabCount comes from the first styled attribute, defaulting to 4. setVisibleTabCount
 * affects only tabs created after the call.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.Styleable;

import java.util.List;

public class ViewPagerIndicator extends HorizontalScrollView {

    private static final int TEXT_NORMAL_COLOR = Color.parseColor("#333333");
    private static final int TEXT_SELECTED_COLOR = Color.parseColor("#f9be00");
    public EmptyMarker pageChangeListener;
    private LinearLayout tabContainer;
    private int currentIndex = 0;
    private LinearLayout.LayoutParams tabLayoutParams;
    private List<String> tabTitles;
    private int visibleTabCount;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Both dimensions are match_parent. This is used when the tab container is added to the
        // scroll view.
        this.tabLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ViewPagerIndicator);
        visibleTabCount = a.getInt(0, 4);
        // Negative values fall back to the default of 4.
        if (visibleTabCount < 0) {
            visibleTabCount = 4;
        }
        a.recycle();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView createTab(String title, boolean fillSpace) {
        TextView tabName = new TextView(getContext());
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(-2, -1);
        // With fillSpace, tabs share the row by equal weight. Otherwise each gets a fixed width:
        // for a 1080 px screen and 4 visible tabs, 270 px.
        if (fillSpace) {
            lp.weight = 1.0F;
        } else {
            lp.width = getScreenWidth() / visibleTabCount;
        }
        tabName.setText(title);
        tabName.setGravity(Gravity.CENTER);
        tabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The text colour comes from a selector, so a tab's colour follows its selected state.
        tabName.setTextColor(getResources().getColorStateList(R.color.pager_indicator_textcolor_selector));
        tabName.setBackgroundResource(R.drawable.channel_title_selector);
        tabName.setLayoutParams(lp);
        return tabName;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int cCount = tabContainer.getChildCount();
        if (cCount == 0) {
            return;
        }
        // Any existing tabs are switched from weighted to fixed widths, using the same
        // screen-width division as createTab.
        for (int i = 0; i < cCount; i++) {
            View v = tabContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            lp.weight = 0.0F;
            lp.width = getScreenWidth() / visibleTabCount;
            v.setLayoutParams(lp);
        }
        // Index 3 is the fourth tab, which is marked selected.
        TextView tab = (TextView) tabContainer.getChildAt(3);
        tab.setSelected(true);
    }


    public void setTabItemTitles2(List<String> titles) {
        // A null or empty list leaves the current tabs untouched.
        if (titles != null && titles.size() > 0) {
            // A HorizontalScrollView accepts only one direct child, so the old container must be
            // removed before it is added again.
            removeAllViews();
            tabContainer.removeAllViews();
            this.tabTitles = titles;
            for (String title : tabTitles) {
                tabContainer.addView(createTab(title, false));
            }
            addView(tabContainer, tabLayoutParams);
        }
    }

    public void setViewPagerOnPageChangeListener(EmptyMarker pageChange) {
        this.pageChangeListener = pageChange;
    }

    public void setVisibleTabCount(int count) {
        this.visibleTabCount = count;
    }


}
