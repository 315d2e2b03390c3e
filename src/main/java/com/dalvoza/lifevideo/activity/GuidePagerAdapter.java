/*
 * Pages a fixed list of guide views in a ViewPager. Each view is added to the pager when its page
 * is instantiated and removed when the page is destroyed. On the last page, a button is wired to
 * tell the guide activity to mark the guide as shown and then enter the main screen, in that
 * order. The page view itself is returned as the page key, so isViewFromObject compares by
 * identity.
 */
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


    public GuidePagerAdapter(GuideActivity activity, List<View> pages, Activity hostActivity) {
        this.activity = activity;

        this.pages = pages;
        this.hostActivity = hostActivity;
    }

    /**
     * Uses the older View-based overload and removes the view by looking up the position in pages,
     * not by using the passed object.
     */
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) this.pages.get(position));
    }

    public int getCount() {
        // A null page list gives zero pages instead of throwing.
        if (this.pages != null)
            return this.pages.size();
        return 0;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView((View) this.pages.get(position), 0);
        // -1 + size is the last index; for example, with 3 pages this is position 2. The button is
        // looked up after addView, so the last page's view is already inside the container that
        // findViewById searches.
        if (position == -1 + this.pages.size()) {
            Button button = (Button) container.findViewById(R.id.button1);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    activity.markGuideShown();
                    activity.enterMain();
                }
            });
        }
        return this.pages.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
