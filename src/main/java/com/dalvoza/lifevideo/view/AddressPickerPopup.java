/*
 * Shows a full-screen popup with three linked wheels for province, city and district, filled from
 * an XML asset parsed at construction. The constructor's order matters. First the views are bound.
 * Then loadAddressData builds the provinces array and the name-keyed maps. Then the wheels are
 * seeded from the current text of the caller's TextViews, and only after that is the popup passed
 * to each wheel's a method. Later province and city changes cascade downward through
 * onProvinceChanged and onCityChanged, keeping the selected* fields in step and writing them back
 * into the TextViews. The confirm button sends the joined names to the registered
 * AddressSelectListener.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.b;
import com.byl.datepicker.wheelview.a.c;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.address.CityModel;
import com.dalvoza.lifevideo.bean.address.DistrictModel;
import com.dalvoza.lifevideo.bean.address.ProvinceModel;
import com.dalvoza.lifevideo.bean.address.XmlParserHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AddressPickerPopup extends PopupWindow implements b{


	private Context context;
	/**
	 * 确定Button
	 */
	private TextView confirmButton;
	/**
	 * 关闭Button
	 */
	private TextView dismissButton;
	WheelView provinceWheel;
    WheelView cityWheel;
    WheelView districtWheel;
    /**
     * 省份集合
     */
    protected String[] provinces;
    /**
     * 城市集合
     */
    protected Map<String, String[]> provinceToCities = new HashMap<String, String[]>();
    /**
     * 区集合
     */
    protected Map<String, String[]> cityToDistricts = new HashMap<String, String[]>();
    
    /** Zip code of the currently selected district */
    protected String selectedZipcode = "";
	
	/**
	 * Name of the province shown on the province wheel; it is the key that indexOfCity and the
	 * city lookups use in provinceToCities.
	 */
	protected String selectedProvince;
	 /**
     * 当前城市
     */
    protected String selectedCity;  
    /**
     * Keyed by district name alone, so when two districts share a name, the zipcode kept is the
     * one loaded last.
     */
    protected Map<String,String> districtToZipcode=new HashMap<String, String>();
    /**
     * 当前区县。
     */
    protected String selectedDistrict = "";
    /**
     * Caller-owned views: their text picks the initial wheel positions and refreshTexts overwrites
     * them with the selection; tipText may be null and is checked before use.
     */
    TextView provinceText,cityText, districtText,tipText;
	public AddressPickerPopup(Context context,TextView province,TextView city,TextView district,boolean isSearchAddress, TextView tip){
		this.context = context;
		this.provinceText=province;
		this.cityText=city;
		this.districtText=district;
		this.tipText=tip;
		initViews();
		setupProvinceWheel();
		addWheelListeners();
	}
	
    private void initViews() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.pop_address, null);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // Fully transparent, so only the inflated layout shows across the full-screen window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        
        confirmButton = (TextView) view.findViewById(R.id.dialog_ok);
        dismissButton = (TextView) view.findViewById(R.id.dialog_dissmiss);
        provinceWheel = (WheelView) view.findViewById(R.id.id_province);
        cityWheel = (WheelView) view.findViewById(R.id.id_city);
        districtWheel = (WheelView) view.findViewById(R.id.id_district);
        
        dismissButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        confirmButton.setOnClickListener(new OnClickListener() {
        	
        	@Override
        	public void onClick(View v){
        		// Copies the selection into the TextViews before notifying, so the listener and
        		// the views agree; with no listener set, only the views change.
        		refreshTexts();
        		if(listener!=null){
        			// Names are joined with no separator, e.g. province "A", city "B", district
        			// "C" gives "ABC".
        			listener.onAddressSelected(selectedProvince + selectedCity + selectedDistrict);
        		}
            }
        });
    }
	
    /**
     * If provinceText matches a province name the wheel moves there; on -1 it keeps its current
     * item.
     */
    private void setupProvinceWheel() {
		loadAddressData();
		provinceWheel.setViewAdapter(new c<String>(context, provinces));
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);
        // 默认选中的省
        int pCurrent = indexOfProvince(provinceText.getText().toString());
        if(pCurrent != -1)
        	provinceWheel.setCurrentItem(pCurrent);
        updateCityWheel();
        updateDistrictWheel();
    }
    
    private void addWheelListeners() {
        // The a override below tells the three wheels apart by comparing references against these
        // fields.
        provinceWheel.a(this);
        cityWheel.a(this);
        districtWheel.a(this);
    }
    
    /**
     * Used at setup only: unlike onProvinceChanged, it keeps the city named in cityText when that
     * city belongs to selectedProvince.
     */
    private void updateCityWheel() {
        int pCurrent = provinceWheel.getCurrentItem();
        selectedProvince = provinces[pCurrent];
        String[] cities = provinceToCities.get(selectedProvince);
        // A province with no city list gets one empty entry, so the wheel still has an item.
        if (cities == null) {
            cities = new String[] { "" };
        }
        cityWheel.setViewAdapter(new c<String>(context, cities));
        // Example: cityText "B" at index 2 of this province's cities gives 2; a name not in the
        // list gives 0.
        int current = indexOfCity(cityText.getText().toString())!= -1? indexOfCity(cityText.getText().toString()):0;
        cityWheel.setCurrentItem(current);
        updateDistrictWheel();
    }
    
    /**
     * Same pattern one level down: picks the district matching districtText, else index 0;
     * selectedZipcode is left as it is here.
     */
    private void updateDistrictWheel(){
    	int pCurrent = cityWheel.getCurrentItem();
        selectedCity = provinceToCities.get(selectedProvince)[pCurrent];
        String[] areas = cityToDistricts.get(selectedCity);
        if (areas == null) {
        	areas = new String[] { "" };
    	}
        districtWheel.setViewAdapter(new c<String>(context, areas));
        int index = indexOfDistrict(districtText.getText().toString());
        if(index!=-1){
        	districtWheel.setCurrentItem(index);
        	selectedDistrict = areas[index];
        }else{
        	districtWheel.setCurrentItem(0);
        	selectedDistrict = areas[0];
        }
    }
    /**
     * 城市改变触发
     */
    private void onCityChanged(){
    	// Unlike updateDistrictWheel, this ignores districtText and always resets to the first
    	// district. It then writes the selection back and restores the grey hint in tipText.
    	int pCurrent = cityWheel.getCurrentItem();
        selectedCity = provinceToCities.get(selectedProvince)[pCurrent];
        String[] areas = cityToDistricts.get(selectedCity);
        if (areas == null) {
        	areas = new String[] { "" };
    	}
        districtWheel.setViewAdapter(new c<String>(context, areas));
        if(provinceWheel.getCurrentItem()==1){
        	districtWheel.setCurrentItem(0);
        	selectedDistrict = areas[0];
        }
        else{
        	districtWheel.setCurrentItem(0);
        	selectedDistrict = areas[0];
        }
        refreshTexts();
        if(tipText!=null){
        	tipText.setText("请选择小区,大厦等");
        	tipText.setTextColor(Color.parseColor("#999999"));
        }
    }
    /**
     * 省份改变触发
     */
    private void onProvinceChanged() {
        // The city wheel is set to 0 before onCityChanged reads that index, so a province change
        // selects the first city and then its first district.
        int pCurrent = provinceWheel.getCurrentItem();
        selectedProvince = provinces[pCurrent];
        String[] cities = provinceToCities.get(selectedProvince);
        if (cities == null) {
            cities = new String[] { "" };
        }
        cityWheel.setViewAdapter(new c<String>(context, cities));
        cityWheel.setCurrentItem(0);
        onCityChanged();
    }
    /**
     * Called after each wheel change and on confirm.
     */
    private void refreshTexts() {
        provinceText.setText(selectedProvince);
        cityText.setText(selectedCity);
        districtText.setText(selectedDistrict);
    }
    /**
     * Exact equals match in XML order; -1 when the name is absent.
     */
    public int indexOfProvince(String province) {
        for(int i = 0;i < provinces.length ; i++) {
            if(provinces[i].equals(province)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Parses province_data.xml from assets with SAX through XmlParserHandler, then flattens the
     * model tree into provinces and the three maps. Any failure in parsing or reading is only
     * printed, which leaves provinceList null.
     */
    public void loadAddressData(){
    	AssetManager asset = context.getAssets();
        InputStream input = null;
        List<ProvinceModel> provinceList = null;
		try {
			input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			provinceList = handler.getDataList();
		}catch(Throwable ex){
			ex.printStackTrace();
		}
		// * 初始化默认选中的省、市、区
        if (provinceList != null && !provinceList.isEmpty()) {
            selectedProvince = provinceList.get(0).getName();
            List<CityModel> cityList = provinceList.get(0).getCityList();
            if (cityList != null && !cityList.isEmpty()) {
                selectedCity = cityList.get(0).getName();
                List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                selectedDistrict = districtList.get(0).getName();
                selectedZipcode = districtList.get(0).getZipcode();
            }
        }
        
        // provinces keeps XML order, so wheel index i shows provinces[i].
        provinces = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
	         // 遍历所有省的数据
	        provinces[i] = provinceList.get(i).getName();
	        List<CityModel> cityList = provinceList.get(i).getCityList();
	        String[] cityNames = new String[cityList.size()];
	         for (int j = 0; j < cityList.size(); j++) {
		         // 遍历省下面的所有市的数据
		        cityNames[j] = cityList.get(j).getName();
		        List<DistrictModel> districtList = cityList.get(j).getDistrictList();
		        String[] distrinctNameArray = new String[districtList.size()];
		        DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
		        for (int k = 0; k < districtList.size(); k++) {
		            // 遍历市下面所有区/县的数据
		            DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
		            // City and district names are map keys too, so a name repeated under another
		            // parent keeps only the last entry loaded.
		            districtToZipcode.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
		            // 区/县对应的邮编，保存到districtToZipcode
		            distrinctArray[k] = districtModel;
		            distrinctNameArray[k] = districtModel.getName();
		        }
		        // 市-区/县的数据，保存到cityToDistricts
		        cityToDistricts.put(cityNames[j], distrinctNameArray);
	        }
	         // 省-市的数据，保存到provinceToCities
	        provinceToCities.put(provinceList.get(i).getName(), cityNames);
        }
    }

	@Override
	public void a(WheelView wheel, int oldValue, int newValue) {
		// Dispatches on which wheel was passed; only the district branch uses newValue.
		if (wheel == provinceWheel) {
            onProvinceChanged();
        } else if (wheel == cityWheel) {
            onCityChanged();
        } else if (wheel == districtWheel) {
            // newValue indexes the current city's district names, e.g. 3 picks the fourth district
            // of selectedCity; the zipcode is then looked up by that name.
            selectedDistrict = cityToDistricts.get(selectedCity)[newValue];
            selectedZipcode = districtToZipcode.get(selectedDistrict);
            if(tipText!=null){
            	tipText.setText("请选择小区,大厦等");
            	tipText.setTextColor(Color.parseColor("#999999"));
            }
            refreshTexts();
        }
	}
	
	/**
	 * Null until setOnAddressSelectedListener is called.
	 */
	AddressSelectListener listener;
	public void setOnAddressSelectedListener(AddressSelectListener listener){
		this.listener = listener;
	}
	/**
	 * 获取城市的角标
	 * @param city
	 * @return
	 */
	public int indexOfCity(String city) {
		// Searches only the cities of selectedProvince, so that field must be set first;
		// updateCityWheel sets it just before calling.
		String[] cities =   provinceToCities.get(selectedProvince);
        for(int i = 0;i < cities.length ; i++) {
            if(cities[i].equals(city)) {
                return i;
            }
        }
        return -1;
    }
	/**
	 * 获取区的角标
	 * @param city
	 * @return
	 */
	public int indexOfDistrict(String city) {
		// Searches the districts of selectedCity; the parameter is matched against district names.
		String[] districts = cityToDistricts.get(selectedCity);
        for(int i = 0;i < districts.length ; i++) {
            if(districts[i].equals(city)) {
                return i;
            }
        }
        return -1;
    }
}
