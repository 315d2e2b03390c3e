/*
 * Holds the views of one city row so that a recycled row can be rebound without new findViewById
 * lookups. The adapter creates one holder per inflated row and stores it as the row's tag.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.widget.TextView;

class CityAddressViewHolder
{
    View lineView;
    TextView alphaView;
    TextView nameView;
    View lineBottomView;
    
    final CityAddressAdapter adapter;

    CityAddressViewHolder(CityAddressAdapter cityAddressAdapter)
    {
        this.adapter = cityAddressAdapter;
    }
}
