package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvoza.lifevideo.adapter.CityAdapter;

class CityAddressSearchClickListener implements AdapterView.OnItemClickListener {
    final CityAddressActivity activity;

    CityAddressSearchClickListener(final CityAddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The grid adapter must be the hot-city CityAdapter, which supplies both the name and the code at
        // the same position.
        final String name = (String) activity.hotCityGrid.getAdapter()
                .getItem(position);
        final String code = ((CityAdapter) activity.hotCityGrid.getAdapter()).getCityId(position);
        final Intent intent = activity.getIntent();
        intent.putExtra("CityName", name);
        intent.putExtra("CityCode", code);
        // Result code 300 is shared with the full-list pick, so the caller cannot tell the two
        // apart.
        activity.setResult(300, intent);// 返回编辑请求码
        activity.finish();
    }
}
