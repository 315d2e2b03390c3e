/*
 * Caches the name and letter-header views of one recycled CityAdapter row.
 */
package com.dalvoza.lifevideo.activity;

import android.widget.TextView;

class CityViewHolder {
    TextView nameText;
    TextView letterText;
    final CityAdapter adapter;

    CityViewHolder(final CityAdapter cityAdapter) {
        adapter = cityAdapter;
    }
}
