/*
 * Lets the user choose a city in three ways: from an alphabetical list read from a bundled SQLite
 * city table, from a hot-city grid fetched from the server, or from the device's current location
 * through the AMap one-shot location client. initListeners copies and opens the city database,
 * loads every row and closes it, then starts a location request that does not auto-return and
 * fills the list and the grid. A location fix is stored in cityName, cityCode and locationReady.
 * Picking the located city, or a fix obtained after the user asked to locate, ends the activity
 * with result code 300, the city name and code, and "type" 1 in its own launch intent. Missing
 * location permission is requested first, and the request is retried with the same auto-return
 * flag once it is granted.
 */
package com.dalvoza.lifevideo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.CityAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.CityModel;
import com.dalvoza.lifevideo.bean.HotCitys;
import com.dalvoza.lifevideo.database.CityDbHelper;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.dalvoza.lifevideo.view.MyLetterListView;
import com.dalvoza.lifevideo.view.WrapHeightGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityAddressActivity extends BaseActivity {
  String[] letters;
  HashMap<String, Integer> letterPositions;
  Handler handler;
  HidePromptRunnable cityHelper;
  TextView locationText;
  TextView overlayText;
  ListView cityList;
  WrapHeightGridView hotCityGrid;
  LoadingDialog hotCityLoadingDialog;
  CityAdapter hotCityAdapter;
  HotCitys hotCitys;
  private BaseAdapter cityAdapter;
  private MyLetterListView letterListView;
  private SQLiteDatabase database;
  private ArrayList<CityModel> cityModels;
  private AMapLocationClient locationClient;
  /**
   * True only after a successful fix. A later failed fix sets it back to false, so the next tap on
   * the location text locates again.
   */
  boolean locationReady = false;
  String cityName; 
  String cityCode; 
  /**
   * Keeps the auto-return flag across the permission dialog so onRequestPermissionsResult can
   * repeat the original request.
   */
  private boolean pendingLocate;
  /**
   * Request code that ties the permission result back to requestLocation.
   */
  private final int permissionRequestCode = 0x10;
  private ImageView locateButton;

  // Lets the listener classes reach the private location request.
  static void startLocating(CityAddressActivity activity, boolean shouldAutoReturn) {
    activity.requestLocation(shouldAutoReturn);
  }

  private void showCityList(List<CityModel> arrayList) {
    // A null list leaves the list view without an adapter.
    if (arrayList != null) {
      this.cityAdapter = new CityAddressAdapter(this, this, arrayList);
      cityList.setAdapter(cityAdapter);

    }
  }

  private void requestLocation(boolean shouldAutoReturn) {
    // Without coarse-location permission nothing is located now. If the system says a rationale is
    // due, only a toast is shown. Otherwise the permission is requested and locating is retried in
    // onRequestPermissionsResult.
    if (ActivityCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
              Manifest.permission.ACCESS_COARSE_LOCATION)){
        ColorToast.showLong("请允许定位权限");
      } else{
        this.pendingLocate = shouldAutoReturn;
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                permissionRequestCode
        );
      }
      return;
    }
    // Each call builds a new client and replaces the field. The option asks for a single
    // high-accuracy fix.
    locationClient = new AMapLocationClient(this);
    AMapLocationClientOption option = new AMapLocationClientOption();
    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    option.setOnceLocation(true);
    locationClient.setLocationOption(option);
    locationClient.setLocationListener(new CityLocationListener(this, shouldAutoReturn));
    locationClient.startLocation();
  }

  private void initTitleBar() {
    hotCityLoadingDialog.dismiss();
    // Hot cities load asynchronously. HotCityCallback either fills the grid or shows the server
    // message as the title.
    ApiClient.getInstance().findHotCity(new HotCityCallback(this));
  }

  private void showLocationOverlay() {
    // Inflated without a parent because it is attached directly to the window manager below.
    overlayText = (TextView) LayoutInflater.from(this).inflate(
        R.layout.overlay, null);
    overlayText.setVisibility(View.INVISIBLE);
    int type = LayoutParams.TYPE_APPLICATION;
    // Not focusable and not touchable, so the overlay never takes input and touches pass to the
    // list under it.
    int flags = LayoutParams.FLAG_NOT_FOCUSABLE
        | LayoutParams.FLAG_NOT_TOUCHABLE;
    int format = PixelFormat.TRANSLUCENT;
    LayoutParams lp = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, type, flags,
        format);
    WindowManager windowManager = (WindowManager) this
        .getSystemService(Context.WINDOW_SERVICE);
    windowManager.addView(overlayText, lp);
  }
  private ArrayList<CityModel> queryCities() {
    ArrayList<CityModel> myCityInts = new ArrayList<CityModel>();
    // Ordering by NameSort gives rows in sort-key order, and the list shows them in that order.
    // The cursor is walked by position and each column is found by name, so the column order in
    // the table does not matter.
    Cursor cursor = database.rawQuery("SELECT * FROM T_City ORDER BY NameSort",
        null);

    for (int k = 0; k < cursor.getCount(); k++) {
      cursor.moveToPosition(k);
      CityModel mCity = new CityModel();
      mCity.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));
      mCity.setNameSort(cursor.getString(cursor.getColumnIndex("NameSort")));
      mCity.setCityCode(cursor.getString(cursor.getColumnIndex("CityCode")));
      myCityInts.add(mCity);
    }
    return myCityInts;
  }

  @Override
  public void initViews() {
    setContentLayout(R.layout.address_activity);
    titleText.setText("选择地区");
    hotCityLoadingDialog = new LoadingDialog(this, "");
    cityList = ((ListView) findViewById(R.id.city_list));
    letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
    // The header holds the located-city row, the locate button and the hot-city grid, so they
    // scroll with the list. ListView counts this header as position 0 in item clicks.
    View header = View.inflate(this, R.layout.include_city_listhead, null);
    locationText = (TextView) header.findViewById(R.id.tv_dwcity);
    locateButton = (ImageView) header.findViewById(R.id.iv_location);
    locateButton.setOnClickListener(new LocateClickListener(this));
    hotCityGrid = (WrapHeightGridView) header
        .findViewById(R.id.gridview_hot_city);
    cityList.addHeaderView(header);
  }

  @Override
  public void initListeners() {
    CityDbHelper cityDbHelper = new CityDbHelper(this);
    // The bundled database is copied into CityDbHelper.dbDirectory before the next lines open it
    // by path.
    cityDbHelper.copyDatabase();
    cityDbHelper.openDatabase();
    database = SQLiteDatabase.openOrCreateDatabase(CityDbHelper.dbDirectory + '/' + "china_city_name_new.db", null);
    // All rows are read into memory here, so the database can be closed right after.
    cityModels = queryCities();

    database.close();
    // With false, a fix only fills the location text and fields; it does not end the activity.
    requestLocation(false);
    letterListView.setOnTouchingLetterChangedListener(new CityAddressLetterListener(this));

    letterPositions = new HashMap<String, Integer>();
    handler = new Handler();
    cityHelper = new HidePromptRunnable(this);
    showLocationOverlay();
    showCityList(cityModels);

    cityList.setOnItemClickListener(new CityAddressClickListener(this));
    locationText.setOnClickListener(new LocatedCityClickListener(this));
    initTitleBar();

  }

  @Override
  public void initData() {
    cityList.setOnItemClickListener(new CityAddressClickListener(this));
    hotCityGrid.setOnItemClickListener(new CityAddressSearchClickListener(this));
  }
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    switch (requestCode) {
      // An empty grantResults, as when the dialog is dismissed, counts as a refusal and only shows
      // the toast.
      case permissionRequestCode:
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          requestLocation(pendingLocate);
        } else {
          ColorToast.showLong("请允许定位权限");
        }
        return;
    }
  }

  static class LocateClickListener implements View.OnClickListener{
    final CityAddressActivity activity;
    
    LocateClickListener(CityAddressActivity cityaddressactivity)
    {
      super();
      activity = cityaddressactivity;
    }
    
    @Override
    public void onClick(View view)
    {
      activity.locationText.setText("\u6B63\u5728\u5B9A\u4F4D...");
      // With true, a successful fix returns the city at once.
      CityAddressActivity.startLocating(activity, true);
    }
  }

  static class LocatedCityClickListener implements View.OnClickListener{
    final CityAddressActivity activity;
    
    LocatedCityClickListener(CityAddressActivity cityaddressactivity)
    {
      super();
      activity = cityaddressactivity;
    }

    @Override
    public void onClick(View view)
    {
      // Before any fix, a tap behaves like the locate button. After a fix, the stored city is
      // returned.
      if(!activity.locationReady)
      {
        activity.locationText.setText("\u6B63\u5728\u5B9A\u4F4D...");
        CityAddressActivity.startLocating(activity, true);
        return;
      } else
      {
        // The activity's own launch intent is reused as the result, so its original extras travel
        // back along with the city fields.
        Intent intent = activity.getIntent();
        intent.putExtra("CityName", activity.cityName);
        intent.putExtra("CityCode", activity.cityCode);
        intent.putExtra("type", 1);
        activity.setResult(300, intent);
        activity.finish();
        return;
      }
    }
  }

  static class HotCityCallback extends RequestCallBack<String>{
    final CityAddressActivity activity;
    private JSONObject response;

    HotCityCallback(CityAddressActivity cityaddressactivity) {
      super();
      activity = cityaddressactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String msg) {
      activity.hotCityLoadingDialog.dismiss();
      ColorToast.showLong("\u70ED\u95E8\u57CE\u5E02\u83B7\u53D6\u5931\u8D25");
      // On failure the grid gets an adapter built without a city list.
      activity.hotCityAdapter = new CityAdapter(activity);
      activity.hotCityGrid.setAdapter(activity.hotCityAdapter);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {
      activity.hotCityLoadingDialog.dismiss();
      String result = responseinfo.result;
      try {
        response = new JSONObject(result);
      }
      catch(JSONException e) {
        // Unparseable JSON returns quietly and leaves the grid as it was.
        e.printStackTrace();
        return;
      }
      response.optString("succ");
      String msg = response.optString("msg");
      JSONObject jsonobject = response.optJSONObject("result");
      // A response without a "result" object is handled like a code other than "1".
      if(jsonobject != null && "1".equals(jsonobject.optString("code")))
      {
        Gson gson = new Gson();
        activity.hotCitys = gson.fromJson(jsonobject.toString(), HotCitys.class);
        activity.hotCityAdapter = new CityAdapter(activity, activity.hotCitys.getHotcity());
        activity.hotCityGrid.setAdapter(activity.hotCityAdapter);
      } else
      {
        // Any other reply puts the server message in the title bar.
        activity.setTitleText(msg);
      }
    }

    @Override
    public void onTokenRemove() {
      activity.hotCityLoadingDialog.dismiss();
    }
  }

  static class CityLocationListener implements AMapLocationListener{
    final CityAddressActivity activity;
    final boolean shouldAutoReturn;

    CityLocationListener(CityAddressActivity cityaddressactivity,final boolean autoReturn) {
      super();
      activity = cityaddressactivity;
      shouldAutoReturn = autoReturn;
    }

    @Override
    public void onLocationChanged(AMapLocation amaplocation)
    {
      // A null location is ignored, leaving the text and flags unchanged.
      if(amaplocation != null)
      {
        // An error code of 0 is treated as success.
        if(amaplocation.getErrorCode() == 0)
        {
          activity.cityName = amaplocation.getCity();
          activity.cityCode = amaplocation.getCityCode();
          activity.locationText.setText(activity.cityName);
          activity.locationReady = true;
          // Only requests started by a user tap auto-return. The request made at start-up only
          // fills the display.
          if(shouldAutoReturn)
          {
            Intent intent = activity.getIntent();
            intent.putExtra("CityName", activity.cityName);
            intent.putExtra("CityCode", activity.cityCode);
            intent.putExtra("type", 1);
            activity.setResult(300, intent);
            activity.finish();
            return;
          }
        } else
        {
          // Shows a failure text and clears locationReady. The previous cityName and cityCode stay
          // in their fields.
          activity.locationText.setText("\u5B9A\u4F4D\u5931\u8D25");
          activity.locationReady = false;
          return;
        }
      }
    }
  }
}
