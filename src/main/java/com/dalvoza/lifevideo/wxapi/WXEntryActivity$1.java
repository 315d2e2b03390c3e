package com.dalvoza.lifevideo.wxapi;

import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.CashWithdrawalFailureEvent;
import com.dalvoza.lifevideo.bean.GetMoney;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class WXEntryActivity$1 extends RequestCallBack<String> {
    final WXEntryActivity activity;
    final String transaction;

    WXEntryActivity$1(WXEntryActivity activity, String s) {
        super();
        this.activity = activity;
        this.transaction = s;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        EventBus.getDefault().post(new GetMoney());
        EventBus.getDefault().post(new CashWithdrawalFailureEvent());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            String access_token = jsonObject.optString("access_token");
            String openid = jsonObject.optString("openid");

            if (this.transaction.startsWith("cash:")) {
                ApiClient.getInstance().withdrawWechat(openid, this.transaction.split(":")[1], this.transaction.split(":")[2], new WXEntryActivity$1$1(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTokenRemove() {
        EventBus.getDefault().post(new CashWithdrawalFailureEvent());
    }
}
