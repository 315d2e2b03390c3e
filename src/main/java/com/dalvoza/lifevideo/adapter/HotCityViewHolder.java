/*
 * Caches a city cell's name view so recycled cells skip the lookup.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.TextView;

public class HotCityViewHolder {
	TextView nameView;
}
