package com.dalvoza.lifevideo.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.dalvoza.lifevideo.activity.DialogActivityResultActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.CashWithdrawalFailureEvent;
import com.dalvoza.lifevideo.bean.WXLoginFailureEvent;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(this, appID, false);
        api.registerApp(appID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        loadingDialog = new LoadingDialog(this, "");
        // A non-empty transaction marks either a share result or a cash withdrawal authorization
        if (resp.errCode == BaseResp.ErrCode.ERR_OK
                && resp.transaction != null && resp.transaction.length() > 0) {

            String transaction = resp.transaction;

            if (!transaction.startsWith("cash:")) {
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new DialogActivityResultActivity());
            } else {
                String code = ((SendAuth.Resp) resp).code;
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
                ApiClient.getInstance().initRequest(url, new WXEntryActivity$1(this, transaction));
            }

            finish();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            loadingDialog.show();

            String code = ((SendAuth.Resp) resp).code;
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
            ApiClient.getInstance().initRequest(url, new WXEntryActivity$2(this));

        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new WXLoginFailureEvent());
            EventBus.getDefault().post(new CashWithdrawalFailureEvent());
            finish();
        } else {
            EventBus.getDefault().post(new WXLoginFailureEvent());
            EventBus.getDefault().post(new CashWithdrawalFailureEvent());
            finish();
        }
    }

    final void loadAvatarThenLogin(String tempUserId, String openid, String unionid, String nickname, String headimgurl) {
        ImageLoader.getInstance().loadImage(headimgurl, new WXEntryActivity$3(this, tempUserId, openid, unionid, nickname));
    }
}
