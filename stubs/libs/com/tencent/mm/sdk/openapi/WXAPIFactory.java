// Stand-in for the WeChat SDK and app: answers each request by starting the app's wxapi entry activity as WeChat would (sign-in: a new auth code; share: done; pay: cancelled unless a test called setPaid(true)).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    private static final String TYPE = "_wxapi_command_type", ERR_CODE = "_wxapi_errcode",
            TRANSACTION = "_wxapi_transaction", CODE = "_wxapi_sendauth_code", STATE = "_wxapi_sendauth_state",
            EXT_DATA = "_wxapi_payresp_extdata";

    private static boolean paid;

    /** For tests only: whether a pay request is answered as paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // This always returns true and ignores the id, while the SDK registers the app
                // with WeChat and can fail.
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // This always returns true here, while the SDK reports whether WeChat is actually
                // installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent().putExtra(TYPE, req.getType()).putExtra(TRANSACTION, req.transaction);
                String entry = ".wxapi.WXEntryActivity";
                if (req instanceof SendAuth.Req) {
                    intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK)
                            .putExtra(CODE, UUID.randomUUID().toString().replace("-", ""))
                            .putExtra(STATE, ((SendAuth.Req) req).state);
                } else if (req instanceof PayReq) {
                    entry = ".wxapi.WXPayEntryActivity";
                    intent.putExtra(ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
                            .putExtra(EXT_DATA, ((PayReq) req).extData);
                } else {
                    intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                }
                intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(TYPE)) {
                    return false;
                }
                int type = intent.getIntExtra(TYPE, 0);
                BaseResp resp;
                if (type == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(CODE);
                    auth.state = intent.getStringExtra(STATE);
                    resp = auth;
                } else if (type == 5) {
                    PayResp pay = new PayResp();
                    pay.extData = intent.getStringExtra(EXT_DATA);
                    resp = pay;
                } else {
                    resp = new SendMessageToWX.Resp();
                }
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                // Only onResp is ever called here; the SDK also calls onReq for requests coming
                // from WeChat.
                handler.onResp(resp);
                return true;
            }
        };
    }
}
