package com.dalvoza.lifevideo.activity;

import android.content.Intent;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shopping cart screen: the header shows the delivery address, the footer shows the order remark,
 * and the bottom bar shows the total price and the buy button.
 */
public class ShopActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout remarkLayout;
	TextView remarkText;
	TextView priceText;
	private TextView buyButton;
	private int screenWidth;
	CartAdapter adapter;
	/**
	 * These lists are the ShoppingCart singleton's own lists, assigned in initListeners, so any
	 * change made here also changes the cart.
	 */
	List<Shopping> cartProducts = new ArrayList<>();
	private List<Goods> cartAwards = new ArrayList<>();

	private String username, phoneNumber, province, city, area, detailAddress;
	String addressId;
	private String remark;
	/**
	 * This becomes true only once an address has been loaded or picked; the buy button checks it
	 * before submitting.
	 */
	boolean addressSelected;

	TextView accountNameText;
	TextView phoneText;
	TextView addressText;
	RelativeLayout userInfoLayout;
	RelativeLayout addAddressLayout;
	AddressResult addressResult;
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
		// The activity is registered here and unregistered in onDestroy, so cart and address
		// events update this screen only while it exists.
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
		// Header and footer views are added before the list is used, so they scroll together with
		// the cart items.
		shoppingList.addHeaderView(headerView);
		shoppingList.addFooterView(footerView);

		if (!StringUtils.isBlank(ShoppingCart.getInstance().getComment())) {
			remarkText.setText(ShoppingCart.getInstance().getComment());
		}
	}

	@Override
	public void initListeners() {
		// The adapter gets the cart's live lists, and a later call swaps those lists in and
		// refreshes instead of building a new adapter.
		cartProducts = ShoppingCart.getInstance().getCartProductlist();
		cartAwards = ShoppingCart.getInstance().getCartAwardlist();
		if (adapter == null) {
			adapter = new CartAdapter(this, cartProducts, cartAwards, screenWidth);
			shoppingList.setAdapter(adapter);
		} else {
			adapter.shoppings = cartProducts;
			adapter.goods = cartAwards;
			adapter.notifyDataSetChanged();
		}
		initTitleBar();
		// The total price is a string of whole cents; a non-numeric value makes parseInt throw.
		priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(Integer.parseInt(ShoppingCart.getInstance().getTotalPrice())));
		loadAddress();
	}

	@Override
	public void initData() {
		addAddressLayout.setOnClickListener(new ShopActivity$1(this));
		remarkLayout.setOnClickListener(new ShopActivity$2(this));
		userInfoLayout.setOnClickListener(new ShopActivity$3(this));
		emptyText.setOnClickListener(new ShopActivity$4(this));
	}

	public void initTitleBar() {
		if (adapter != null) {
			// The empty state counts as an empty cart only when both the product list and the
			// award list are empty; in that case the saved remark is also cleared.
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

	/**
	 * The loading dialog is dismissed in every callback path: success, failure and token removal.
	 */
	public void loadAddress() {
		loadingDialog.show();
		ApiClient.getInstance().getAddressList("", new ShopActivity$6(this));
	}

	public void submitOrder() {
		// This collects the pids ordered at a reduced price; after a successful order it is posted
		// as an event.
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
			if (cartProducts.size() == epidemiclist.size() && cartAwards.size() == 0) {
				//购物车无商品
				cartProducts.clear();
				initTitleBar();
				EventBus.getDefault().post(new Shopping());
				return;
			}
			// Any product marked low stops the whole submit with a toast, so no partial order is
			// sent.
			for (Shopping shopping : ShoppingCart.getInstance().getCartProductlist()) {
				if (shopping.islow()) {
					ColorToast.showLong("请先删除无效商品");
					return;
				}
				JSONObject obj = new JSONObject();
				// count is the quantity of this pid and combination, while num is the total
				// quantity for the whole cart.
				obj.put("count", ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid())); // 该商品单品数量
				obj.put("coupon", 0);
				obj.put("discount", 0);
				obj.put("num", ShoppingCart.getInstance().getTotalNum());
				// The reduced price is sent only when the item is flagged for reduction and has
				// not been bought before; otherwise the original price is sent.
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

				// The first picture of the chosen combination is used when one exists; otherwise
				// the product's own image is used.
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
			// The productlist and awardlist keys are left out entirely when their arrays are
			// empty.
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
		// Even if building the JSON failed, the order is still sent with whatever fields were
		// added before the error.
		ApiClient.getInstance().saveOrder(jsonorder.toString(), new ShopActivity$7(this, list));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 returns an address from either the add-address screen or the
		// choose-address screen; 111 returns the remark.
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
			addressText.setText(province + city + area + detailAddress);
			ShoppingCart.getInstance().setAddressid(addressCart_temp.getAddressid());
			addressSelected = true;
		}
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
				// With no address chosen, the user is prompted to add one; with an empty cart, the
				// button does nothing.
				if (addressSelected) {
					if (ShoppingCart.getInstance().getCartProductlist().size() > 0 || ShoppingCart.getInstance().getCartAwardlist().size() > 0) {
						submitOrder();
					}
				} else {
					DialogFactory.showConfirmDialog(this, "请编辑收货地址", true, "确定", "取消", new ShopActivity$5(this));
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
		// Only edits to the address currently stored in ShoppingCart are shown; edits to other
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

}
