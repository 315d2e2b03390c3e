package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.AddressAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.AddressCart;
import com.dalvoza.lifevideo.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the user's addresses; in select mode a tap returns the chosen address, otherwise it opens
 * it for editing.
 */
public class ChoseAddressActivity extends BaseActivity implements View.OnClickListener {
	ListView listView;
	List<AddressCart> addressList;
	AddressAdapter addressAdapter;
	LoadingDialog addressLoadingDialog;
	LinearLayout emptyLayout;
	boolean selectMode = false;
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
		// Passed to the adapter so it can mark the address currently chosen.
		selectedAddressId = getIntent().getStringExtra("selectaddressid");

		if(selectMode){
			titleText.setText("选择地址");
		}else{
			titleText.setText("地址管理");
		}
		initList();
	}
	private void initList() {
		addressList = new ArrayList<AddressCart>();
		listView.setOnItemClickListener(new ChoseAddressActivity$2(this));
	}
	@Override
	public void initListeners() {
	}
	@Override
	public void initData() {
		addButton.setOnClickListener(this);
	}
	/**
	 * Despite its name, this loads the address list from the server.
	 */
	public void initTitleBar() {
		JSONObject data = new JSONObject();
		addressLoadingDialog.show();
		ApiClient.getInstance().getAddressList(data.toString(), new ChoseAddressActivity$1(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads on every resume, so an address added or edited elsewhere shows up on
		// return.
		initTitleBar();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_add_addr:
				Intent intent = new Intent(ChoseAddressActivity.this, AddAddressActivityNew.class);
				intent.putExtra("select", selectMode);
				// The list is refreshed by onResume on return, so no result is read here.
				startActivityForResult(intent, 0);
				break;
			default:
				break;
		}
	}
}
