package com.dalvoza.lifevideo.activity;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Stores the located city and, when asked, returns it at once with result code 300.
 */
class CityAddressActivity$4 implements AMapLocationListener{
    final CityAddressActivity activity;
    final boolean shouldAutoReturn;

    CityAddressActivity$4(CityAddressActivity cityaddressactivity,final boolean flag) {
        super();
        activity = cityaddressactivity;
        shouldAutoReturn = flag;
    }

    @Override
    public void onLocationChanged(AMapLocation amaplocation)
    {
        if(amaplocation != null)
        {
            // Zero means a successful fix; anything else shows a failure and clears locationReady
            // so the next tap locates again.
            if(amaplocation.getErrorCode() == 0)
            {
                activity.cityName = amaplocation.getCity();
                activity.cityCode = amaplocation.getCityCode();
                activity.locationText.setText(activity.cityName);
                activity.locationReady = true;
                // Only fixes from the locate icon or city tap return automatically; the fix at
                // start only updates the header.
                if(shouldAutoReturn)
                {
                    Intent intent = activity.getIntent();
                    intent.putExtra("CityName", activity.cityName);
                    intent.putExtra("CityCode", activity.cityCode);
                    intent.putExtra("type", 1);
                    activity.setResult(300, intent);
                    activity.finish();
                    return;
                }
            } else
            {
                activity.locationText.setText("\u5B9A\u4F4D\u5931\u8D25");
                activity.locationReady = false;
                return;
            }
        }
    }
}
