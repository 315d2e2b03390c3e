package com.dalvoza.lifevideo.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.bean.AddressCart;
import com.dalvoza.lifevideo.bean.AddressResult;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ShopActivity$6 extends RequestCallBack<String> {
	final ShopActivity activity;
	private JSONObject resultJson;

	ShopActivity$6(ShopActivity shopActivity) {
		super();
		this.activity = shopActivity;
	}

	public void onFailure(HttpException httpException, String str) {
		ColorToast.showLong("获取地址失败，请检查网络连接或稍后再试");
		this.activity.loadingDialog.dismiss();
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		this.activity.loadingDialog.dismiss();
		String str = responseInfo.result;
		try {
			this.resultJson = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
			ColorToast.showLong("获取地址失败，请检查网络连接或稍后再试");
			return;
		}
		// If parsing fails, the method returns above before reaching this line.
		String succ = this.resultJson.optString("succ");
		String msg = this.resultJson.optString("msg");
		JSONObject resobj = this.resultJson.optJSONObject("result");
		if ("1".equals(resobj.optString("code"))) {
			Gson gson = new Gson();
			this.activity.addressResult = gson.fromJson(resobj.toString(), AddressResult.class);
			if (this.activity.addressResult.getList() == null || this.activity.addressResult.getList().size() == 0) {
				this.activity.userInfoLayout.setVisibility(8);
				this.activity.addAddressLayout.setVisibility(0);
				return;
			}

			this.activity.addAddressLayout.setVisibility(8);
			this.activity.userInfoLayout.setVisibility(0);
			str = ShoppingCart.getInstance().getAddressid();
			for (AddressCart addressCart : this.activity.addressResult.getList()) {
				// With no stored address id, the address with isdefault 0 is chosen; if several
				// match, the last one wins.
				if (TextUtils.isEmpty(str)) {
					//第一次进入时没有选中默认地址
					if (addressCart.getIsdefault() == 0) {
						this.activity.selectedAddress = addressCart;
					}
				} else if (addressCart.getAddressid().equals(str)) {
					this.activity.selectedAddress = addressCart;
				}
			}
			// When the stored id no longer exists in the list, the code falls back to the address
			// with isdefault 0.
			if (!(TextUtils.isEmpty(str) || this.activity.selectedAddress != null)) {
				for (AddressCart addressCart2 : this.activity.addressResult.getList()) {
					if (addressCart2.getIsdefault() == 0) {
						this.activity.selectedAddress = addressCart2;
					}
				}
			}
			// If nothing matches, the header stays blank and addressSelected is left false, so
			// buying prompts for an address.
			if (this.activity.selectedAddress == null) {
				return;
			}
			ShoppingCart.getInstance().setAddressid(this.activity.selectedAddress.getAddressid());
			this.activity.accountNameText.setText(this.activity.selectedAddress.getUsername());
			this.activity.phoneText.setText(this.activity.selectedAddress.getPhonenumber());
			ShopActivity shopActivity = this.activity;
			shopActivity.addressId = shopActivity.selectedAddress.getAddressid();
			TextView textView = this.activity.addressText;
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(this.activity.selectedAddress.getAddressprovince());
			stringBuilder.append(this.activity.selectedAddress.getAddresscity());
			stringBuilder.append(this.activity.selectedAddress.getAddressarea());
			stringBuilder.append(this.activity.selectedAddress.getAddressdetail());
			textView.setText(stringBuilder.toString());
			this.activity.addressSelected = true;
			return;
		}

		ColorToast.showLong(msg);
	}

	/**
	 * When the token is removed, the dialog is dismissed and the screen is closed.
	 */
	public void onTokenRemove() {
		this.activity.loadingDialog.dismiss();
		this.activity.finish();
	}
}
