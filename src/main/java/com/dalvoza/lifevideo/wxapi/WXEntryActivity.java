/*
 * Handles the WeChat SDK responses delivered to this activity and branches on them. A successful
 * response whose transaction begins with "cash:" starts a withdrawal, any other non-empty
 * transaction is reported as a finished share, a success with no transaction starts login, and a
 * cancel or error posts both failure events. Login and withdrawal are chains of asynchronous
 * callbacks, each nested class holding the one before it so the last can reach the activity and
 * its loadingDialog. Login goes from code to access token, user profile, avatar download, server
 * login and push registration; withdrawal goes from code to access token to the withdraw request.
 * Results leave only through EventBus posts, toasts and shared preferences.
 */
package com.dalvoza.lifevideo.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalvoza.lifevideo.activity.DialogActivityResultActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.CashWithdrawalFailureEvent;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.GetMoney;
import com.dalvoza.lifevideo.bean.Login;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.bean.WXLoginFailureEvent;
import com.dalvoza.lifevideo.util.BitmapUtils2;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so that handleIntent in onCreate can deliver the parsed result to
 * onResp on this same instance.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Shared by both callback chains: it is created on every onResp, shown only on the login
     * branch, and dismissed by WithdrawCallback or WechatLoginCallback through their stored
     * activity reference.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appID = "YOUR_WECHAT_APP_ID";
        // The intent that started this activity carries the WeChat result; registering the app id
        // first and then passing that intent to handleIntent routes it to onReq or onResp here.
        IWXAPI api = WXAPIFactory.createWXAPI(this, appID, false);
        api.registerApp(appID);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Requests sent from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Built before any branching so that every later callback that dismisses it finds a
        // non-null dialog.
        loadingDialog = new LoadingDialog(this, "");
        // A non-empty transaction marks either a share result or a cash withdrawal authorization
        if (resp.errCode == BaseResp.ErrCode.ERR_OK
                && resp.transaction != null && resp.transaction.length() > 0) {

            String transaction = resp.transaction;

            // Any transaction that does not start with "cash:" counts as a share result; for
            // example "cash:a:b" goes to withdrawal while "share1" shows the share toast.
            if (!transaction.startsWith("cash:")) {
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new DialogActivityResultActivity());
            } else {
                // The withdrawal path requires an authorization response; the cast throws
                // ClassCastException for any other response type.
                String code = ((SendAuth.Resp) resp).code;
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
                // The transaction travels with the callback because its colon-separated fields
                // become the withdraw request arguments.
                ApiClient.getInstance().initRequest(url, new CashTokenCallback(this, transaction));
            }

            // The activity finishes without waiting for the token request; the callbacks keep
            // their own reference to it.
            finish();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // A successful response with no transaction is treated as login; the dialog stays up
            // until WechatLoginCallback dismisses it.
            loadingDialog.show();

            String code = ((SendAuth.Resp) resp).code;
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
            ApiClient.getInstance().initRequest(url, new LoginTokenCallback(this));

        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
            // Both failure events are posted together so that whichever flow was waiting, login or
            // withdrawal, is released.
            EventBus.getDefault().post(new WXLoginFailureEvent());
            EventBus.getDefault().post(new CashWithdrawalFailureEvent());
            finish();
        } else {
            // Any other error code is handled like a cancel, without the toast.
            EventBus.getDefault().post(new WXLoginFailureEvent());
            EventBus.getDefault().post(new CashWithdrawalFailureEvent());
            finish();
        }
    }

    /**
     * Downloads the avatar before the server login so the saved file path can go with it;
     * AvatarLoadListener calls wechatLogin whether the download completes, fails or is cancelled,
     * passing a null path in the last two cases.
     */
    final void loadAvatarThenLogin(String tempUserId, String openid, String unionid, String nickname, String headimgurl) {
        ImageLoader.getInstance().loadImage(headimgurl, new AvatarLoadListener(this, tempUserId, openid, unionid, nickname));
    }

    /**
     * First withdrawal step: receives the token exchange reply and keeps the activity and the
     * "cash:" transaction for the withdraw request.
     */
    static class CashTokenCallback extends RequestCallBack<String> {
        final WXEntryActivity activity;
        final String transaction;

        CashTokenCallback(WXEntryActivity activity, String transaction) {
            super();
            this.activity = activity;
            this.transaction = transaction;
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            // A network failure posts a blank GetMoney together with the failure event, the same
            // pair WithdrawCallback posts on its own failure.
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
                    // The transaction is split on ":" and its second and third fields become the
                    // withdrawal arguments, so "cash:a:b" passes "a" and "b"; the transaction must
                    // therefore hold at least three fields.
                    ApiClient.getInstance().withdrawWechat(openid, this.transaction.split(":")[1], this.transaction.split(":")[2], new WithdrawCallback(this));
                }
            } catch (JSONException e) {
                // A malformed token reply is only logged, and no withdraw request is sent.
                e.printStackTrace();
            }

        }

        @Override
        public void onTokenRemove() {
            // Token removal ends the withdrawal with only the failure event, without the GetMoney
            // post.
            EventBus.getDefault().post(new CashWithdrawalFailureEvent());
        }
    }

    /**
     * Last withdrawal step: reaches the activity through the token callback to dismiss the dialog
     * and finish it, then reports the server's answer.
     */
    static class WithdrawCallback extends RequestCallBack<String> {
        /**
         * Replaced by an empty object when parsing fails, so every opt read below returns empty
         * and the reply falls through to the generic failure branch.
         */
        private JSONObject resultJson;
        final CashTokenCallback tokenCallback;

        WithdrawCallback(CashTokenCallback tokenCallback) {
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
            // CashWithdrawalFailureEvent is posted for every reply, success included, before the
            // result is examined.
            EventBus.getDefault().post(new CashWithdrawalFailureEvent());
            this.tokenCallback.activity.loadingDialog.dismiss();
            String result = responseInfo.result;
            try {
                this.resultJson = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                this.resultJson = new JSONObject();
            }

            // The activity is finished before the outcome is shown; ColorToast.showLong takes no
            // activity argument, so the messages do not depend on it.
            this.tokenCallback.activity.finish();

            String resultCode = this.resultJson.optString("succ");
            String resultMessage = this.resultJson.optString("msg");
            JSONObject json = this.resultJson.optJSONObject("result");

            Gson gson = new Gson();
            // getMoney is null when "result" is absent; only codes 101 and 102 post it, and both
            // sit inside the json != null check, so a null is never posted.
            GetMoney getMoney = json == null ? null : gson.fromJson(json.toString(), GetMoney.class);

            // Success needs succ "0" and a result object. Inside it, code "1" is a completed
            // withdrawal, "101" and "102" post the server's GetMoney with their own message, and
            // any other code or succ posts a blank GetMoney with the retry message; for example
            // {"succ":"0","result":{"code":"102"}} shows the minimum-amount message.
            if ("0".equals(resultCode) && json != null) {
                String message = json.optString("code");
                if ("1".equals(message)) {
                    ColorToast.showLong("提现成功");

                    // The same FirstEvent "login" that follows a login is also posted after a
                    // completed withdrawal.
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

    /**
     * Second login step: reads access_token and openid from the token reply and uses both to
     * request the user profile.
     */
    static class LoginTokenCallback extends RequestCallBack<String> {
        final WXEntryActivity activity;

        LoginTokenCallback(WXEntryActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                String access_token = jsonObject.optString("access_token");
                final String openid = jsonObject.optString("openid");

                // openid is passed to UserInfoCallback as well, since only unionid, nickname and
                // headimgurl are read from the profile reply.
                ApiClient.getInstance().initRequest("https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid, new UserInfoCallback(this, openid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTokenRemove() {
        }
    }

    /**
     * Third login step: collects the profile fields and hands them, with the stored temporary user
     * id, to loadAvatarThenLogin.
     */
    static class UserInfoCallback extends RequestCallBack<String> {
        final LoginTokenCallback tokenCallback;
        final String openId;

        UserInfoCallback(LoginTokenCallback tokenCallback, String openId) {
            super();
            this.tokenCallback = tokenCallback;
            this.openId = openId;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                String unionid = jsonObject.optString("unionid");
                String nickname = jsonObject.optString("nickname");
                String headimgurl = jsonObject.optString("headimgurl");

                // The preference defaults to "", and an empty value is turned into null below, so
                // wechatLogin receives either a real temporary id or null and never an empty
                // string.
                String tempUserId = (String) PrefsUtil.get(DeliveryApplication.getInstance(), "tempuserid", "");

                if (!TextUtils.isEmpty(tempUserId)) {
                    this.tokenCallback.activity.loadAvatarThenLogin(tempUserId, this.openId, unionid, nickname, headimgurl);
                } else {
                    this.tokenCallback.activity.loadAvatarThenLogin(null, this.openId, unionid, nickname, headimgurl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTokenRemove() {
        }
    }

    /**
     * Carries the login fields across the asynchronous image load so that each outcome can finish
     * the login.
     */
    static class AvatarLoadListener implements ImageLoadingListener {
        final WXEntryActivity activity;
        final String tempUserId;
        final String openId;
        final String unionId;
        final String nickname;

        AvatarLoadListener(WXEntryActivity activity, String tempUserId, String openId, String unionId, String nickname) {
            this.activity = activity;
            this.tempUserId = tempUserId;
            this.openId = openId;
            this.unionId = unionId;
            this.nickname = nickname;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancelled download still logs in, with no avatar path.
            ApiClient.getInstance().wechatLogin(this.tempUserId, this.openId, this.unionId, this.nickname, null, new WechatLoginCallback(this));
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The downloaded bitmap is saved to a file, and that file's path is what wechatLogin
            // receives.
            String path = BitmapUtils2.saveBitmap(null, loadedImage, null);
            ApiClient.getInstance().wechatLogin(this.tempUserId, this.openId, this.unionId, this.nickname, path, new WechatLoginCallback(this));
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ApiClient.getInstance().wechatLogin(this.tempUserId, this.openId, this.unionId, this.nickname, null, new WechatLoginCallback(this));
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }
    }

    /**
     * Final login step: stores the session, finishes the activity, registers for push and moves
     * the temporary user's play records.
     */
    static class WechatLoginCallback extends RequestCallBack<String> {
        final AvatarLoadListener avatarListener;

        WechatLoginCallback(AvatarLoadListener avatarListener) {
            super();
            this.avatarListener = avatarListener;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // The dialog is dismissed on network failure too, so the progress indicator never
            // outlives the request.
            this.avatarListener.activity.loadingDialog.dismiss();

            EventBus.getDefault().post(new WXLoginFailureEvent());
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                String message = jsonObject.optString("msg");

                // Dismissed before the success check so the dialog closes on both branches.
                this.avatarListener.activity.loadingDialog.dismiss();

                // getJSONObject and getString throw JSONException when result, token or userid is
                // missing, which skips everything after this point and only logs.
                if (ResponseUtils.isSuccess(responseInfo.result)) {
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    String token = resultJson.getString("token");
                    String userId = resultJson.getString("userid");

                    // Saving token, userid and type 2 and removing tempuserid records the login;
                    // the temporary id is still held in the listener for the migration below.
                    PrefsUtil.put(this.avatarListener.activity, "token", token);
                    PrefsUtil.put(this.avatarListener.activity, "userid", userId);
                    PrefsUtil.put(this.avatarListener.activity, "type", Integer.valueOf(2));
                    PrefsUtil.remove(this.avatarListener.activity, "tempuserid");
                    this.avatarListener.activity.finish();

                    // The activity is finished first, yet it is still passed as the context for
                    // the JPush registration id.
                    ApiClient.getInstance().pushRegistration(JPushInterface.getRegistrationID(this.avatarListener.activity), new PushRegistrationCallback(this));

                    FirstEvent event = new FirstEvent("login");
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new Login());
                    // WXLoginFailureEvent is posted on success as well, alongside FirstEvent and
                    // Login.
                    EventBus.getDefault().post(new WXLoginFailureEvent());

                    // Move play records cached under the temporary user to the logged-in user
                    if (!TextUtils.isEmpty(this.avatarListener.tempUserId)) {
                        DbUtils db = DbUtils.create(this.avatarListener.activity, "play");
                        try {
                            // Only rows whose userid is the temporary id and whose status is not 0
                            // move; with temp id "t1" and rows (t1, 0) and (t1, 2), only the
                            // second gets the new userid, and only the userid column is written.
                            List<PlayCache> downloads = db.findAll(Selector.from(PlayCache.class).where("userid", "=", this.avatarListener.tempUserId).and("status", "!=", 0));
                            if (downloads != null) {
                                for (PlayCache info : downloads) {
                                    info.setUserid(userId);
                                }
                                db.updateAll(downloads, "userid");
                            }
                        } catch (Exception e) {
                            // A database error is only logged; the login itself has already been
                            // saved.
                            e.printStackTrace();
                        }
                    }

                    // The activity was finished above, so the toast is shown with the application
                    // context.
                    Toast.makeText(this.avatarListener.activity.getApplicationContext(),
                            message, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // A rejected login posts the failure event, shows the server message and
                    // closes the activity.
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
            // Token removal is handled like a network failure: dismiss the dialog and report a
            // failed login.
            this.avatarListener.activity.loadingDialog.dismiss();

            EventBus.getDefault().post(new WXLoginFailureEvent());
        }
    }

    /**
     * Push registration results are ignored; nothing in the chain follows this step.
     */
    static class PushRegistrationCallback extends RequestCallBack<String> {
        final WechatLoginCallback loginCallback;

        PushRegistrationCallback(WechatLoginCallback loginCallback) {
            super();
            this.loginCallback = loginCallback;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
        }

        @Override
        public void onTokenRemove() {
        }
    }
}
