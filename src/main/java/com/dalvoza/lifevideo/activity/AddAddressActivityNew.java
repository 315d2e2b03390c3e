/*
 * Runs one screen that creates a shipping address, edits it, deletes it or makes it the default,
 * and talks to the server through ApiClient. The "address" intent extra picks the mode: null means
 * create (addAddress), otherwise edit (updateAddress), and whether the delete and set-default
 * controls show depends on that extra and on ShoppingCart's current address id. Every text change
 * is filtered through stripInvalidChars and sets modified, which handleBackPress reads to decide
 * whether leaving needs a confirmation. AddressPickerPopup writes province, city and district
 * straight into their TextViews, and the save handler reads them back from there. initData
 * attaches listeners to views that initTitleBar binds, so initViews must run before initData.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.AddressCart;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.AddressPickerPopup;
import com.dalvoza.lifevideo.view.AddressSelectListener;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * Each server request here shows loadingDialog2 first, and each of its callbacks, onTokenRemove
 * included, dismisses it.
 */
public class AddAddressActivityNew extends BaseActivity {

	private ImageView ivBack;

	private LinearLayout llDelAddr;
	private View viDelAddr;
	TextView tvAddress,tvProvince,tvCity,tvDistrict;
	EditText etConsignee, etConsigneeMobile,etAddressDetail;
	TextView headerMore;
	ImageView ivConsignee,ivConsigneeMobile,ivNumber;
	private TextView tvSetDefault;

	/**
	 * One shared loading dialog for the set-default, save and delete requests.
	 */
	LoadingDialog loadingDialog2;
	/**
	 * The address passed in by the caller; null puts the screen in create mode, and every handler
	 * that reads its id is reachable only when it is non-null.
	 */
	AddressCart address;
	/**
	 * Read from the "select" extra; in create mode only, a true value makes a successful save hand
	 * the new address back through setResult.
	 */
	boolean selectMode;
	/**
	 * Set by any text change in the three fields or by picking a region; while false, back leaves
	 * without asking.
	 */
	boolean modified;
	
	// matches anything other than letters, digits, CJK characters, punctuation and whitespace
	private final String filterRegex = "[^A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+";
	/**
	 * Compiled once so that each keystroke only runs a matcher.
	 */
	private Pattern filterPattern = Pattern.compile(filterRegex);
	private TextView tvPcd;

	/**
	 * Removes every run the pattern matches and keeps the rest in order; for example "a$b" gives
	 * "ab", because '$' is a currency symbol rather than punctuation.
	 */
	public String stripInvalidChars(String in) {
		return filterPattern.matcher(in).replaceAll("").toString();
	}

	@Override
	public void initViews() {
		// The layout has its own header, so the shared title bar from the base class is hidden.
		setContentLayout(R.layout.activity_add_address_new);
		titleBar.setVisibility(View.GONE);
		initTitleBar();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {
		// All four region views do the same thing: they close the keyboard for all three inputs so
		// it cannot cover the popup, then open the picker.
		tvAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(etConsignee);
				hideKeyboard(etConsigneeMobile);
				hideKeyboard(etAddressDetail);
				showAddressPicker();
			}
		});
		
		tvProvince.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tvProvince.setTextColor(Color.parseColor("#666666"));
				hideKeyboard(etConsignee);
				hideKeyboard(etConsigneeMobile);
				hideKeyboard(etAddressDetail);
				showAddressPicker();
			}
		});
		tvCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tvProvince.setTextColor(Color.parseColor("#666666"));
				hideKeyboard(etConsignee);
				hideKeyboard(etConsigneeMobile);
				hideKeyboard(etAddressDetail);
				showAddressPicker();
			}
		});
		tvDistrict.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tvProvince.setTextColor(Color.parseColor("#666666"));
				hideKeyboard(etConsignee);
				hideKeyboard(etConsigneeMobile);
				hideKeyboard(etAddressDetail);
				showAddressPicker();
			}
		});
	}

	/**
	 * Binds the views, reads the intent extras, fills the form for the chosen mode and attaches
	 * most listeners; initData depends on the views bound here.
	 */
	public void initTitleBar() {
		loadingDialog2 = new LoadingDialog(this, "");
		tvProvince = (TextView) findViewById(R.id.id_province);
		tvCity = (TextView) findViewById(R.id.id_city);
		tvDistrict = (TextView) findViewById(R.id.id_district);
		etConsignee = (EditText) findViewById(R.id.et_consignee);
		titleText = (TextView) findViewById(R.id.tv_header);
		etConsigneeMobile = (EditText) findViewById(R.id.et_consignee_mobile);
		ivConsigneeMobile = (ImageView) findViewById(R.id.iv_consignee_mobile);
		headerMore = (TextView) findViewById(R.id.iv_header_more1);
		selectMode = getIntent().getBooleanExtra("select", false);
		// Each pencil icon gets the same treatment: show all icons again, hide its own, make its
		// field focusable, put the cursor at the end and open the soft keyboard.
		ivConsigneeMobile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showEditIcons();
				ivConsigneeMobile.setVisibility(View.GONE);
				etConsigneeMobile.setFocusable(true);
				etConsigneeMobile.setFocusableInTouchMode(true);
				etConsigneeMobile.requestFocus();
				etConsigneeMobile.setSelection(etConsigneeMobile.getText().length());   
				((InputMethodManager) etConsigneeMobile.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(etConsigneeMobile , 0);
			}
		});
		ivConsignee = (ImageView) findViewById(R.id.iv_consignee);
		ivConsignee.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showEditIcons();
				ivConsignee.setVisibility(View.GONE);
				etConsignee.setFocusable(true);
				etConsignee.setFocusableInTouchMode(true);
				etConsignee.requestFocus();
				etConsignee.setSelection(etConsignee.getText().length());   
				((InputMethodManager) etConsignee.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(etConsignee , 0);
			}
		});
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvPcd = (TextView) findViewById(R.id.tv_pcd);
		tvSetDefault = (TextView) findViewById(R.id.tv_set_default);
		ivConsignee = (ImageView) findViewById(R.id.iv_consignee);
		ivNumber = (ImageView) findViewById(R.id.iv_number);
		ivNumber.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showEditIcons();
				ivNumber.setVisibility(View.GONE);
				etAddressDetail.setFocusable(true);
				etAddressDetail.setFocusableInTouchMode(true);
				etAddressDetail.requestFocus();
				etAddressDetail.setSelection(etAddressDetail.getText().length());   
				((InputMethodManager) etAddressDetail.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(etAddressDetail , 0);
			}
		});
		ivBack = (ImageView) findViewById(R.id.img_back);
		
		headerMore.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBackPress();
			}
		});
		// This field is bound only after the ivNumber click listener above refers to it, which
		// works because that listener reads it only when tapped.
		etAddressDetail = (EditText) findViewById(R.id.tv_number);
		// Drops characters the filter rejects as they are typed. setText fires this callback
		// again, but the second pass finds no length change and stops; for example "12$" becomes
		// "12", and the repeat call sees 2 == 2.
		etAddressDetail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				modified = true;
				if(!TextUtils.isEmpty(s.toString())){
					int len = s.length();
					String str = s.toString();
					str = stripInvalidChars(str);
					if(len != str.length()){
						etAddressDetail.setText(str);
						// Rewriting the text moves the cursor, so it is placed at the end again.
						etAddressDetail.setSelection(etAddressDetail.getText().length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		llDelAddr =  (LinearLayout) findViewById(R.id.ll_del_addr);
		viDelAddr = findViewById(R.id.vi_del_addr);
		// The address is passed as a Serializable extra; when it is absent the screen starts empty
		// in create mode.
		address = (AddressCart) getIntent().getSerializableExtra("address");
		if(address!=null&&address.getIsdefault()==0){//默认地址
			tvSetDefault.setVisibility(View.GONE);
			llDelAddr.setVisibility(View.GONE);
			viDelAddr.setVisibility(View.GONE);
			etConsignee.setText(address.getUsername());
			etConsigneeMobile.setText(address.getPhonenumber());
			tvAddress.setText(address.getAddressprovince()+address.getAddresscity()+address.getAddressarea());
			tvProvince.setText(address.getAddressprovince());
			tvCity.setText(address.getAddresscity());
			tvDistrict.setText(address.getAddressarea());
			etAddressDetail.setText(address.getAddressdetail());
		}else if(address==null){//new address
			titleText.setText("新增地址");
			tvSetDefault.setVisibility(View.GONE);
			llDelAddr.setVisibility(View.GONE);
			viDelAddr.setVisibility(View.GONE);
		}else{//edit address
			// Delete is offered only when the cart has no chosen address id or a different one, so
			// the address the cart currently uses cannot be deleted from this screen.
			if(TextUtils.isEmpty(ShoppingCart.getInstance().getAddressid())||!ShoppingCart.getInstance().getAddressid().equals(address.getAddressid())){
				llDelAddr.setVisibility(View.VISIBLE);
				viDelAddr.setVisibility(View.VISIBLE);
			}else{
				llDelAddr.setVisibility(View.GONE);
				viDelAddr.setVisibility(View.GONE);
			}
			// Set default shows only in this edit branch, so its handler always has a non-null
			// address.
			tvSetDefault.setVisibility(View.VISIBLE);
			etConsignee.setText(address.getUsername());
			etConsigneeMobile.setText(address.getPhonenumber());
			tvAddress.setText(address.getAddressprovince()+address.getAddresscity()+address.getAddressarea());
			tvProvince.setText(address.getAddressprovince());
			tvCity.setText(address.getAddresscity());
			tvDistrict.setText(address.getAddressarea());
			etAddressDetail.setText(address.getAddressdetail());
		}
		
	
		
		// Returning false lets the EditText still handle the touch itself, such as placing the
		// cursor and focusing.
		etConsignee.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					showEditIcons();
					ivConsignee.setVisibility(View.GONE);
					etConsignee.setFocusable(true);
					etConsignee.setFocusableInTouchMode(true);
					etConsignee.requestFocus();
					return false;
			}
		});
		TimeUtils.setupHintSwapOnFocus(etConsignee);
		TimeUtils.setupHintSwapOnFocus(etConsigneeMobile);
		TimeUtils.setupHintSwapOnFocus(etAddressDetail);
		etConsigneeMobile.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					showEditIcons();
					ivConsigneeMobile.setVisibility(View.GONE);
					etConsigneeMobile.setFocusable(true);
					etConsigneeMobile.setFocusableInTouchMode(true);
					etConsigneeMobile.requestFocus();
					return false;
			}
		});
		etAddressDetail.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					showEditIcons();
					ivNumber.setVisibility(View.GONE);
					etAddressDetail.setFocusable(true);
					etAddressDetail.setFocusableInTouchMode(true);
					etAddressDetail.requestFocus();
					return false;
			}
		});
		
		// Sends just the address id; on success the screen closes, and on failure it stays open so
		// the user can try again.
		tvSetDefault.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JSONObject json = new JSONObject();
				try {
					json.put("addressid", address.getAddressid());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				loadingDialog2.show();
				ApiClient.getInstance().getDefaultAddress(json.toString() , new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						loadingDialog2.dismiss();
						Toast.makeText(AddAddressActivityNew.this, "服务器错误,保存失败!!!!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						loadingDialog2.dismiss();
						// ResponseUtils.isSuccess decides from the response body alone; a reply
						// that arrives but is not a success only shows a retry toast.
						if (ResponseUtils.isSuccess(info.result)) {
							Toast.makeText(AddAddressActivityNew.this, "设置成功", Toast.LENGTH_SHORT).show();
							AddAddressActivityNew.this.finish();
						} else {
							Toast.makeText(AddAddressActivityNew.this, "设置失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onTokenRemove() {
						loadingDialog2.dismiss();
					}
				});
				
			}
		});
		
		// Save checks the fields in a fixed order (consignee, mobile, region, detail), and the
		// first empty one sets msg. A request that is actually sent returns early, so the toast at
		// the end shows only validation messages.
		headerMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//保存地址
				String msg;
				if(address==null){//保存地址
					String consignee = etConsignee.getText().toString();
					String consigneeMobile = etConsigneeMobile.getText().toString();
					if(TextUtils.isEmpty(consignee)){
						msg = "请填写收货人";
					}else{
						if(TextUtils.isEmpty(consigneeMobile)){
							msg = "请填写手机号";
						}else{
							// Only the combined region text is checked; the province, city and
							// district values sent below come from their own TextViews, which the
							// picker fills together.
							if(TextUtils.isEmpty(tvAddress.getText().toString())){
								msg = "请选择地址";
							}else{
								if(TextUtils.isEmpty(etAddressDetail.getText().toString())){
									msg = "请填写详细地址";
								}else{
									// A JSONException cannot occur for these string puts, so the
									// body always has all six keys.
									JSONObject json = new JSONObject();
									try {
										json.put("username", etConsignee.getText().toString());
										json.put("phonenumber", etConsigneeMobile.getText().toString());
										json.put("addressprovince", tvProvince.getText().toString());
										json.put("addresscity",tvCity.getText().toString());
										json.put("addressarea", tvDistrict.getText().toString());
										json.put("addressdetail", etAddressDetail.getText().toString());
									} catch (JSONException e) {
										e.printStackTrace();
									}
									loadingDialog2.show();
									ApiClient.getInstance().addAddress(json.toString() , new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException arg0, String arg1) {
										loadingDialog2.dismiss();
										Toast.makeText(AddAddressActivityNew.this, "服务器错误,保存失败!!!!", Toast.LENGTH_SHORT).show();
									}
	
	
									@Override
									public void onSuccess(ResponseInfo<String> info) {
										String result = info.result;
										loadingDialog2.dismiss();
										if (ResponseUtils.isSuccess(info.result)) {
											Toast.makeText(AddAddressActivityNew.this, "保存成功", Toast.LENGTH_SHORT).show();
											// A response that isn't valid JSON leaves response null
											// here, and the optJSONObject call below then throws.
											JSONObject response = null;
											try {
												response = new JSONObject(result);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// The returned AddressCart uses the current form
											// values plus the id the server put under
											// result.addressid.
											AddressCart addr = new AddressCart();
											String id = response.optJSONObject(
													"result").optString("addressid");
											addr.setUsername(etConsignee.getText()
													.toString());
											addr.setPhonenumber(etConsigneeMobile
													.getText().toString());
											addr.setAddressprovince(tvProvince
													.getText().toString());
											addr.setAddressid(id);
											addr.setAddresscity(tvCity.getText()
													.toString());
											addr.setAddressarea(tvDistrict
													.getText().toString());
											addr.setAddressdetail(etAddressDetail
														.getText().toString());
											// Outside select mode the new address is not returned,
											// and the caller only sees the screen close.
											if(selectMode){
												Intent backIntent = new Intent();
												backIntent.putExtra("address",addr);
												setResult(0, backIntent);
											}
											AddAddressActivityNew.this.finish();
										} else {
											Toast.makeText(AddAddressActivityNew.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
										}
									}
									@Override
									public void onTokenRemove() {
										loadingDialog2.dismiss();
									}
								});
									// Skips the toast at the end of the handler, since msg was
									// never set on this path.
									return;
								}
							}
						}
					}
				}else{//修改地址
					String consignee = etConsignee.getText().toString();
					String consigneeMobile = etConsigneeMobile.getText().toString();
					if(TextUtils.isEmpty(consignee)){
						msg = "请填写收货人";
					}else{
						if(TextUtils.isEmpty(consigneeMobile)){
							msg = "请填写手机号";
						}else{
							if(TextUtils.isEmpty(tvAddress.getText().toString())){
								msg = "请选择地址";
							}else{
								if(TextUtils.isEmpty(etAddressDetail.getText().toString())){
									msg = "请填写详细地址";
								}else{
									JSONObject json = new JSONObject();
									try {
										json.put("username", etConsignee.getText().toString());
										json.put("phonenumber", etConsigneeMobile.getText().toString());
										json.put("addressprovince", tvProvince.getText().toString());
										json.put("addresscity",tvCity.getText().toString());
										json.put("addressarea", tvDistrict.getText().toString());
										json.put("addressdetail", etAddressDetail.getText().toString());
										// The same body as create, plus the existing id so the
										// server knows which record to update.
										json.put("addressid", address.getAddressid());
									} catch (JSONException e) {
										e.printStackTrace();
									}
									loadingDialog2.show();
									ApiClient.getInstance().updateAddress(json.toString() , new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException arg0, String arg1) {
										loadingDialog2.dismiss();
										Toast.makeText(AddAddressActivityNew.this, "服务器错误,保存失败!!!!", Toast.LENGTH_SHORT).show();
									}
	
	
									@Override
									public void onSuccess(ResponseInfo<String> info) {
										String result = info.result;
										loadingDialog2.dismiss();
										if (ResponseUtils.isSuccess(info.result)) {
											Toast.makeText(AddAddressActivityNew.this, "保存成功", Toast.LENGTH_SHORT).show();
											JSONObject response = null;
											try {
												response = new JSONObject(result);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											AddressCart addr = new AddressCart();
											// Both lookups are null-guarded, so a missing or
											// unparseable result object gives an empty id instead
											// of an exception.
											JSONObject res = response == null ? null : response.optJSONObject("result");
											String id = res == null ? "" : res.optString("addressid");
											addr.setUsername(etConsignee.getText()
													.toString());
											addr.setPhonenumber(etConsigneeMobile
													.getText().toString());
											addr.setAddressprovince(tvProvince
													.getText().toString());
											// The returned object keeps the id of the address that
											// was passed in.
											addr.setAddressid(address.getAddressid());
											addr.setAddresscity(tvCity.getText()
													.toString());
											addr.setAddressarea(tvDistrict
													.getText().toString());
											addr.setAddressdetail(etAddressDetail
														.getText().toString());
											
											// Unlike create, edit always returns the updated
											// address with result code 0, whatever selectMode is,
											// and also posts it on the default EventBus for any
											// subscriber.
											Intent backIntent = new Intent();
											backIntent.putExtra("address",addr);
											AddAddressActivityNew.this.setResult(0, backIntent);
											AddAddressActivityNew.this.finish();
											EventBus.getDefault().post(addr);
										} else {
											Toast.makeText(AddAddressActivityNew.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
										}
									}
	
									@Override
									public void onTokenRemove() {
										loadingDialog2.dismiss();
									}
								});
									return;
								}
							}
						}
					}
				}
				// Reached only when a check above failed, so msg is always set here.
				ColorToast.showLong(msg);
			}
		});
		// Delete asks for confirmation first; the dialog is dismissed before the request and its
		// loading dialog start. The delete row shows only in the edit branch, so address is
		// non-null.
		llDelAddr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFactory.showConfirmDialog(AddAddressActivityNew.this,"是否删除地址",true,"是","否",new DialogActionListener() {
					
					@Override
					public void onDialogAction(Dialog dialog) {
						dialog.dismiss();
				JSONObject json = new JSONObject();
				try {
					json.put("addressid", address.getAddressid());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				loadingDialog2.show();
				ApiClient.getInstance().deleteAddress(json.toString() , new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						loadingDialog2.dismiss();
						Toast.makeText(AddAddressActivityNew.this, "服务器错误,删除失败!!!!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						loadingDialog2.dismiss();
						if (ResponseUtils.isSuccess(info.result)) {
							Toast.makeText(AddAddressActivityNew.this, "删除成功", Toast.LENGTH_SHORT).show();
							AddAddressActivityNew.this.finish();
						} else {
							Toast.makeText(AddAddressActivityNew.this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onTokenRemove() {
						loadingDialog2.dismiss();
					}
				});
					}
				});

			}
		});
		etConsigneeMobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				modified = true;
				if(!TextUtils.isEmpty(s.toString())){
					int len = s.length();
					String str = s.toString();
					str = stripInvalidChars(str);
					if(len != str.length()){
						etConsigneeMobile.setText(str);
						etConsigneeMobile.setSelection(etConsigneeMobile.getText().length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etConsignee.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				modified = true;
				if(!TextUtils.isEmpty(s.toString())){
					int len = s.length();
					String str = s.toString();
					str = stripInvalidChars(str);
					if(len != str.length()){
						etConsignee.setText(str);
						etConsignee.setSelection(etConsignee.getText().length());
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The popup gets the three region TextViews and fills them itself; this method adds only the
	 * dismiss and selection handlers. Window alpha is set to 1 both when opening and on dismiss,
	 * so the screen is never left dimmed.
	 */
	void showAddressPicker(){
		final AddressPickerPopup p = new AddressPickerPopup(this,tvProvince,tvCity,tvDistrict,true,null);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha= 1f;
		getWindow().setAttributes(params);
		p.showAtLocation((View) this.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		p.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha= 1f;
                getWindow().setAttributes(params);
                // Colour for all three region views is reset on dismiss, whether or not a region
                // was chosen.
                tvCity.setTextColor(Color.parseColor("#666666"));
    			tvProvince.setTextColor(Color.parseColor("#666666"));
    			tvDistrict.setTextColor(Color.parseColor("#666666"));
			}
		});
		p.setOnAddressSelectedListener(new AddressSelectListener() {

			@Override
			public void onAddressSelected(String address) {
				p.dismiss();
				// The popup passes back a combined string for the address line, and choosing a
				// region counts as an edit.
				tvAddress.setText(address);
				modified = true;
			}
		});
	}
	
	/**
	 * The back arrow and the hardware back key both come here: with no changes the screen closes
	 * at once, otherwise it closes only if the user confirms the dialog.
	 */
	public void handleBackPress() {
		if(!modified){
			finish();
			return;
		}
		DialogFactory.showConfirmDialog(this, "是否放弃编辑？", true, "确定", "取消", new DialogActionListener() {
			
			@Override
			public void onDialogAction(Dialog dialog) {
				finish();
			}
		});
	}
	
	/**
	 * Makes every pencil icon visible again; each caller then hides only the icon of the field it
	 * focuses, so at most one icon is hidden at a time.
	 */
	public void showEditIcons() {
		ivNumber.setVisibility(View.VISIBLE);
		ivConsigneeMobile.setVisibility(View.VISIBLE);
		ivConsignee.setBackgroundResource(R.drawable.icon_bianji);
		ivConsignee.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acting only when repeat count is zero stops a held back key from opening the confirm
		// dialog again and again; returning true keeps the default back handling from finishing
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
