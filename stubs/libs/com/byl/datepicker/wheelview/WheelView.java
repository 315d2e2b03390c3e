// Replacement for the wheel widget: a list showing a number of visible items with one current item; a tap or setCurrentItem changes it and tells the changing listeners.
package com.byl.datepicker.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.byl.datepicker.wheelview.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView in this stub, while the wheel library's widget is a View that draws and scrolls its
 * own wheel; here an item becomes current by a tap or setCurrentItem, not by flinging.
 */
public class WheelView extends ListView {

    private final List<b> changingListeners = new ArrayList<b>();
    private int visibleItems = 5;
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(c<?> adapter) {
        setAdapter(adapter);
        if (currentItem < adapter.getCount()) {
            setItemChecked(currentItem, true);
            setSelection(Math.max(0, currentItem - visibleItems / 2));
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        setItemChecked(index, true);
        setSelection(Math.max(0, index - visibleItems / 2));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (b listener : changingListeners) {
                listener.a(this, old, index);
            }
        }
    }

    /** Adds a changing listener. */
    public void a(b listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            View item = adapter.getView(0, null, this);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = item.getMeasuredHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }
}
