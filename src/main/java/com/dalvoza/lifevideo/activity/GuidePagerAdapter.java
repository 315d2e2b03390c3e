package com.dalvoza.lifevideo.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalvoza.lifevideo.R;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;

    private List<View> pages;
    private Activity hostActivity;


    public GuidePagerAdapter(GuideActivity paramGuideActivity, List<View> paramList, Activity paramActivity) {
        this.activity = paramGuideActivity;

        this.pages = paramList;
        this.hostActivity = paramActivity;
    }

    /**
     * Removes by position from the page list rather than the passed object, so the list must not
     * change while pages are shown.
     */
    public void destroyItem(View paramView, int paramInt, Object paramObject) {
        ((ViewPager) paramView).removeView((View) this.pages.get(paramInt));
    }

    public int getCount() {
        if (this.pages != null)
            return this.pages.size();
        return 0;
    }

    public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
        ((ViewPager) paramViewGroup).addView((View) this.pages.get(paramInt), 0);
        // Only the last page gets the button listener; the lookup searches the whole pager, so
        // button1 must exist only on that page's layout.
        if (paramInt == -1 + this.pages.size()) {
            Button localButton = (Button) paramViewGroup.findViewById(R.id.button1);
            localButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    // Records that the guide was shown before leaving, so it is skipped next
                    // launch.
                    activity.markGuideShown();
                    activity.enterMain();
                }
            });
        }
        return this.pages.get(paramInt);
    }

    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }
}
