/*
 * Lets the user pick a city from a local database. initListeners has CityDbHelper prepare the
 * database file, then reads every T_City row, sorted by NameSort, into CityModel objects and
 * closes the database. It then starts a one-shot AMap location that records the located city, its
 * code and a success flag. After that it attaches the letter-index listener and the item-click
 * listener, each given this activity, and sets the city adapter. The title back button and the
 * system back key both ask for confirmation, and the activity finishes only when the user
 * confirms.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.CityModel;
import com.dalvoza.lifevideo.database.CityDbHelper;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressActivity extends BaseActivity {
	private ArrayList<CityModel> cities;
	ListView cityList;
	private BaseAdapter cityAdapter;
	private MyLetterListView letterListView;
	private SQLiteDatabase database;
	HashMap<String, Integer> letterPositions;
	private Handler handler;
	String[] letters;// 城市索引

	private AMapLocationClient locationClient;// 定位
	String city;// 定位的城市
	String cityCode;
	/**
	 * Set true only when a location arrives with error code 0. A later result with an error resets
	 * it to false, and a null result leaves it unchanged.
	 */
	boolean locationSuccess = false;

	/** 创建适配器 **/
	private void setCityAdapter(List<CityModel> cities) {
		// With a null list, the list view is left without an adapter.
		if (cities != null) {
			cityAdapter = new CityAdapter(this, this, cities);
			cityList.setAdapter(cityAdapter);
		}
	}

	private void initTitleBar() {
		LayoutInflater.from(this);
	}

	/**
	 * 加载城市所有城市
	 */
	private ArrayList<CityModel> loadCities() {
		ArrayList<CityModel> model = new ArrayList<CityModel>();
		// Every column is read, but only CityName, NameSort and CityCode are copied; the rows
		// arrive sorted by NameSort.
		String sql = "SELECT * FROM T_City ORDER BY NameSort";
		Cursor cursor = database.rawQuery(sql, null);
		// Moves the cursor by index with moveToPosition; an empty table gives an empty list.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			// 组装城市数据
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor
					.getColumnIndex("CityName")));
			cityModel.setNameSort(cursor.getString(cursor
					.getColumnIndex("NameSort")));
			cityModel.setCityCode(cursor.getString(cursor
					.getColumnIndex("CityCode")));
			// 加入城市数据
			model.add(cityModel);
		}
		return model;
	}

	private void startLocation() {
		//初始化client
		locationClient = new AMapLocationClient(this);
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否只定位一次
		locationOption.setOnceLocation(true);
		locationClient.setLocationOption(locationOption);
		//设置定位监听
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				// A null location is ignored, which leaves city, cityCode and the flag as they
				// were.
				if (amapLocation != null) {
					if (amapLocation.getErrorCode() == 0) {
						//定位成功回调信息，设置相关消息
						city = amapLocation.getCity();
						cityCode = amapLocation.getCityCode();
						locationSuccess = true;
					} else {
						locationSuccess = false;
					}
				}
			}
		});
		// 启动定位
		locationClient.startLocation();
	}

	@Override
	public void initViews() {
		setContentLayout(R.layout.address_activity);
		titleText.setText("选择地区");
		cityList = (ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView) this
				.findViewById(R.id.cityLetterListView);

	}

	@Override
	public void initListeners() {

		// 初始化城市部分

		CityDbHelper dbHeper = new CityDbHelper(this);
		// Prepares the directory and the database file before the open below, which reads that
		// file from CityDbHelper.DB_PATH.
		dbHeper.prepareDirectory();
		dbHeper.prepareDatabase();
		String url = CityDbHelper.DB_PATH + "/" + "china_city_name_new.db";
		database = SQLiteDatabase.openOrCreateDatabase(url, null);
		cities = loadCities();
		// Closed right after loading; all later code works on the cities list held in memory.
		database.close();
		startLocation();

		letterListView
				.setOnTouchingLetterChangedListener(new AddressLetterListener(
						this));
		letterPositions = new HashMap<String, Integer>();
		handler = new Handler();

		// 设置标题和城市
		initTitleBar();
		setCityAdapter(cities);
		cityList.setOnItemClickListener(new AddressItemClickListener(this));
	}

	@Override
	public void initData() {
		// Replaces the title back button's action with the same confirmation that onBackPressed
		// shows, so both ways of leaving warn the user the same way.
		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFactory.showConfirmDialog(
						AddressActivity.this,
						"信息尚未保存，确定返回？",
						true,
						"确定",
						"取消",
						new DialogActionListener() {

							@Override
							public void onDialogAction(Dialog dialog) {
								dialog.dismiss();
								AddressActivity.this.finish();
							}
						});
			}
		});
	}

	@Override
	public void onBackPressed() {
		DialogFactory.showConfirmDialog(AddressActivity.this, "信息尚未保存，确定返回？",
				true, "确定", "取消", new DialogActionListener() {

					@Override
					public void onDialogAction(Dialog dialog) {
						dialog.dismiss();
						AddressActivity.this.finish();
					}
				});
	}
}
