package com.dalvoza.lifevideo.activity;

import android.view.View;

/**
 * Locate icon: starts a fresh fix that closes the screen once a city is found.
 */
class CityAddressActivity$1 implements View.OnClickListener{
    final CityAddressActivity activity;
    
    CityAddressActivity$1(CityAddressActivity cityaddressactivity)
    {
        super();
        activity = cityaddressactivity;
    }
    
    @Override
    public void onClick(View view)
    {
        activity.locationText.setText("\u6B63\u5728\u5B9A\u4F4D...");
        CityAddressActivity.startLocating(activity, true);
    }
}
