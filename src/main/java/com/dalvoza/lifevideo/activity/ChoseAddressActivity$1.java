package com.dalvoza.lifevideo.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.AddressAdapter;
import com.dalvoza.lifevideo.bean.AddressResult;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the address list from the server response and switches between the list and the empty
 * view.
 */
class ChoseAddressActivity$1 extends RequestCallBack<String> {
    final ChoseAddressActivity activity;

    ChoseAddressActivity$1(ChoseAddressActivity choseaddressactivity) {
        super();
        activity = choseaddressactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String msg) {
        Toast.makeText(activity, "\u670D\u52A1\u5668\u5F00\u5C0F\u5DEE\uFF0C\u8BF7\u91CD\u8BD5", 1).show();
        activity.addressLoadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {
        // The dialog is dismissed before parsing, so it closes even if the response is rejected.
        activity.addressLoadingDialog.dismiss();
        String result = responseinfo.result;
        if(ResponseUtils.isSuccessful(responseinfo.result))
        {
            JSONObject jsonobject = null;
            try {
                jsonobject = new JSONObject(result);
            }
            catch(JSONException e) {
                e.printStackTrace();
                return;
            }
            // These values are read but never used.
            jsonobject.optString("succ");
            jsonobject.optString("msg");
            JSONObject resultObject = jsonobject.optJSONObject("result");
            // Only a code of "1" inside "result" fills the list; any other code leaves the
            // previous list shown.
            if("1".equals(resultObject.optString("code")))
            {
                Gson gson = new Gson();
                AddressResult addressresult = gson.fromJson(resultObject.toString(), AddressResult.class);
                // The activity's list is replaced, so item clicks index into the same list the
                // adapter shows.
                activity.addressList = addressresult.getList();
                activity.addressAdapter = new AddressAdapter(activity, activity.addressList, R.layout.item_me_address_listview, activity.selectedAddressId);
                activity.listView.setAdapter(activity.addressAdapter);
                // A null list counts as not empty and shows the list view.
                if(activity.addressList != null && activity.addressList.size() == 0)
                {
                    activity.emptyLayout.setVisibility(0);
                    activity.listView.setVisibility(8);
                } else
                {
                    activity.emptyLayout.setVisibility(8);
                    activity.listView.setVisibility(0);
                }
            }
        }
    }

    @Override
    public void onTokenRemove() {
        activity.addressLoadingDialog.dismiss();
        activity.finish();
    }
}
