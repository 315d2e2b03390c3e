/*
 * Shows the user's saved addresses, either for management or, when the "select" extra is true, for
 * picking one to hand back to the caller. Every resume reloads the list from the server through
 * ApiClient while a loading dialog is shown. AddressListCallback parses the reply with Gson,
 * rebuilds the adapter with the preselected address id and switches between the list and the
 * empty-state layout. Tapping an item opens the editor in management mode or returns the chosen
 * AddressCart in select mode. The add button opens the editor for a new address.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.AddressAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.AddressCart;
import com.dalvoza.lifevideo.bean.AddressResult;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoseAddressActivity extends BaseActivity implements View.OnClickListener {
	ListView listView;
	List<AddressCart> addressList;
	AddressAdapter addressAdapter;
	LoadingDialog addressLoadingDialog;
	LinearLayout emptyLayout;
	/**
	 * Read once from the launch intent; it decides both the title and what an item tap does.
	 */
	boolean selectMode = false;
	/**
	 * Passed to the adapter so the address with this id can be marked. It is null when the caller
	 * sends no id.
	 */
	String selectedAddressId;
	private TextView addButton;

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_add_address);

		listView = (ListView) findViewById(R.id.lv_address);
		addressLoadingDialog = new LoadingDialog(this, "");
		emptyLayout = (LinearLayout) findViewById(R.id.ll_noaddress);
		addButton = (TextView) findViewById(R.id.tv_add_addr);
		selectMode = getIntent().getBooleanExtra("select", false);
		selectedAddressId = getIntent().getStringExtra("selectaddressid");

		if(selectMode){
			titleText.setText("选择地址");
		}else{
			titleText.setText("地址管理");
		}
		initList();
	}
	private void initList() {
		// Placeholder until the first server reply replaces the list. The adapter is set only in
		// the callback, so no item can be tapped before then.
		addressList = new ArrayList<AddressCart>();
		listView.setOnItemClickListener(new AddressClickListener(this));
	}
	@Override
	public void initListeners() {
	}
	@Override
	public void initData() {
		addButton.setOnClickListener(this);
	}
	public void initTitleBar() {
		JSONObject data = new JSONObject();
		addressLoadingDialog.show();
		// The request body is an empty JSON object. The reply arrives on AddressListCallback,
		// which also dismisses the dialog shown here.
		ApiClient.getInstance().getAddressList(data.toString(), new AddressListCallback(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets the list reflect changes made in the address editor once
		// it returns, since onActivityResult does nothing beyond calling super.
		initTitleBar();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_add_addr:
				Intent intent = new Intent(ChoseAddressActivity.this, AddAddressActivityNew.class);
				// Forwards the mode so the editor knows whether this screen is picking an address.
				intent.putExtra("select", selectMode);
				startActivityForResult(intent, 0);
				break;
			default:
				break;
		}
	}

	static class AddressListCallback extends RequestCallBack<String> {
		final ChoseAddressActivity activity;

		AddressListCallback(ChoseAddressActivity choseaddressactivity) {
			super();
			activity = choseaddressactivity;
		}

		@Override
		public void onFailure(HttpException httpexception, String msg) {
			Toast.makeText(activity, "\u670D\u52A1\u5668\u5F00\u5C0F\u5DEE\uFF0C\u8BF7\u91CD\u8BD5", Toast.LENGTH_LONG).show();
			activity.addressLoadingDialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseinfo) {
			activity.addressLoadingDialog.dismiss();
			String result = responseinfo.result;
			// Only a reply that ResponseUtils accepts is parsed. Any other reply leaves the
			// current list on screen, with the dialog already closed.
			if(ResponseUtils.isSuccessful(responseinfo.result))
			{
				JSONObject jsonobject = null;
				try {
					jsonobject = new JSONObject(result);
				}
				catch(JSONException e) {
					e.printStackTrace();
					return;
				}
				jsonobject.optString("succ");
				jsonobject.optString("msg");
				JSONObject resultObject = jsonobject.optJSONObject("result");
				// An inner code of "1" marks a usable list; any other code changes nothing.
				if("1".equals(resultObject.optString("code")))
				{
					Gson gson = new Gson();
					AddressResult addressresult = gson.fromJson(resultObject.toString(), AddressResult.class);
					activity.addressList = addressresult.getList();
					// A fresh adapter is built on each reload instead of the old one being
					// updated.
					activity.addressAdapter = new AddressAdapter(activity, activity.addressList, R.layout.item_me_address_listview, activity.selectedAddressId);
					activity.listView.setAdapter(activity.addressAdapter);
					// Only a list of size zero shows the empty layout. A null list falls into the
					// else branch and shows the list view.
					if(activity.addressList != null && activity.addressList.size() == 0)
					{
						activity.emptyLayout.setVisibility(View.VISIBLE);
						activity.listView.setVisibility(View.GONE);
					} else
					{
						activity.emptyLayout.setVisibility(View.GONE);
						activity.listView.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		@Override
		public void onTokenRemove() {
			activity.addressLoadingDialog.dismiss();
			activity.finish();
		}
	}

	static class AddressClickListener implements AdapterView.OnItemClickListener{
		final ChoseAddressActivity activity;

		AddressClickListener(ChoseAddressActivity choseaddressactivity) {
			super();
			activity = choseaddressactivity;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
			if(!activity.selectMode)
			{
				// Entries with a null username are ignored. Other entries open the editor with the
				// entry passed under "address".
				AddressCart addresscart = (AddressCart)activity.addressList.get(position);
				if(addresscart.getUsername() == null)
				{
					return;
				} else
				{
					Intent intent = new Intent(activity, AddAddressActivityNew.class);
					intent.putExtra("address", addresscart);
					activity.startActivity(intent);
					return;
				}
			} else
			{
				AddressCart selectedAddress = (AddressCart)activity.addressList.get(position);
				Intent resultIntent = new Intent();
				resultIntent.putExtra("address", selectedAddress);
				// Returns result code 0 with the chosen entry under "address", then closes the
				// screen.
				activity.setResult(0, resultIntent);
				activity.finish();
				return;
			}
		}
	}
}
