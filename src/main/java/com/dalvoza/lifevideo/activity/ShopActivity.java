/*
 * Shows the shared ShoppingCart singleton as a list of products and awards, with a header for the
 * delivery address and a footer for the order remark. It submits the cart as one JSON order and
 * reacts to each server result code. initViews finds the views and registers on EventBus;
 * initListeners binds the cart lists to the adapter and starts the address request; initData
 * attaches the click listeners. Results come back through onActivityResult (request codes 0 and
 * 111), the EventBus handlers, and the nested static callback classes, each of which holds a
 * reference to this activity. The ShoppingCart singleton carries the chosen address id and remark
 * between visits.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.CartAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.AddressCart;
import com.dalvoza.lifevideo.bean.AddressResult;
import com.dalvoza.lifevideo.bean.Comlist;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.StringUtils;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout remarkLayout;
	TextView remarkText;
	TextView priceText;
	private TextView buyButton;
	/**
	 * Display width in pixels, read once in initViews and passed to the CartAdapter constructor.
	 */
	private int screenWidth;
	CartAdapter adapter;
	/**
	 * Replaced in initListeners by the cart's own product list; the SaveOrderCallback branches
	 * update the entries of this list in place.
	 */
	List<Shopping> cartProducts = new ArrayList<>();
	private List<Goods> cartAwards = new ArrayList<>();

	private String username, phoneNumber, province, city, area, detailAddress;
	/**
	 * Id of the address shown in the header; it is sent as "addressid" in the order JSON and
	 * passed to the address chooser so the current choice can be marked.
	 */
	String addressId;
	private String remark;
	/**
	 * Gate for the buy button: it is set only once an address has been loaded or picked, and
	 * nothing in this class clears it.
	 */
	boolean addressSelected;

	TextView accountNameText;
	TextView phoneText;
	TextView addressText;
	RelativeLayout userInfoLayout;
	RelativeLayout addAddressLayout;
	AddressResult addressResult;
	/**
	 * Not reset before each address load, so a value from an earlier load stays in place when the
	 * new list has no match.
	 */
	AddressCart selectedAddress;
	private LinearLayout noShopLayout;
	private LinearLayout totalLayout;
	private ListView shoppingList;
	private TextView emptyText;
	private View headerView;
	private View footerView;
	private TextView jifenText;

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_shop);
		// Paired with the unregister in onDestroy; it must happen before any cart or address event
		// is posted, or the onEventMainThread handlers miss it.
		EventBus.getDefault().register(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		priceText = (TextView) findViewById(R.id.price);
		buyButton = (TextView) findViewById(R.id.bt_buy);

		titleText.setText("购物车");

		noShopLayout = (LinearLayout) findViewById(R.id.noShopLinearLayout);
		totalLayout = (LinearLayout) findViewById(R.id.ll_total);
		shoppingList = (ListView) findViewById(R.id.rv_shopping);
		jifenText = (TextView) findViewById(R.id.tv_chuqu_jifen);
		emptyText = (TextView) findViewById(R.id.rl_tv_empty);

		// The header and footer are created here and added before initListeners calls setAdapter,
		// because older Android ListView versions accept headers and footers only before an
		// adapter is set. initListeners and initData also rely on the views found in this method.
		headerView = View.inflate(this, R.layout.item_shopping_header, null);
		footerView = View.inflate(this, R.layout.item_shopping_footer, null);

		userInfoLayout = (RelativeLayout) headerView.findViewById(R.id.shoping_user_information);
		addAddressLayout = (RelativeLayout) headerView.findViewById(R.id.RelativeLayout111);
		accountNameText = (TextView) headerView.findViewById(R.id.accountname);
		phoneText = (TextView) headerView.findViewById(R.id.phonenumber);
		addressText = (TextView) headerView.findViewById(R.id.addresses);
		remarkLayout = (RelativeLayout) footerView.findViewById(R.id.rl_remark);
		remarkText = (TextView) footerView.findViewById(R.id.tv_remark);

		buyButton.setOnClickListener(this);
		shoppingList.addHeaderView(headerView);
		shoppingList.addFooterView(footerView);

		// Restores a remark saved on an earlier visit, so leaving and reopening the cart keeps the
		// typed remark.
		if (!StringUtils.isBlank(ShoppingCart.getInstance().getComment())) {
			remarkText.setText(ShoppingCart.getInstance().getComment());
		}
	}

	@Override
	public void initListeners() {
		cartProducts = ShoppingCart.getInstance().getCartProductlist();
		cartAwards = ShoppingCart.getInstance().getCartAwardlist();
		// The first call creates the adapter; later calls swap the adapter's list fields in place
		// and notify it, so the scroll position and header/footer are kept.
		if (adapter == null) {
			adapter = new CartAdapter(this, cartProducts, cartAwards, screenWidth);
			shoppingList.setAdapter(adapter);
		} else {
			adapter.shoppings = cartProducts;
			adapter.goods = cartAwards;
			adapter.notifyDataSetChanged();
		}
		initTitleBar();
		// getTotalPrice returns a String that is parsed as an int, so a non-numeric or
		// out-of-range total throws NumberFormatException here.
		priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
		loadAddress();
	}

	@Override
	public void initData() {
		addAddressLayout.setOnClickListener(new AddAddressClickListener(this));
		remarkLayout.setOnClickListener(new RemarkClickListener(this));
		userInfoLayout.setOnClickListener(new ChooseAddressClickListener(this));
		emptyText.setOnClickListener(new EmptyCartClickListener(this));
	}

	/**
	 * Decides the empty state from the adapter's lists, not from cartProducts; with no products
	 * and no awards it also drops the saved remark from the cart.
	 */
	public void initTitleBar() {
		if (adapter != null) {
			if (adapter.shoppings.size() == 0 && adapter.goods.size() == 0) {
				ShoppingCart.getInstance().setComment(null);
				noShopLayout.setVisibility(View.VISIBLE);
				shoppingList.setVisibility(View.GONE);
				totalLayout.setVisibility(View.GONE);
			} else {
				noShopLayout.setVisibility(View.GONE);
				shoppingList.setVisibility(View.VISIBLE);
				totalLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void loadAddress() {
		loadingDialog.show();
		// The spinner shown here is dismissed on every path of AddressListCallback: success,
		// failure and token removal.
		ApiClient.getInstance().getAddressList("", new AddressListCallback(this));
	}

	/**
	 * Builds the order JSON from the cart singleton and sends it; the list collects the pids of
	 * products ordered at their reduced price and travels to SaveOrderCallback and then to
	 * ClearCartTask.
	 */
	public void submitOrder() {
		final List list = new ArrayList<>();
		JSONObject jsonorder = new JSONObject();
		JSONArray commodityarray = new JSONArray();
		JSONArray giftarray = new JSONArray();
		try {
			jsonorder.put("addressid", addressId);
			jsonorder.put("comment", remarkText.getText().toString());
			// This list is never filled, so the size check below matches only when the cart has no
			// products and no awards.
			List<Shopping> epidemiclist = new ArrayList<Shopping>();
			for (Shopping good : ShoppingCart.getInstance().getCartProductlist()) {
				if (good.islow()) {
					ColorToast.showLong("请先删除无效商品");
					return;
				}
			}
			// In this case no request is sent: the empty state is shown, and an empty Shopping is
			// posted so other subscribers refresh their cart views.
			if (cartProducts.size() == epidemiclist.size() && cartAwards.size() == 0) {
				//购物车无商品
				cartProducts.clear();
				initTitleBar();
				EventBus.getDefault().post(new Shopping());
				return;
			}
			for (Shopping shopping : ShoppingCart.getInstance().getCartProductlist()) {
				if (shopping.islow()) {
					ColorToast.showLong("请先删除无效商品");
					return;
				}
				JSONObject obj = new JSONObject();
				// count is this product's quantity for its current combination id, while num is
				// the cart-wide total quantity; the same total is repeated in every product
				// object.
				obj.put("count", ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid())); // 该商品单品数量
				obj.put("coupon", 0);
				obj.put("discount", 0);
				obj.put("num", ShoppingCart.getInstance().getTotalNum());
				// The reduced price is sent only when the product is flagged for reduction and not
				// yet purchased. Example: reduceflag 1 and purchasedflag 0 sends reduceprice and
				// records the pid; after a 106 response sets reduceflag to 0, the next submit
				// sends originprice instead.
				if (shopping.getReduceflag() == 1 && shopping.getPurchasedflag() == 0) {
					obj.put("reduceprice", shopping.getReduceprice());
					list.add(shopping.getPid());
				} else {
					obj.put("originprice", shopping.getPrice());
				}
				obj.put("pageno", shopping.getPageno());
				obj.put("pid", shopping.getPid());
				if (!StringUtils.isBlank(shopping.getDefaultcombineid())) {
					obj.put("defaultcombineid", shopping.getDefaultcombineid());
				}
				if (!StringUtils.isBlank(shopping.getDefaultcombinename())) {
					obj.put("defaultcombinename", shopping.getDefaultcombinename());
				}

				// Prefers the first picture of the selected combination. It falls back to the
				// product's own pimg when the item, the combination entry, its picture list or the
				// list's first element is missing.
				obj.put("pimg", shopping.getItem() != null
					&& shopping.getItem().getCombineditem()
					.get(shopping.getDefaultcombineid()) != null
					&& ((Comlist) shopping.getItem().getCombineditem()
					.get(shopping.getDefaultcombineid()))
					.getPic() != null
					&& ((Comlist) shopping.getItem().getCombineditem()
					.get(shopping.getDefaultcombineid()))
					.getPic().size() > 0 ? ((Comlist) shopping
					.getItem().getCombineditem()
					.get(shopping.getDefaultcombineid()))
					.getPic().get(0) : shopping
					.getPimg());
				obj.put("price", shopping.getPrice());
				commodityarray.put(obj);
			}
			// The key is left out entirely when there are no products; awardlist below follows the
			// same rule.
			if (commodityarray.length() > 0) {
				jsonorder.put("productlist", commodityarray);
			}
			for (Goods goods : ShoppingCart.getInstance().getCartAwardlist()) {
				JSONObject obj = new JSONObject();
				obj.put("count", goods.getCount());
				obj.put("playid", goods.getPlayid());
				giftarray.put(obj);
			}
			if (giftarray.length() > 0) {
				jsonorder.put("awardlist", giftarray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadingDialog.show();
		ApiClient.getInstance().saveOrder(jsonorder.toString(), new SaveOrderCallback(this, list));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from both the add-address and choose-address screens, each
		// returning an AddressCart under "address". resultCode is not checked; a screen that
		// returns no Intent leaves everything unchanged.
		if (requestCode == 0 && data != null) {
			addAddressLayout.setVisibility(View.GONE);
			userInfoLayout.setVisibility(View.VISIBLE);
			AddressCart addressCart_temp = (AddressCart) data.getSerializableExtra("address");
			username = addressCart_temp.getUsername();
			phoneNumber = addressCart_temp.getPhonenumber();
			province = addressCart_temp.getAddressprovince();
			addressId = addressCart_temp.getAddressid();
			city = addressCart_temp.getAddresscity();
			area = addressCart_temp.getAddressarea();
			detailAddress = addressCart_temp.getAddressdetail();
			accountNameText.setText(username);
			phoneText.setText(phoneNumber);
			// The four parts are joined with no separator, the same way as in the address callback
			// and the address event handler.
			addressText.setText(province + city + area + detailAddress);
			// Stores the choice in the cart so AddressListCallback reselects this address on the
			// next load instead of falling back to the default.
			ShoppingCart.getInstance().setAddressid(addressCart_temp.getAddressid());
			addressSelected = true;
		}
		// Request code 111 pairs with RemarkClickListener; the remark is stored in the cart so it
		// survives leaving the screen.
		if (requestCode == 111 && data != null) {
			remark = data.getStringExtra("temp_remark");
			remarkText.setText(remark);
			ShoppingCart.getInstance().setComment(remark);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.bt_buy:
				// Without an address, a confirm dialog offers the add-address screen through the
				// same request code 0. With an address but an empty cart, the tap does nothing.
				if (addressSelected) {
					if (ShoppingCart.getInstance().getCartProductlist().size() > 0 || ShoppingCart.getInstance().getCartAwardlist().size() > 0) {
						submitOrder();
					}
				} else {
					DialogFactory.showConfirmDialog(this, "请编辑收货地址", true, "确定", "取消", new AddAddressDialogAction(this));
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// 购物车数量变化时刷新列表和总价
	public void onEventMainThread(ShopActivity shopping) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
		initTitleBar();
	}

	// 只刷新当前选中的收货地址
	public void onEventMainThread(AddressCart addressCart) {
		// Only an edit to the address currently stored in the cart is applied; edits to other
		// addresses are ignored.
		if (addressCart.getAddressid().equals(ShoppingCart.getInstance().getAddressid())) {
			accountNameText.setText(addressCart.getUsername());
			phoneText.setText(addressCart.getPhonenumber());
			addressId = addressCart.getAddressid();
			addressText.setText(addressCart.getAddressprovince()
				+ addressCart.getAddresscity()
				+ addressCart.getAddressarea()
				+ addressCart.getAddressdetail());
		}
	}

	static class AddAddressClickListener implements View.OnClickListener {
		final ShopActivity activity;

		AddAddressClickListener(ShopActivity shopActivity) {
			super();
			this.activity = shopActivity;
		}

		public void onClick(View view) {
			Intent intent = new Intent(this.activity, AddAddressActivityNew.class);
			intent.putExtra("select", true);
			this.activity.startActivityForResult(intent, 0);
		}
	}

	static class RemarkClickListener implements View.OnClickListener {
		final ShopActivity activity;

		RemarkClickListener(ShopActivity shopActivity) {
			super();
			this.activity = shopActivity;
		}

		public void onClick(View view) {
			Intent intent = new Intent(this.activity, RemarkActivity.class);
			intent.putExtra("remark", this.activity.remarkText.getText().toString());
			this.activity.startActivityForResult(intent, 111);
		}
	}

	static class ChooseAddressClickListener implements View.OnClickListener {
		final ShopActivity activity;

		ChooseAddressClickListener(ShopActivity shopActivity) {
			super();
			this.activity = shopActivity;
		}

		public void onClick(View view) {
			Intent intent = new Intent(this.activity, ChoseAddressActivity.class);
			intent.putExtra("select", true);
			// The current address id is passed only when one is known, so the chooser opens with
			// nothing preselected on a first visit.
			if (!TextUtils.isEmpty(this.activity.addressId)) {
				intent.putExtra("selectaddressid", this.activity.addressId);
			}
			this.activity.startActivityForResult(intent, 0);
		}
	}

	static class EmptyCartClickListener implements View.OnClickListener {
		final ShopActivity activity;

		EmptyCartClickListener(ShopActivity shopActivity) {
			super();
			this.activity = shopActivity;
		}

		/**
		 * Posts a Shopping flagged for the cart fragment before finishing, so a subscriber
		 * elsewhere can switch to it.
		 */
		public void onClick(View view) {
			Shopping shopping = new Shopping();
			shopping.setToCartFragment(true);
			EventBus.getDefault().post(shopping);
			this.activity.finish();
		}
	}

	static class AddAddressDialogAction implements DialogActionListener {
		final ShopActivity activity;

		AddAddressDialogAction(ShopActivity shopActivity) {
			super();
			this.activity = shopActivity;
		}

		public void onDialogAction(Dialog dialog) {
			dialog.dismiss();
			Intent intent = new Intent(this.activity, AddAddressActivityNew.class);
			intent.putExtra("select", true);
			this.activity.startActivityForResult(intent, 0);
		}
	}

	static class AddressListCallback extends RequestCallBack<String> {
		final ShopActivity activity;
		private JSONObject resultJson;

		AddressListCallback(ShopActivity shopActivity) {
			super();
			this.activity = shopActivity;
		}

		public void onFailure(HttpException httpException, String msg) {
			ColorToast.showLong("获取地址失败，请检查网络连接或稍后再试");
			this.activity.loadingDialog.dismiss();
		}

		public void onSuccess(ResponseInfo<String> responseInfo) {
			this.activity.loadingDialog.dismiss();
			String value = responseInfo.result;
			try {
				this.resultJson = new JSONObject(value);
			} catch (JSONException e) {
				e.printStackTrace();
				ColorToast.showLong("获取地址失败，请检查网络连接或稍后再试");
				return;
			}
			// If parsing fails, the method returns above before reaching this line.
			String succ = this.resultJson.optString("succ");
			String msg = this.resultJson.optString("msg");
			JSONObject resobj = this.resultJson.optJSONObject("result");
			// The address list is applied only when the nested result code is "1"; any other code
			// shows the server's msg.
			if ("1".equals(resobj.optString("code"))) {
				Gson gson = new Gson();
				this.activity.addressResult = gson.fromJson(resobj.toString(), AddressResult.class);
				// A null or empty list swaps the header to the add-address prompt and leaves
				// addressSelected unchanged, so buying still asks for an address.
				if (this.activity.addressResult.getList() == null || this.activity.addressResult.getList().size() == 0) {
					this.activity.userInfoLayout.setVisibility(View.GONE);
					this.activity.addAddressLayout.setVisibility(View.VISIBLE);
					return;
				}

				this.activity.addAddressLayout.setVisibility(View.GONE);
				this.activity.userInfoLayout.setVisibility(View.VISIBLE);
				value = ShoppingCart.getInstance().getAddressid();
				for (AddressCart addressCart : this.activity.addressResult.getList()) {
					// With no address stored in the cart, an entry whose isdefault is 0 is chosen.
					// The loop does not break, so the last such entry wins. Otherwise the entry
					// whose id equals the stored id is chosen.
					if (TextUtils.isEmpty(value)) {
						//第一次进入时没有选中默认地址
						if (addressCart.getIsdefault() == 0) {
							this.activity.selectedAddress = addressCart;
						}
					} else if (addressCart.getAddressid().equals(value)) {
						this.activity.selectedAddress = addressCart;
					}
				}
				// Runs only when an id was stored but no entry matched, for example after that
				// address was deleted; it falls back to the last entry with isdefault 0.
				if (!(TextUtils.isEmpty(value) || this.activity.selectedAddress != null)) {
					for (AddressCart addressCart2 : this.activity.addressResult.getList()) {
						if (addressCart2.getIsdefault() == 0) {
							this.activity.selectedAddress = addressCart2;
						}
					}
				}
				// If nothing was chosen, the header keeps its previous texts and addressSelected
				// stays as it was.
				if (this.activity.selectedAddress == null) {
					return;
				}
				// Writes the choice back to the cart so later loads and the AddressCart event
				// handler compare against it.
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
		 * When the token is removed, the spinner is dismissed and the cart screen closes.
		 */
		public void onTokenRemove() {
			this.activity.loadingDialog.dismiss();
			this.activity.finish();
		}
	}

	static class SaveOrderCallback extends RequestCallBack<String> {
		final ShopActivity activity;
		final List list;
		private JSONObject resultJson;

		SaveOrderCallback(ShopActivity shopActivity, List list) {
			super();
			this.activity = shopActivity;
			this.list = list;
		}

		public void onFailure(HttpException httpException, String msg) {
			ColorToast.showLong("生成订单失败，请检查网络连接或稍后再试");
			this.activity.loadingDialog.dismiss();
		}

		public void onSuccess(ResponseInfo<String> responseInfo) {
			this.activity.loadingDialog.dismiss();
			String result = responseInfo.result;
			try {
				this.resultJson = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				ColorToast.showLong("生成订单失败，请检查网络连接或稍后再试");
				return;
			}
			String succ = this.resultJson.optString("succ");
			String msg = this.resultJson.optString("msg");
			String codeKey = "code";
			JSONObject resobj = this.resultJson.optJSONObject("result");
			// The outer succ must be "0" before the nested result code is read; any other succ
			// only sets the title to msg.
			if ("0".equals(succ)) {
				String code = resobj.optString(codeKey);
				JSONArray jsonArray;
				// Code "1" opens the payment screen with the returned totals and finishes this
				// one. The cart is cleared 500 ms later on this thread's Looper by ClearCartTask,
				// after the activity has finished.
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
					Handler handler = new Handler();
					handler.postDelayed(new ClearCartTask(this), 500);
				} else if ("102".equals(code)) {
					// 已下架的商品置为无效
					try {
						jsonArray = resobj.optJSONArray("shelvesgoods");
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element is cast to String. Any exception, including a missing
							// array, since optJSONArray returns null, stops the loop and skips the
							// adapter refresh. The post, toast, title and price still run.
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
							Shopping returned = gson.fromJson(jsonArray.getString(i), Shopping.class);
							for (Shopping cartItem : this.activity.cartProducts) {
								if (cartItem.getPid().equals(returned.getPid())) {
									// A returned count of 0 marks the item invalid. Otherwise the
									// count becomes the item's available amount, and it replaces
									// the quantity only for items without a combination id.
									// Example: count 3 on a plain item sets num to 3 and onlycount
									// to 3.
									if (returned.getCount() == 0) {
										cartItem.setIslow(true);
										cartItem.setNum(0);
									} else {
										cartItem.setIsmany(true);
										if (StringUtils.isBlank(cartItem.getDefaultcombineid())) {
											cartItem.setNum(returned.getCount());
										}
										cartItem.setOnlycount(returned.getCount());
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
						Gson gson = new Gson();
						for (int i = 0; i < productArray.length(); i++) {
							Shopping returned = gson.fromJson(productArray.get(i).toString(), Shopping.class);
							for (Shopping cartItem : this.activity.cartProducts) {
								if (cartItem.getPid().equals(returned.getPid())) {
									cartItem.setPrice(returned.getPrice());
								}
							}
						}
						this.activity.adapter.notifyDataSetChanged();
						this.activity.initTitleBar();
					} catch (Exception unused) {
					}
					ColorToast.showLong(msg);
					this.activity.setTitleText(msg);
					this.activity.priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
				} else if ("105".equals(code)) {
					// 更新商品价格和优惠价
					try {
						jsonArray = resobj.optJSONArray("productlist");
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {
							Shopping returned = gson.fromJson(jsonArray.get(i).toString(), Shopping.class);
							for (Shopping cartItem : this.activity.cartProducts) {
								if (cartItem.getPid().equals(returned.getPid())) {
									cartItem.setPrice(returned.getPrice());
									cartItem.setReduceprice(returned.getReduceprice());
								}
							}
						}
						this.activity.adapter.notifyDataSetChanged();
						this.activity.initTitleBar();
					} catch (Exception unused) {
					}
					ColorToast.showLong(msg);
					this.activity.setTitleText(msg);
					this.activity.priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
				} else if ("106".equals(code)) {
					// 取消这些商品的优惠
					try {
						// Clearing reduceflag means the next submitOrder sends originprice for
						// these pids and leaves them out of the reduced-price list.
						jsonArray = resobj.optJSONArray("noreducelist");
						for (int i = 0; i < jsonArray.length(); i++) {
							String pid = jsonArray.getString(i);
							for (Shopping cartItem : this.activity.cartProducts) {
								if (cartItem.getPid().equals(pid)) {
									cartItem.setReduceflag(0);
								}
							}
						}
						this.activity.adapter.notifyDataSetChanged();
						this.activity.initTitleBar();
					} catch (Exception unused) {
					}
					ColorToast.showLong(msg);
					this.activity.setTitleText(msg);
					this.activity.priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
				} else if ("107".equals(code)) {
					// 按返回的限购数量更新商品
					try {
						jsonArray = resobj.optJSONArray("productlist");
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {
							Shopping returned = gson.fromJson(jsonArray.get(i).toString(), Shopping.class);
							for (Shopping cartItem : this.activity.cartProducts) {
								// ismany is cleared and, for items without a combination id, the
								// quantity is set to the limit. A Shopping event is posted for
								// each matched item, not once per response.
								if (cartItem.getPid().equals(returned.getPid())) {
									cartItem.setLimitcount(returned.getLimitcount());
									cartItem.setIsmany(false);
									if (StringUtils.isBlank(cartItem.getDefaultcombineid())) {
										cartItem.setNum(returned.getLimitcount());
									}
									EventBus.getDefault().post(new Shopping());
								}
							}
						}
						this.activity.adapter.notifyDataSetChanged();
						this.activity.initTitleBar();
					} catch (Exception unused) {
					}
					ColorToast.showLong(msg);
					this.activity.setTitleText(msg);
					this.activity.priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
				} else {
					ColorToast.showLong(msg);
					this.activity.setTitleText(msg);
					this.activity.setTitleText(msg);
					return;
				}
			} else {
				this.activity.setTitleText(msg);
			}
			// Every branch that does not return ends here, so the title shows the server's msg.
			this.activity.setTitleText(msg);
		}

		public void onTokenRemove() {
			this.activity.loadingDialog.dismiss();
			this.activity.finish();
		}
	}

	static class ClearCartTask implements Runnable {
		final SaveOrderCallback callback;

		ClearCartTask(SaveOrderCallback callback) {
			super();
			this.callback = callback;
		}

		/**
		 * Runs after the activity has finished, so it touches only the cart singleton and the bus.
		 * It resets the flags, empties the product list, remark and address id, and posts the
		 * reduced-price pids only when there were any. Exceptions are swallowed.
		 */
		public void run() {
			try {
				for (Shopping shopping : ShoppingCart.getInstance().getCartProductlist()) {
					shopping.setIsmany(false);
					shopping.setIslow(false);
				}
				ShoppingCart.getInstance().getCartProductlist().clear();
				ShoppingCart.getInstance().setComment(null);
				ShoppingCart.getInstance().setAddressid(null);
				EventBus.getDefault().post(new Shopping());
				if (this.callback.list.size() > 0) {
					EventBus.getDefault().post(this.callback.list);
				}
			} catch (Exception unused) {
			}
		}
	}
}
