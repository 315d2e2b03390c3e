/*
 * Requests the first page of points products for a second market screen built around a ViewPager
 * and an indicator. onCreateView only inflates the layout. onActivityCreated then finds the views
 * through getView() and calls loadData through initData. loadData uses the same reply envelope as
 * the grid screen, keeps the parsed reply in shopResult and reports failures with toasts.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.ShopingResult;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.view.ViewPagerIndicator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment2 extends BaseFragment {

    private ViewPager viewPager;
    private ViewPagerIndicator indicator;
    private LinearLayout backView;
    private List<String> imageUrls;
    private List<Object>items=new ArrayList<>();
    /**
     * Stays at 1, since nothing in this class changes it.
     */
    private int pageNo = 1;
    private TextView titleText;
    ShopingResult shopResult;
    /**
     * Uses getView(), so it works only after onCreateView has returned the inflated layout, which
     * is why onActivityCreated calls it.
     */
    public void initViews(){
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        indicator = (ViewPagerIndicator) getView().findViewById(R.id.indicator);
        titleText = (TextView) getView().findViewById(R.id.tv_head_title);
        backView = (LinearLayout)getView().findViewById(R.id.iv_back);
        // Starts empty on every call.
        imageUrls=new ArrayList<>();
        titleText.setText("商城");
        backView.setVisibility(View.GONE);
    }

    public void initData(){
        loadData();
    }

    public void loadData(){
        // When offline no request is sent and only a toast is shown.
        if(NetworkUtils.isNetworkAvailable(context)){
            JSONObject params=new JSONObject();
            try {
                params.put("pageno",pageNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiClient.getInstance().getPointsProduct(params.toString(), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        org.json.JSONObject jsonObject=new org.json.JSONObject(responseInfo.result);
                        String succ=jsonObject.optString("succ");
                        String msg=jsonObject.optString("msg");
                        // succ "0" means the call went through and "result" holds a JSON string
                        // parsed into ShopingResult. Any other succ shows the server's msg.
                        if("0".equals(succ)){
                            Gson gson=new Gson();
                            shopResult=gson.fromJson(jsonObject.optString("result"),ShopingResult.class);
                            if("1".equals(shopResult.getCode())){

                            }else{
                                ColorToast.showLong("数据获取失败！");
                            }
                        }else{
                            ColorToast.showLong(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    // Codes of 404 and above and code 0 each show their own toast, and other codes
                    // show nothing.
                    if(e.getExceptionCode()>=404){
                        ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
                    }else if(e.getExceptionCode()==0){
                        ColorToast.showLong("哎呀，与服务器失联了，检查一下网络，重新试试吧");
                    }
                }

                @Override
                public void onTokenRemove() {

                }
            });
        }else{
            ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be looked up before the data load starts.
        initViews();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not applied.
        View root = inflater.inflate(R.layout.fragment_shop2, null);
        return root;
    }
}
