/*
 * Handles a tap in the address city list. It takes the CityModel at that position from the list's
 * adapter and puts its name and code into the activity's own launching intent as the CityName and
 * CityCode extras. It then returns that intent with result code 8 and closes the activity.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvoza.lifevideo.bean.CityModel;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressActivity activity;

    AddressItemClickListener(final AddressActivity activity) {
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
        activity.setResult(8, intent);// 返回编辑请求码
        activity.finish();
    }
}
