/*
 * Debug screen whose single button fires three API calls in a row: an address insert built from a
 * JSON object, an order-detail lookup by a fixed id, and a second insert that reuses the same
 * object with an addressid added. Each success callback copies the response body into a local and
 * does nothing more. Each failure shows a long toast chosen by the error code. initListeners and
 * initData are empty, so all wiring happens in initViews.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.widget.Button;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class TextWeb extends BaseActivity {


    @Override
    public void initViews() {

        // Sets the layout that the btn lookup on the next line is resolved against.
        setContentLayout(R.layout.textweb);
        Button btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                JSONObject object = new JSONObject();
                // If a put fails, the stack trace is printed and whatever keys were already set
                // are still sent below.
                try {
                    object.put("addressprovince","示例省");
                    object.put("addresscity","示例市");
                    object.put("addressarea","示例县");
                    object.put("addressdetail","示例路");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON is sent as a string, so the body is fixed when this call is made.
                ApiClient.getInstance().insertAddress(object.toString(), new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String  info1=info.result;
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Codes of 404 and above get the first message and code 0 gets the second.
                        // Codes from 1 to 403 (for example 401) match neither branch and show
                        // nothing.
                        if(404<=error.getExceptionCode()){
                         ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
                        }else  if(0==error.getExceptionCode()){
                         String   text = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
                            ColorToast.showLong(text);
                        }
                    }

                    // Left empty, so token removal is ignored for this request.
                    @Override
                    public void onTokenRemove() {

                    }
                });
                // Looks up an order by a fixed id string. The result is only copied into a local.
                ApiClient.getInstance().getOrderParticulars("457944972140607175598341", new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String  info1=info.result;
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if(404<=error.getExceptionCode()){
                            ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
                        }else  if(0==error.getExceptionCode()){
                            String   text = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
                            ColorToast.showLong(text);
                        }
                    }

                    @Override
                    public void onTokenRemove() {

                    }
                });
                JSONObject object1 = new JSONObject();
                try {
                    // Adds addressid to the same object the first insert used. The four address
                    // keys are rewritten with equal values, so this payload is the first one plus
                    // addressid.
                    object.put("addressid","address_ce26af101795475481e49f6fd919208b");
                    object.put("addressprovince","示例省");
                    object.put("addresscity","示例市");
                    object.put("addressarea","示例县");
                    object.put("addressdetail","示例路");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses the same failure handling as the first insert.
                ApiClient.getInstance().insertAddress(object.toString(), new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String  info1=info.result;
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if(404<=error.getExceptionCode()){
                            ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
                        }else  if(0==error.getExceptionCode()){
                            String   text = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
                            ColorToast.showLong(text);
                        }
                    }

                    @Override
                    public void onTokenRemove() {

                    }
                });

            }
        });

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }
}
