package com.dalvoza.lifevideo.wxapi;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.bean.CashWithdrawalFailureEvent;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.GetMoney;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class WXEntryActivity$1$1 extends RequestCallBack<String> {
    private JSONObject resultJson;
    final WXEntryActivity$1 tokenCallback;

    WXEntryActivity$1$1(WXEntryActivity$1 tokenCallback) {
        super();
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        EventBus.getDefault().post(new GetMoney());
        EventBus.getDefault().post(new CashWithdrawalFailureEvent());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        EventBus.getDefault().post(new CashWithdrawalFailureEvent());
        this.tokenCallback.activity.loadingDialog.dismiss();
        String result = responseInfo.result;
        try {
            this.resultJson = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            this.resultJson = new JSONObject();
        }

        this.tokenCallback.activity.finish();

        String resultCode = this.resultJson.optString("succ");
        String resultMessage = this.resultJson.optString("msg");
        JSONObject json = this.resultJson.optJSONObject("result");

        Gson gson = new Gson();
        GetMoney getMoney = json == null ? null : gson.fromJson(json.toString(), GetMoney.class);

        if ("0".equals(resultCode) && json != null) {
            String message = json.optString("code");
            if ("1".equals(message)) {
                ColorToast.showLong("提现成功");

                FirstEvent event = new FirstEvent("login");
                EventBus.getDefault().post(event);
            } else if ("101".equals(message)) {
                EventBus.getDefault().post(getMoney);
                ColorToast.showLong("手续费比例已调整");
            } else if ("102".equals(message)) {
                EventBus.getDefault().post(getMoney);
                ColorToast.showLong("提现最低金额不足");
            }else {
                EventBus.getDefault().post(new GetMoney());
                ColorToast.showLong("提现失败，请重试");
            }
        } else {
            EventBus.getDefault().post(new GetMoney());
            ColorToast.showLong("提现失败，请重试");
        }
    }

    @Override
    public void onTokenRemove() {
        EventBus.getDefault().post(new CashWithdrawalFailureEvent());
    }
}
