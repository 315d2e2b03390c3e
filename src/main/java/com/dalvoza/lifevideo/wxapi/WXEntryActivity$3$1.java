package com.dalvoza.lifevideo.wxapi;

import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Login;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.bean.WXLoginFailureEvent;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class WXEntryActivity$3$1 extends RequestCallBack<String> {
    final WXEntryActivity$3 avatarListener;

    WXEntryActivity$3$1(WXEntryActivity$3 avatarListener) {
        super();
        this.avatarListener = avatarListener;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.avatarListener.activity.loadingDialog.dismiss();

        EventBus.getDefault().post(new WXLoginFailureEvent());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            String message = jsonObject.optString("msg");

            this.avatarListener.activity.loadingDialog.dismiss();

            if (ResponseUtils.isSuccess(responseInfo.result)) {
                JSONObject resultJson = jsonObject.getJSONObject("result");
                String token = resultJson.getString("token");
                String userId = resultJson.getString("userid");

                PrefsUtil.put(this.avatarListener.activity, "token", token);
                PrefsUtil.put(this.avatarListener.activity, "userid", userId);
                PrefsUtil.put(this.avatarListener.activity, "type", Integer.valueOf(2));
                PrefsUtil.remove(this.avatarListener.activity, "tempuserid");
                this.avatarListener.activity.finish();

                ApiClient.getInstance().pushRegistration(JPushInterface.getRegistrationID(this.avatarListener.activity), new WXEntryActivity$3$1$1(this));

                FirstEvent event = new FirstEvent("login");
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new Login());
                EventBus.getDefault().post(new WXLoginFailureEvent());

                // Move play records cached under the temporary user to the logged-in user
                if (!TextUtils.isEmpty(this.avatarListener.tempUserId)) {
                    DbUtils db = DbUtils.create(this.avatarListener.activity, "play");
                    try {
                        List<PlayCache> downloads = db.findAll(Selector.from(PlayCache.class).where("userid", "=", this.avatarListener.tempUserId).and("status", "!=", 0));
                        if (downloads != null) {
                            for (PlayCache info : downloads) {
                                info.setUserid(userId);
                            }
                            db.updateAll(downloads, "userid");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Toast.makeText(this.avatarListener.activity.getApplicationContext(),
                        message, Toast.LENGTH_SHORT)
                        .show();
            } else {
                EventBus.getDefault().post(new WXLoginFailureEvent());
                Toast.makeText(this.avatarListener.activity.getApplicationContext(),
                        message, Toast.LENGTH_SHORT).show();

                this.avatarListener.activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTokenRemove() {
        this.avatarListener.activity.loadingDialog.dismiss();

        EventBus.getDefault().post(new WXLoginFailureEvent());
    }
}
