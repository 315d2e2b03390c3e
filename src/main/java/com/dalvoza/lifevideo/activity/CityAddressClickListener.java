/*
 * Handles a tap in the city list. It reads the CityModel at the tapped position from the list's
 * adapter and stores its name and code as the CityName and CityCode extras on the activity's
 * launching intent. It then finishes with result code 300, so the caller receives the chosen city.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvoza.lifevideo.bean.CityModel;

class CityAddressClickListener implements AdapterView.OnItemClickListener {
    final CityAddressActivity activity;

    CityAddressClickListener(final CityAddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final CityModel cityModel = (CityModel) activity.cityList.getAdapter()
                .getItem(position);
        final Intent intent = activity.getIntent();
        intent.putExtra("CityName", cityModel.getCityName());
        intent.putExtra("CityCode", cityModel.getCityCode());
        activity.setResult(300, intent);// 返回编辑请求码
        activity.finish();
    }
}
