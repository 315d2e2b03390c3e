// Replacement for the wheel widget's array adapter (name as the app calls it): the items of a WheelView, centred, the current one highlighted.
package com.byl.datepicker.wheelview.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class c<T> extends ArrayAdapter<T> {

    public c(Context context, T[] items) {
        super(context, android.R.layout.simple_list_item_activated_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
