/*
 * Shows a pull-to-refresh list of home items for the user's location or a city picked from the
 * city picker, plus some location-driven popups. onCreateView binds the views and registers on
 * EventBus, and onActivityCreated then starts requestLocation and fetchActionAward.
 * requestLocation checks the permission and runs a one-shot fix; the fix's callback fills the
 * location fields, calls uploadLocation to maybe show an EdmDialog, and calls refreshList, which
 * loads page 1 through loadPage and installs the pull listener. A second location client reports
 * coordinates to ApiClient every 30 minutes. loadPage, the city-picker result and the EventBus
 * handlers share latitude/longitude, the static cityName/provinceName, pageNo, needRefresh and the
 * adapter.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.CityAddressActivity;
import com.dalvoza.lifevideo.activity.DialogActivityResultActivity;
import com.dalvoza.lifevideo.activity.SearchActivity;
import com.dalvoza.lifevideo.adapter.HomeListAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.ActionAward;
import com.dalvoza.lifevideo.bean.Edm;
import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.bean.HomeDate;
import com.dalvoza.lifevideo.bean.Login;
import com.dalvoza.lifevideo.bean.NotifyAward;
import com.dalvoza.lifevideo.bean.RefreashVideo;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.EdmDialog;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pulltorefresh.library.ILoadingLayout;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshObservableListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on onCreateView running before any location callback or refreshList, because those paths
 * write to addressText and listView.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only by a successful one-shot fix; city is also passed to the city picker as its "city"
     * extra.
     */
    String city;
    String district;
    String address;
    /**
     * Static, so every instance shares them. Both the one-shot fix and the city-picker result
     * write them, and uploadLocation and loadPage send them to the server.
     */
    public static String cityName;
    public static String provinceName;
    /**
     * Repeating client started by requestLocation, destroyed and replaced on each later call and
     * in onDestroy.
     */
    AMapLocationClient intervalLocationClient;
    private AMapLocationClient locationClient;
    /**
     * Boxed and null until the first successful fix; loadPage leaves coordinates out of the
     * request while either one is null.
     */
    Double longitude;
    /**
     * Created lazily by the first loadPage call and reused for every later page load.
     */
    Dialog loadingDialog = null;
    private ImageView searchButton;
    private RelativeLayout listContainer;
    /**
     * Permission request code; onRequestPermissionsResult matches it with the literal 16.
     */
    private final int requestCode = 16;
    private LinearLayout backLayout;
    TextView addressText;
    private RelativeLayout titleBar;
    private CoordinatorLayout rootView;
    Double latitude;
    ImageView headImage;
    /**
     * Cleared when a page-1 request is sent and set back to true once any response for it arrives.
     */
    boolean canRequest;
    private TextView titleText;
    LinearLayout emptyView;
    List<String> stringList = new ArrayList<>();

    public HomeFragment() {
        super();
    }

    /**
     * Next page a footer pull asks for. A header pull resets it to 1, and each response with code
     * 1 increments it: page 1 loads and makes it 2, a footer pull loads 2 and makes it 3.
     */
    int pageNo = 1;

    ImageView scanButton;
    PullToRefreshObservableListView listView;
    private int scrollPosition = 0;
    private DisplayImageOptions imageOptions;

    {
        // Memory and disk caching, with a placeholder drawable shown while an image loads.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_videozhanwei)
                .build();
    }

    /**
     * Without the coarse-location permission, it either shows the settings dialog and loads the
     * list with no fix, or asks for the permission and stops. With the permission, it replaces
     * both location clients, destroying any earlier ones first so a repeated call does not leave
     * two of each running.
     */
    private void requestLocation() {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // True when the user denied the permission before without blocking further
                // prompts. The dialog's confirm button opens the system location settings, and its
                // cancel button still calls uploadLocation.
                if(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)){
                    DialogFactory.showConfirmDialog(context, "开启定位才有机会获得奖品，请允许本软件使用定位服务", true, "去设置", "取消", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    }).setCancelListener(new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog dialog) {
                            dialog.dismiss();
                            uploadLocation();
                        }
                    });
                    // Loads the list at once with whatever city and coordinates are already set,
                    // without waiting for the dialog.
                    refreshList();
                }else{
                    // The answer comes back in onRequestPermissionsResult, which calls
                    // requestLocation again if the permission was granted.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
                }
                // Both branches stop here, so no location client exists until the permission is
                // granted.
                return;
            }

            if (locationClient != null) {
                locationClient.onDestroy();
            }
            locationClient = new AMapLocationClient(getActivity());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One-shot mode, so this listener handles a single result per startLocation.
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        // Error code 0 is a successful fix; every other code goes to the else
                        // branch.
                        if (amapLocation.getErrorCode() == 0) {
                            city = amapLocation.getCity();
                            district = amapLocation.getDistrict();
                            address = amapLocation.getAddress();
                            cityName = amapLocation.getCity();
                            latitude = amapLocation.getLatitude();
                            longitude = amapLocation.getLongitude();
                            provinceName = amapLocation.getProvince();
                            // Puts a map pin on the left and an arrow on the right.
                            // setCompoundDrawables draws with the drawables' bounds, so the bounds
                            // are set to the intrinsic sizes first.
                            Drawable left = getResources().getDrawable(R.drawable.icon_map_white);
                            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
                            Drawable right = getResources().getDrawable(R.drawable.icon_arrow_down_white);
                            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                            addressText.setCompoundDrawables(left, null, right, null);
                            addressText.setText(city);
                            // Posts the fix on EventBus to any subscriber. onActivityResult posts
                            // the same event type after a city is picked.
                            EventBus.getDefault().post(amapLocation);
                            uploadLocation();
                        } else {
                            // Code 12 gets the same settings dialog as the permission rationale.
                            // Any other failure only shows a long toast, and code 13 gets a text
                            // about the location permission.
                            if (amapLocation.getErrorCode() == 12) {
                                DialogFactory.showConfirmDialog(context, "开启定位才有机会获得奖品，请允许本软件使用定位服务", true, "去设置", "取消", new DialogActionListener() {
                                    @Override
                                    public void onDialogAction(Dialog dialog) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                }).setCancelListener(new DialogActionListener() {
                                    @Override
                                    public void onDialogAction(Dialog dialog) {
                                        dialog.dismiss();
                                        uploadLocation();
                                    }
                                });
                            } else {
                                String error = amapLocation.getErrorCode() == 13 ? "定位失败，请检查定位权限，开启定位才有机会获得奖品" : "定位失败，请手动选择城市";
                                ColorToast.showLong(error);
                            }
                        }
                    }
                    // Runs for every callback (success, failure or null location), so the list
                    // loads once the one-shot attempt ends, whatever its outcome.
                    refreshList();
                }
            });
            //启动定位
            locationClient.startLocation();

            // 定时定位并上报位置
            if (intervalLocationClient != null) {
                intervalLocationClient.onDestroy();
            }
            intervalLocationClient = new AMapLocationClient(getActivity());
            AMapLocationClientOption option2 = new AMapLocationClientOption();
            option2.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 1000 * 60 * 30 = 1,800,000 ms, a fix every 30 minutes. One-shot mode is not set, so
            // it keeps repeating until onDestroy.
            option2.setInterval(1000 * 60 * 30);
            intervalLocationClient.setLocationOption(option2);
            intervalLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // Only successful fixes count. They update the shared coordinates used by the
                    // next loadPage and push them, with province and city, into ApiClient, with no
                    // UI change and no list reload.
                    if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                        ApiClient.getInstance().setLocation(longitude, latitude, amapLocation.getProvince(),amapLocation.getCity());
                    }
                }
            });
            intervalLocationClient.startLocation();
    }

    /**
     * Sends the current province and city names to getEdm and shows an EdmDialog when the reply
     * carries a non-empty edm list.
     */
    final void uploadLocation(){
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so names that are still unset are left out
            // of the request.
            json.put("provincename", provinceName);
            json.put("cityname", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().getEdm(json.toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String succ = jsonObject.optString("succ");
                    String msg = jsonObject.optString("msg");
                    // succ "0" means the envelope is fine and the payload is read from "result".
                    // Any other succ shows the server's msg as a toast.
                    if ("0".equals(succ)) {
                        Gson gson = new Gson();
                        Edm edm = gson.fromJson(jsonObject.optString("result"), Edm.class);
                        // The dialog appears only when code is 1 and the edm list is non-null and
                        // non-empty.
                        if (edm.getCode() == 1) {
                            if (edm.getEdm() != null) {
                                if (edm.getEdm().size() == 0) {
                                    return;
                                }
                                EdmDialog edmDialog = new EdmDialog(getActivity(), edm);
                                edmDialog.show();
                            }
                        }
                    } else {
                        ColorToast.showLong(msg);
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed; the user sees nothing.
                    e.printStackTrace();
                }
            }

            // Network failures and token removal are ignored here, so uploadLocation fails
            // silently.
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onTokenRemove() {

            }
        });
    }

    /**
     * Skipped unless a non-empty userid is stored. It fetches action wins, reports the first entry
     * of pvlist back through upActionWin, then opens DialogActivityResultActivity with extras
     * chosen by the award type.
     */
    private void fetchActionAward() {
        String userid = (String) PrefsUtil.get(getActivity(), "userid", "");
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        ApiClient.getInstance().getActionWins(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Gson gson = new Gson();
                Result<ActionAward> result = gson.fromJson(response.result, new TypeToken<Result<ActionAward>>() {
                }.getType());
                // A result code other than 1, or a null or empty pvlist, ends the call with
                // nothing shown.
                if (result.getResult().getCode() != 1) {
                    return;
                }
                if (result.getResult().getPvlist() == null || result.getResult().getPvlist().size() == 0) {
                    return;
                }
                NotifyAward notifyAward = result.getResult().getPvlist().get(0).getAward();
                // The report is sent before the type check and its reply is ignored, so it also
                // goes out when the type falls through to the final else and no screen opens.
                ApiClient.getInstance().upActionWin(result.getResult().getPvlist().get(0).getOrderid(), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {

                    }

                    @Override
                    public void onTokenRemove() {

                    }
                });
                Intent intent;
                // Award types map to titles like this: 1 gives "¥" plus price; 0, 3, 4 and 5 give
                // the award name plus an "img" extra; 2 gives price plus "积分". For example, type 2
                // with price 50 gives the title "50积分". Any other type returns without opening
                // anything.
                if (1 == result.getResult().getPvlist().get(0).getAward().getType()) {
                    intent = new Intent(getActivity(), DialogActivityResultActivity.class);
                    intent.putExtra("isget", true);
                    intent.putExtra("type", notifyAward.getType());
                    intent.putExtra("title", "¥" + notifyAward.getPrice());
                    intent.putExtra("content", result.getResult().getPvlist().get(0).getContent());
                } else if (result.getResult().getPvlist().get(0).getAward().getType() == 0
                        || 3 == result.getResult().getPvlist().get(0).getAward().getType()
                        || 4 == result.getResult().getPvlist().get(0).getAward().getType()
                        || 5 == result.getResult().getPvlist().get(0).getAward().getType()) {
                    intent = new Intent(getActivity(), DialogActivityResultActivity.class);
                    intent.putExtra("isget", true);
                    intent.putExtra("type", notifyAward.getType());
                    intent.putExtra("title", notifyAward.getName());
                    intent.putExtra("content", result.getResult().getPvlist().get(0).getContent());
                    intent.putExtra("img", notifyAward.getImg());
                } else if (2 == result.getResult().getPvlist().get(0).getAward().getType()) {
                    intent = new Intent(getActivity(), DialogActivityResultActivity.class);
                    // Only the type-2 branch adds FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isget", true);
                    intent.putExtra("type", notifyAward.getType());
                    intent.putExtra("title", notifyAward.getPrice() + "积分");
                    intent.putExtra("content", result.getResult().getPvlist().get(0).getContent());
                } else {
                    return;
                }
                // Extras shared by the three branches above: the award object, orderid sent as
                // "actionid", rank, and the action title sent as "activityname".
                intent.putExtra("award", notifyAward);
                intent.putExtra("actionid", result.getResult().getPvlist().get(0).getOrderid());
                intent.putExtra("rank", result.getResult().getPvlist().get(0).getRank());
                intent.putExtra("activityname", result.getResult().getPvlist().get(0).getActiontitle());
                startActivity(intent);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onTokenRemove() {

            }
        });
    }

    /**
     * Loads page 1 first, then sets pulls from both ends and the pull labels. The listener set
     * here reloads or pages on each pull.
     */
    public void refreshList() {
        loadPage(1);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载更多...");
        // Stamps the last-updated label with the current time when the list is set up; the
        // listener restamps it on every pull.
        String label = TimeUtils.formatTime(System.currentTimeMillis());
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Each refreshList call installs a new listener in place of the old one, so repeated
        // calls, such as after a Login event, do not stack listeners.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableListView> refreshView) {
                ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉刷新...");
                startLabels.setRefreshingLabel("正在刷新...");
                startLabels.setReleaseLabel("放开刷新...");
                ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
                endLabels.setPullLabel("上拉加载...");
                endLabels.setRefreshingLabel("正在载入...");
                endLabels.setReleaseLabel("放开加载更多...");
                String label = TimeUtils.formatTime(System.currentTimeMillis());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A header pull reloads from page 1. A footer pull asks for the current pageNo,
                // and a refresh with neither end shown loads nothing.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                } else if (!refreshView.isFooterShown()) {
                    return;
                }
                loadPage(pageNo);
            }
        });
    }

    boolean needRefresh = false;

    /**
     * Shows the loading dialog, builds the request, and when a network is available posts it to
     * getHomeData. Page 1 replaces the adapter's items and later pages append to them. Every
     * callback path completes the pull and dismisses the dialog.
     */
    public void loadPage(final int page) {
        // The back key can cancel the dialog, but a touch outside it cannot.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, "");
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        JSONObject json = new JSONObject();
        try {
            // Coordinates go out only when both are known; otherwise the server gets just the
            // names and the page number.
            if (longitude != null && latitude != null) {
                json.put("longitude", longitude);
                json.put("latitude", latitude);
            }
            json.put("provincename", provinceName);
            json.put("cityname", cityName);
            json.put("pageno", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Only page-1 loads clear canRequest.
            if (page == 1) {
                canRequest = false;
            }
            ApiClient.getInstance().getHomeData(json.toString(), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.result);
                        String succ = jsonObject.optString("succ");
                        String msg = jsonObject.optString("msg");
                        if ("0".equals(succ)) {
                            Gson gson = new Gson();
                            // homeData and homeList are overwritten by each response, so homeList
                            // holds only the latest page's items. That is the list
                            // onEventMainThread(RefreashVideo) walks.
                            homeData = gson.fromJson(jsonObject.optString("result"), HomeDate.class);
                            homeList = homeData.getHome();
                            // An empty later page ends the load with a "no more data" toast and
                            // does not advance pageNo. If page 3 comes back empty, the next footer
                            // pull asks for page 3 again.
                            if (page > 1 && (homeList == null || homeList.size() == 0)) {
                                ColorToast.showLong("没有更多数据");
                                listView.onRefreshComplete();
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                return;
                            }
                            if (homeData.getCode() == 1) {
                                if (page == 1) {
                                    // On the first load, this creates the adapter, attaches the
                                    // empty view, and shows the head image only when the list has
                                    // items.
                                    if (homeAdapter == null) {
                                        homeAdapter = new HomeListAdapter(context, homeList, 0);
                                        listView.setAdapter(homeAdapter);
                                        listView.setEmptyView(emptyView);
                                        homeAdapter.notifyDataSetChanged();
                                        if (homeList.size() > 0) {
                                            headImage.setVisibility(View.VISIBLE);
                                        } else {
                                            headImage.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // On later loads, the old list is cleared and the new
                                        // response list takes its place as the adapter's items.
                                        homeAdapter.items.clear();
                                        homeAdapter.items = homeList;
                                        homeAdapter.notifyDataSetChanged();
                                    }
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                } else {
                                    homeAdapter.addItems(homeList);
                                    homeAdapter.notifyDataSetChanged();
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                                // Done only when code is 1, so any other reply keeps needRefresh
                                // set and pageNo unchanged.
                                needRefresh = false;
                                pageNo++;
                            } else {
                                // needRefresh is set only after a city is picked. A reply with
                                // another code then empties the list, so the previous city's items
                                // do not stay on screen. Otherwise the current items are kept.
                                if (needRefresh) {
                                    if (homeAdapter != null) {
                                        homeAdapter.items.clear();
                                        homeAdapter.notifyDataSetChanged();
                                    }
                                }
                                listView.setEmptyView(emptyView);
                            }
                        } else {
                            ColorToast.showLong(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after every branch above except the empty-page return, including
                    // after a JSONException. The isShowing check keeps a second dismiss from
                    // acting.
                    listView.onRefreshComplete();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // canRequest comes back 200 ms later, posted through scanButton's handler on
                    // the main thread.
                    scanButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canRequest = true;
                        }
                    }, 200);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    listView.onRefreshComplete();
                    String errorMsg;
                    // Codes of 404 or above show a server-maintenance message and code 0 a
                    // lost-connection message. Other codes show no toast but still complete the
                    // pull.
                    if (error.getExceptionCode() >= 404) {
                        errorMsg = "程序猿小哥儿正在维护服务器呢，一会再来吧";
                        ColorToast.showLong(errorMsg);
                    } else if (error.getExceptionCode() == 0) {
                        errorMsg = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
                        ColorToast.showLong(errorMsg);
                    }
                    if (needRefresh) {
                        if (homeAdapter != null) {
                            homeAdapter.items.clear();
                            homeAdapter.notifyDataSetChanged();
                        }
                    }
                    listView.setEmptyView(emptyView);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // After a failure, canRequest is restored at once rather than after the 200 ms
                    // delay.
                    canRequest = true;
                }

                @Override
                public void onTokenRemove() {
                    // Token removal ends the load quietly, with no toast and no change to the
                    // list.
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    canRequest = true;
                }
            });
        } else {
            // Without a network, no request is sent and canRequest is left as it was. The rest
            // mirrors the failure path: the list is emptied only if needRefresh is set.
            ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
            if (needRefresh) {
                if (homeAdapter != null) {
                    homeAdapter.items.clear();
                    homeAdapter.notifyDataSetChanged();
                }
            }
            listView.onRefreshComplete();
            listView.setEmptyView(emptyView);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Latest parsed response, its page of items, and the adapter that is created once by the first
     * successful page-1 load.
     */
    HomeDate homeData;
    List<Home> homeList;
    HomeListAdapter homeAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestLocation();
        fetchActionAward();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the request code onClick uses to start CityAddressActivity.
        if (requestCode == 200) {
            if (data != null) {
                cityName = data.getStringExtra("CityName");
                // The picker returns only a city name, so the province is blanked to keep the
                // previous province from going out with the new city.
                provinceName = "";
                String cityCode = data.getStringExtra("CityCode");
                // A "type" extra of 1 gets the map pin and arrow shown after a real fix; any other
                // value shows the arrow alone.
                if (data.getIntExtra("type", 0) == 1) {
                    Drawable left = getResources().getDrawable(R.drawable.icon_map_white);
                    left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
                    Drawable right = getResources().getDrawable(R.drawable.icon_arrow_down_white);
                    right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                    addressText.setCompoundDrawables(left, null, right, null);
                } else {
                    Drawable right = getResources().getDrawable(R.drawable.icon_arrow_down_white);
                    right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                    addressText.setCompoundDrawables(null, null, right, null);
                }
                addressText.setText(cityName);
                // Marks the reload so that a failed or empty reply clears the old city's items
                // instead of keeping them.
                needRefresh = true;
                loadPage(1);
                // Posts a newly built AMapLocation on EventBus, the same event type the one-shot
                // fix posts.
                EventBus.getDefault().post(new AMapLocation(""));
            }
        }
        // Called for every request code, including ones this fragment does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                break;
            case R.id.iv_search:
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_address:
                intent = new Intent(context, CityAddressActivity.class);
                intent.putExtra("city", city);
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view.
        rootView = (CoordinatorLayout) inflater.inflate(R.layout.fragment_newpage, null);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.title);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        titleText = (TextView) rootView.findViewById(R.id.tv_head_title);
        emptyView = (LinearLayout) rootView.findViewById(R.id.rl_no_record);
        backLayout = (LinearLayout) rootView.findViewById(R.id.iv_back);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
        scanButton = (ImageView) rootView.findViewById(R.id.iv_scan);
        headImage = (ImageView) rootView.findViewById(R.id.view_head);
        listContainer = (RelativeLayout) rootView.findViewById(R.id.rl_listview);
        listView = (PullToRefreshObservableListView) rootView.findViewById(R.id.pifa_listview);
        // setNestedScrollingEnabled exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            listView.getRefreshableView().setNestedScrollingEnabled(true);
        }
        // Gives the list the head image, which loadPage shows or hides depending on whether the
        // first page has items.
        listView.setAnmiView(headImage);
        titleText.setText("首页");
        searchButton.setVisibility(View.VISIBLE);
        scanButton.setVisibility(View.GONE);
        addressText.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        addressText.setOnClickListener(this);
        // Registered here and unregistered in onDestroy; the onEventMainThread methods below
        // receive the events.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The one-shot client exists only once requestLocation has passed its permission check.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // The interval client is destroyed here only when requestLocation got far enough to
        // create it.
        if (intervalLocationClient == null) {
            return;
        }
        intervalLocationClient.onDestroy();
    }


    /**
     * A Login event reloads page 1 and reinstalls the pull listener.
     */
    public void onEventMainThread(Login login) {
        refreshList();
    }

    /**
     * Sets flag 1 on every item in the latest loaded page whose videoid matches the event, then
     * redraws. Items from earlier appended pages are not searched.
     */
    public void onEventMainThread(RefreashVideo refreashVideo) {
        if (homeList == null) {
            return;
        }
        for (Home home : homeList) {
            if (refreashVideo.getVideoid().equals(home.getVideoid())) {
                home.setFlag(1);
            }
        }
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 16:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                }else{
                    DialogFactory.showConfirmDialog(context, "开启定位才有机会获得奖品，请允许本软件使用定位服务", true, "去设置", "取消", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    refreshList();
                }
                break;
            default:
                break;
        }
    }
}
