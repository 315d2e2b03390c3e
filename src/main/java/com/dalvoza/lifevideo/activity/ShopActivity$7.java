package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopActivity$7 extends RequestCallBack<String> {
	final ShopActivity activity;
	final List list;
	private JSONObject resultJson;

	ShopActivity$7(ShopActivity shopActivity, List list) {
		super();
		this.activity = shopActivity;
		this.list = list;
	}

	public void onFailure(HttpException httpException, String str) {
		ColorToast.showLong("生成订单失败，请检查网络连接或稍后再试");
		this.activity.loadingDialog.dismiss();
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		this.activity.loadingDialog.dismiss();
		String str = responseInfo.result;
		try {
			this.resultJson = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
			ColorToast.showLong("生成订单失败，请检查网络连接或稍后再试");
			return;
		}
		String succ = this.resultJson.optString("succ");
		String msg = this.resultJson.optString("msg");
		String str2 = "code";
		JSONObject resobj = this.resultJson.optJSONObject("result");
		// The order is handled only when succ is "0"; the result code then picks the branch: 1 ok,
		// 102 removed, 103 stock, 104 price, 105 price and reduction, 106 no reduction, 107 limit.
		if ("0".equals(succ)) {
			String code = resobj.optString(str2);
			JSONArray jsonArray;
			if ("1".equals(code)) {
				String asorderid = resobj.optString("orderid");
				int avaiIntegral = resobj.optInt("avaiintegral");
				int avaiaccount = resobj.optInt("avaiaccount");
				int total = resobj.optInt("total");
				int money = resobj.optInt("money");
				Intent intent = new Intent(this.activity, GoodsPayActivity.class);
				intent.putExtra("price", total);
				intent.putExtra("asorderid", asorderid);
				intent.putExtra("avaiIntegral", avaiIntegral);
				intent.putExtra("avaiaccount", avaiaccount);
				intent.putExtra("money", money);
				this.activity.startActivity(intent);
				this.activity.finish();
				// Cart clearing is delayed so the payment screen starts before cart events fire;
				// the activity has already called finish by then.
				Handler handler = new Handler();
				handler.postDelayed(new ShopActivity$7$1(this), 500);
			} else if ("102".equals(code)) {
				// 已下架的商品置为无效
				try {
					jsonArray = resobj.optJSONArray("shelvesgoods");
					for (int i = 0; i < jsonArray.length(); i++) {
						// A product that is off the shelf is marked low with quantity 0, which
						// blocks the next submit until it is deleted.
						String pid = (String) jsonArray.get(i);
						for (Shopping shopping : this.activity.cartProducts) {
							if (shopping.getPid().equals(pid)) {
								shopping.setIslow(true);
								shopping.setNum(0);
							}
						}
					}
					this.activity.adapter.notifyDataSetChanged();
					this.activity.initTitleBar();
				} catch (Exception unused) {
				}
				EventBus.getDefault().post(new Shopping());
				ColorToast.showLong(msg);
				this.activity.setTitleText(msg);
				this.activity.priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
			} else if ("103".equals(code)) {
				// 按返回的可售数量更新商品
				try {
					jsonArray = resobj.optJSONArray("exportsalelist");
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						Shopping shopping = gson.fromJson(jsonArray.getString(i), Shopping.class);
						for (Shopping shopping2 : this.activity.cartProducts) {
							if (shopping2.getPid().equals(shopping.getPid())) {
								// A returned count of 0 means the item is sold out; otherwise the
								// available count is stored, and quantity is set only for items
								// without a combination.
								if (shopping.getCount() == 0) {
									shopping2.setIslow(true);
									shopping2.setNum(0);
								} else {
									shopping2.setIsmany(true);
									if (StringUtils.isBlank(shopping2.getDefaultcombineid())) {
										shopping2.setNum(shopping.getCount());
									}
									shopping2.setOnlycount(shopping.getCount());
								}
							}
						}
					}
					this.activity.adapter.notifyDataSetChanged();
					this.activity.initTitleBar();
				} catch (Exception unused) {
				}
				EventBus.getDefault().post(new Shopping());
				ColorToast.showLong(msg);
				this.activity.setTitleText(msg);
				this.activity.priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
			} else if ("104".equals(code)) {
				// 更新商品价格
				JSONArray productArray;
				try {
					productArray = resobj.optJSONArray("productlist");
					Gson gson2 = new Gson();
					for (int i2 = 0; i2 < productArray.length(); i2++) {
						Shopping shopping3 = gson2.fromJson(productArray.get(i2).toString(), Shopping.class);
						for (Shopping shopping4 : this.activity.cartProducts) {
							if (shopping4.getPid().equals(shopping3.getPid())) {
								shopping4.setPrice(shopping3.getPrice());
							}
						}
					}
					this.activity.adapter.notifyDataSetChanged();
					this.activity.initTitleBar();
				} catch (Exception unused2) {
				}
				ColorToast.showLong(msg);
				this.activity.setTitleText(msg);
				this.activity.priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
			} else if ("105".equals(code)) {
				// 更新商品价格和优惠价
				try {
					jsonArray = resobj.optJSONArray("productlist");
					Gson gson3 = new Gson();
					for (int i3 = 0; i3 < jsonArray.length(); i3++) {
						Shopping shopping5 = gson3.fromJson(jsonArray.get(i3).toString(), Shopping.class);
						for (Shopping shopping6 : this.activity.cartProducts) {
							if (shopping6.getPid().equals(shopping5.getPid())) {
								shopping6.setPrice(shopping5.getPrice());
								shopping6.setReduceprice(shopping5.getReduceprice());
							}
						}
					}
					this.activity.adapter.notifyDataSetChanged();
					this.activity.initTitleBar();
				} catch (Exception unused3) {
				}
				ColorToast.showLong(msg);
				this.activity.setTitleText(msg);
				this.activity.priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
			} else if ("106".equals(code)) {
				// 取消这些商品的优惠
				try {
					jsonArray = resobj.optJSONArray("noreducelist");
					for (int i4 = 0; i4 < jsonArray.length(); i4++) {
						String string = jsonArray.getString(i4);
						for (Shopping shopping7 : this.activity.cartProducts) {
							if (shopping7.getPid().equals(string)) {
								// Setting reduceflag to 0 makes the next submit send the original
								// price for these pids.
								shopping7.setReduceflag(0);
							}
						}
					}
					this.activity.adapter.notifyDataSetChanged();
					this.activity.initTitleBar();
				} catch (Exception unused4) {
				}
				ColorToast.showLong(msg);
				this.activity.setTitleText(msg);
				this.activity.priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
			} else if ("107".equals(code)) {
				// 按返回的限购数量更新商品
				try {
					jsonArray = resobj.optJSONArray("productlist");
					Gson gson4 = new Gson();
					for (int i5 = 0; i5 < jsonArray.length(); i5++) {
						Shopping shopping8 = gson4.fromJson(jsonArray.get(i5).toString(), Shopping.class);
						for (Shopping shopping9 : this.activity.cartProducts) {
							if (shopping9.getPid().equals(shopping8.getPid())) {
								shopping9.setLimitcount(shopping8.getLimitcount());
								shopping9.setIsmany(false);
								if (StringUtils.isBlank(shopping9.getDefaultcombineid())) {
									shopping9.setNum(shopping8.getLimitcount());
								}
								// An event is posted for every matched item, not once per
								// response.
								EventBus.getDefault().post(new Shopping());
							}
						}
					}
					this.activity.adapter.notifyDataSetChanged();
					this.activity.initTitleBar();
				} catch (Exception unused5) {
				}
				ColorToast.showLong(msg);
				this.activity.setTitleText(msg);
				this.activity.priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
			} else {
				// For an unknown code, the message is shown and no cart data is changed.
				ColorToast.showLong(msg);
				this.activity.setTitleText(msg);
				this.activity.setTitleText(msg);
				return;
			}
		} else {
			this.activity.setTitleText(msg);
		}
		this.activity.setTitleText(msg);
	}

	public void onTokenRemove() {
		this.activity.loadingDialog.dismiss();
		this.activity.finish();
	}
}
