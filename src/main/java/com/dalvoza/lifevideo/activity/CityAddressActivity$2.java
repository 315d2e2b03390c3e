package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;

/**
 * Tapping the located city returns it, or starts locating first if no city is known yet.
 */
class CityAddressActivity$2 implements View.OnClickListener{
    final CityAddressActivity activity;
    
    CityAddressActivity$2(CityAddressActivity cityaddressactivity)
    {
        super();
        activity = cityaddressactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(!activity.locationReady)
        {
            activity.locationText.setText("\u6B63\u5728\u5B9A\u4F4D...");
            CityAddressActivity.startLocating(activity, true);
            return;
        } else
        {
            Intent intent = activity.getIntent();
            intent.putExtra("CityName", activity.cityName);
            intent.putExtra("CityCode", activity.cityCode);
            intent.putExtra("type", 1);
            // Result code 300 with type 1 marks a city taken from location; the caller's intent is
            // reused as the result.
            activity.setResult(300, intent);
            activity.finish();
            return;
        }
    }
}
