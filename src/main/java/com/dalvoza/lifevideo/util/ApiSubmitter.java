/*
 * Sends a submission of ad id, phone, area and description through ApiClient and turns the raw
 * HTTP callback into ResultCallback events. A transport failure becomes onFailure and a token
 * removal becomes onTokenRemove. A response body is routed by ResponseUtils: success with data
 * goes to onSuccess, and anything else goes to onMessage with the extracted payload.
 */
package com.dalvoza.lifevideo.util;

import com.dalvoza.lifevideo.api.ApiClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class ApiSubmitter {

    public static void submit(int adid, String phone, String area, String describe, final ResultCallback callback) {
        ApiClient.getInstance().submitRequest(adid, phone, area, describe, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                callback.onFailure();
                callback.onFinish();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String response = responseInfo.result;
                if (ResponseUtils.isSuccess(response)) {
                    if (ResponseUtils.hasData(response)) {
                        callback.onSuccess(ResponseUtils.extractPayload(response));
                    } else {
                        callback.onMessage(ResponseUtils.extractPayload(response));
                    }
                } else {
                    callback.onMessage(ResponseUtils.extractPayload(response));
                }
                // Called last on each of the three paths, so a listener gets exactly one onFinish
                // per request, after the outcome callback.
                callback.onFinish();
            }

            @Override
            public void onTokenRemove() {
                callback.onTokenRemove();
                callback.onFinish();
            }
        });
    }


}
