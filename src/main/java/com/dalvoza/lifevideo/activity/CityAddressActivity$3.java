package com.dalvoza.lifevideo.activity;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.adapter.CityAdapter;
import com.dalvoza.lifevideo.bean.HotCitys;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the hot-city grid; a network failure still sets an empty adapter so the grid is in a
 * defined state.
 */
class CityAddressActivity$3 extends RequestCallBack<String>{
    final CityAddressActivity activity;
    private JSONObject response;

    CityAddressActivity$3(CityAddressActivity cityaddressactivity) {
        super();
        activity = cityaddressactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String msg) {
        activity.hotCityLoadingDialog.dismiss();
        ColorToast.showLong("\u70ED\u95E8\u57CE\u5E02\u83B7\u53D6\u5931\u8D25");
        activity.hotCityAdapter = new CityAdapter(activity);
        activity.hotCityGrid.setAdapter(activity.hotCityAdapter);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {
        activity.hotCityLoadingDialog.dismiss();
        String result = responseinfo.result;
        try {
            response = new JSONObject(result);
        }
        catch(JSONException e) {
            e.printStackTrace();
            return;
        }
        // Only the message is used; it becomes the title when the code is not "1".
        response.optString("succ");
        String msg = response.optString("msg");
        JSONObject jsonobject = response.optJSONObject("result");
        // A response without a "result" object is handled like a code other than "1".
        if(jsonobject != null && "1".equals(jsonobject.optString("code")))
        {
            Gson gson = new Gson();
            activity.hotCitys = gson.fromJson(jsonobject.toString(), HotCitys.class);
            activity.hotCityAdapter = new CityAdapter(activity, activity.hotCitys.getHotcity());
            activity.hotCityGrid.setAdapter(activity.hotCityAdapter);
        } else
        {
            activity.setTitleText(msg);
        }
    }

    @Override
    public void onTokenRemove() {
        activity.hotCityLoadingDialog.dismiss();
    }
}
