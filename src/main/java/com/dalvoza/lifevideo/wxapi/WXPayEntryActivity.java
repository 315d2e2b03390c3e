/*
 * Receives WeChat payment results and rebroadcasts them inside the app. Responses of type 5 become
 * a broadcast carrying errCode, errStr and, for a PayResp, the order id taken from extData; the
 * activity finishes after every response. onNewIntent reuses the same IWXAPI, so a result
 * delivered to an existing instance is handled the same way.
 */
package com.dalvoza.lifevideo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types skip the broadcast but still finish.
        if (resp.getType() == 5) {
            switch (resp.errCode) {

                // Every error code takes this one path; receivers tell success from failure by
                // errCode.
                default:
                    Intent intent = new Intent();
                    intent.setAction("com.hf.lifevideo.wxpay");

                    intent.putExtra("errCode", resp.errCode);
                    intent.putExtra("errStr", resp.errStr);
                    if (resp instanceof PayResp) {
                        String orderId = ((PayResp) resp).extData;
                        intent.putExtra("orderid", orderId);
                    }
                    sendBroadcast(intent);
                    break;
            }
        }

        finish();
    }
}
