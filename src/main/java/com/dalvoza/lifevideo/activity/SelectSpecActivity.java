/*
 * Lets the user pick a spec combination for the product passed in the "product" extra, showing its
 * picture, price and spec names in a full-width panel at the bottom of the screen, and set a
 * quantity to add to or update in the ShoppingCart singleton. initViews binds views and shapes the
 * window, then initListeners loads the Shopping, builds the SpecHeadAdapter, sets the initial
 * button states and wires the click handlers. The adapter calls onSelectionChanged, which rebuilds
 * combineId, combineName and combineNameDetails and writes the id and details back onto the shared
 * shopping object that the count and cart handlers read. The blank area, the close icon, back and
 * a successful cart tap each return result code 200 with the three combine strings.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.SpecHeadAdapter;
import com.dalvoza.lifevideo.adapter.SpecSelectionListener;
import com.dalvoza.lifevideo.bean.Comlist;
import com.dalvoza.lifevideo.bean.Itemlist;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.EntryKeyComparator;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.StringUtils;
import com.dalvoza.lifevideo.view.FullyLinearLayoutManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SelectSpecActivity extends BaseActivity implements SpecSelectionListener{
	@Override
	public void onSelectionChanged(Map<Integer, String> spidMap, Map<Integer, String> spNameMap, Map<Integer, String> spidNameMap) {
		List<Map.Entry<Integer, String>> spids = new ArrayList<Map.Entry<Integer, String>>();
		spids.addAll(spidMap.entrySet());
		Collections.sort(spids, new EntryKeyComparator());
		
		// The flag makes the first value replace the previous string with no separator; later
		// values are appended after "#|#". If a map is empty, its field keeps its old value.
		boolean flag = false;
		for (Iterator<Entry<Integer, String>> it = spids.iterator(); it.hasNext();) {
			if (!flag) {
				combineId = it.next().getValue();
				flag = true;
			}else {
				combineId = combineId+"#|#"+ it.next().getValue();
			}
		}
		// Shows the combination's first picture when it has one, otherwise the product image; this
		// needs combinedItems to hold an entry for the joined id.
		if (combinedItems.get(combineId).getPic()!=null && combinedItems.get(combineId).getPic().size()>0) {
			ImageLoader.getInstance().displayImage(combinedItems.get(combineId).getPic().get(0), picView, displayOptions);
		}else {
			ImageLoader.getInstance().displayImage(shopping.getPimg(), picView, displayOptions);
		}
		List<Map.Entry<Integer, String>> specs = new ArrayList<Map.Entry<Integer, String>>();
		specs.addAll(spNameMap.entrySet());
		Collections.sort(specs, new EntryKeyComparator());
		
		boolean flag1 = false;
		for (Iterator<Entry<Integer, String>> it = specs.iterator(); it.hasNext();) {
			if (!flag1) {
				combineName = it.next().getValue();
				flag1 = true;
			}else {
				// Display names are joined with a full-width comma, matching the format
				// initListeners builds from the default combine name.
				combineName = combineName+"，"+ it.next().getValue();
			}
		}
		specView.setText(combineName);
		System.out.println(combineName);
		
		List<Map.Entry<Integer, String>> ids = new ArrayList<Map.Entry<Integer, String>>();
		ids.addAll(spidNameMap.entrySet());
		Collections.sort(ids, new EntryKeyComparator());
		
		boolean flag2 = false;
		for (Iterator<Entry<Integer, String>> it = ids.iterator(); it.hasNext();) {
			if (!flag2) {
				combineNameDetails = it.next().getValue();
				flag2 = true;
			}else {
				combineNameDetails = combineNameDetails+"#|#"+ it.next().getValue();
			}
		}
		System.out.println(combineNameDetails);
		// Storing the new id and details on shopping makes the cart lookups below and in the click
		// handlers use the selected combination.
		shopping.setDefaultcombineid(combineId);
		shopping.setDefaultcombinename(combineNameDetails);
		
		// The buttons are reset to their editable state before the cart check decides which of
		// them to lock again.
		cartButton.setEnabled(true);
		cartButton.setText("加入购物车");
		cartButton.setBackgroundColor(Color.rgb(249, 190, 0));
		reduceButton.setEnabled(true);
		addButton.setEnabled(true);
		// If this combination is already in the cart, the count shows the cart quantity and the
		// cart button is greyed out until the quantity changes. A quantity of 1 also disables
		// reduce, so the count never drops below 1.
		if (ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid())>0) {
			if (ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid()) == 1) {
				reduceButton.setEnabled(false);
			}
			cartButton.setEnabled(false);
			cartButton.setBackgroundColor(Color.rgb(204, 204, 204));
			cartButton.setText("已加入购物车");
			countView.setText(""+ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid()));
		}else {
			// A combination not yet in the cart starts at 1 with reduce disabled.
			countView.setText("1");
			reduceButton.setEnabled(false);
		}
		// The purchase limit applies only when reduceflag is 1 and purchasedflag is 0. currentnum
		// counts the product across all combinations: the shown count replaces this combination's
		// cart quantity in the product total. With limit 5, total 4 and this combination at 2, a
		// shown count of 2 gives 4 and add stays enabled, while 3 gives 5 and disables add.
		if (shopping.getReduceflag()==1 && shopping.getPurchasedflag()==0) {
			int num = Integer.parseInt(countView.getText().toString());
			if (shopping.getItem()!=null) {
				int currentnum = num - ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid()) + ShoppingCart.getInstance().getNumById(shopping.getPid());
				if (currentnum>=shopping.getLimitcount()) {
					addButton.setEnabled(false);
				}
			}else {
				if (num>=shopping.getLimitcount()) {
					addButton.setEnabled(false);
				}
			}
		}
	}
	/**
	 * Enabling restores the yellow colour but keeps the current label. Disabling greys the button
	 * and resets its label to the add-to-cart text.
	 */
	public void setCartState(boolean state){
		if (state) {
			this.cartButton.setEnabled(true);
			this.cartButton.setBackgroundColor(Color.rgb(249, 190, 0));
		}else {
			this.cartButton.setEnabled(false);
			this.cartButton.setBackgroundColor(Color.rgb(204, 204, 204));
			this.cartButton.setText("加入购物车");
		}
	}
	private ImageView picView;
	private TextView priceView;
	private TextView specView;
	private RecyclerView specList;
	ImageView reduceButton, addButton;
	TextView countView, cartButton;
	private List<Itemlist> items;
        Shopping shopping;
	/**
	 * Keyed by the "#|#"-joined spec ids, the same format as combineId and the default combine id.
	 */
	private Map<String, Comlist> combinedItems;
	private SpecHeadAdapter adapter;
	private DisplayImageOptions displayOptions;
	/**
	 * These stay null until the adapter first reports a selection, and they are returned as extras
	 * on every exit.
	 */
	String combineId,  combineName, combineNameDetails;

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_select_spec);
		// Images are cached in memory and on disk, and the placeholder drawable is shown for empty
		// URIs and failed loads.
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnFail(R.drawable.image_zhanwei)
		.showImageForEmptyUri(R.drawable.image_zhanwei).build();
		// Bottom gravity, zero decor padding, full width and wrap-content height make the window a
		// panel docked at the bottom of the screen.
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		
		this.picView = (ImageView) this.findViewById(R.id.iv_pic);
		this.priceView = (TextView) this.findViewById(R.id.tv_price);
		this.specView = (TextView) this.findViewById(R.id.tv_spec);
		this.specList = (RecyclerView) this.findViewById(R.id.rv_spec);
		
		this.reduceButton = (ImageView) this.findViewById(R.id.home_image_shopeshot);
		this.addButton = (ImageView) this.findViewById(R.id.home_image_shopeadd);
		this.countView = (TextView) this.findViewById(R.id.home_textview_shopetext);
		this.cartButton = (TextView) this.findViewById(R.id.home_ShoppingCart);
		
		// Tapping the blank area above the panel closes it the same way the close icon does.
		this.findViewById(R.id.view_space).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("combineId", combineId);
				intent.putExtra("combineName", combineName);
				intent.putExtra("combineNameDetails", combineNameDetails);
				setResult(200, intent);
				finish();
			}
		});
		this.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("combineId", combineId);
				intent.putExtra("combineName", combineName);
				intent.putExtra("combineNameDetails", combineNameDetails);
				setResult(200, intent);
				finish();
			}
		});
	}

	@Override
	public void initListeners() {		
		// The product data is loaded here, not in initData. Unlike the later null checks, this
		// code needs getItem() to be non-null.
		shopping = (Shopping) getIntent().getSerializableExtra("product");
		items = shopping.getItem().getItems();
		combinedItems = shopping.getItem().getCombineditem();
		FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
		this.specList.setNestedScrollingEnabled(false);
		this.specList.setLayoutManager(linearLayoutManager);
		// The adapter receives the current default combination id and reports later changes
		// through onSelectionChanged.
		adapter = new SpecHeadAdapter(this, items, shopping.getDefaultcombineid());
		adapter.setSelectionListener(this);
		this.specList.setAdapter(adapter);
		
		if (combinedItems.get(shopping.getDefaultcombineid()).getPic()!=null && combinedItems.get(shopping.getDefaultcombineid()).getPic().size()>0) {
			ImageLoader.getInstance().displayImage(combinedItems.get(shopping.getDefaultcombineid()).getPic().get(0), picView, displayOptions);
		}else {
			ImageLoader.getInstance().displayImage(shopping.getPimg(), picView, displayOptions);
		}
		priceView.setText("¥ "+NumberFormatUtils.formatCentsTwoDecimals(shopping.getPrice()));
		
		// default combine name holds "#|#"-separated entries, each "id&|&name"; show the names
		String spec = "";
		if (!StringUtils.isBlank(shopping.getDefaultcombinename())) {
			// The pipes are escaped because split takes a regex. For example, "3&|&Red#|#7&|&XL"
			// gives "Red，XL". Each entry must contain "&|&", or ds[1] throws.
			String[] specarray = shopping.getDefaultcombinename().split("#\\|#");
			if (specarray!=null && specarray.length>0) {
				int count = 0;
				for (String sp : specarray) {
					String[] ds = sp.split("&\\|&");
					if (count==0) {
						spec=ds[1];
						count=1;
					}else {
						spec+="，"+ds[1];
					}
				}
			}
		}
		specView.setText(spec);
		// This mirrors the cart check in onSelectionChanged, except that a combination not in the
		// cart keeps whatever count the layout starts with.
		if (ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid())>0) {
			if (ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid()) == 1) {
				reduceButton.setEnabled(false);
			}
			cartButton.setEnabled(false);
			cartButton.setBackgroundColor(Color.rgb(204, 204, 204));
			cartButton.setText("已加入购物车");
			countView.setText(""+ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid()));
		}else {
			reduceButton.setEnabled(false);
		}
		if (shopping.getReduceflag()==1 && shopping.getPurchasedflag()==0) {
			int num = Integer.parseInt(countView.getText().toString());
			if (shopping.getItem()!=null) {
				int currentnum = num - ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid()) + ShoppingCart.getInstance().getNumById(shopping.getPid());
				if (currentnum>=shopping.getLimitcount()) {
					addButton.setEnabled(false);
				}
			}else {
				if (num>=shopping.getLimitcount()) {
					addButton.setEnabled(false);
				}
			}
		}
		
		// A blank "userid" preference sends the user to LoginActivity and leaves this screen open
		// with the cart unchanged.
		cartButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty((String)PrefsUtil.get(SelectSpecActivity.this, "userid", ""))) {
					Intent intent = new Intent(SelectSpecActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				// Only a combination not yet in the cart is added as a new product. Because add
				// already stops at the limit, this check uses a strict > to catch counts that got
				// past it.
				if (ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid())==0) {
					cartButton.setEnabled(true);
					cartButton.setBackgroundColor(Color.rgb(249, 190, 0));
					cartButton.setText("加入购物车");
					
					int num = Integer.parseInt(countView.getText().toString());
					if (shopping.getReduceflag()==1 && shopping.getPurchasedflag()==0) {
						if (shopping.getItem()!=null) {
							int currentnum = num - ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid()) + ShoppingCart.getInstance().getNumById(shopping.getPid());
							if (currentnum>shopping.getLimitcount()) {
								ColorToast.showLong("已达购买上限");
								addButton.setEnabled(false);
								return;
							}
						}else {
							if (num>shopping.getLimitcount()) {
								ColorToast.showLong("已达购买上限");
								addButton.setEnabled(false);
								return;
							}
						}
					}
					
					ShoppingCart.getInstance().addProduct(shopping);
				}
				// For both new and existing entries, the cart quantity is then set to the shown
				// count, so this path also confirms edits.
				int num = Integer.parseInt(countView.getText().toString());
				ShoppingCart.getInstance().setNumById(shopping.getPid(), shopping.getDefaultcombineid() , num);
				cartButton.setEnabled(false);
				cartButton.setBackgroundColor(Color.rgb(204, 204, 204));
				cartButton.setText("已加入购物车");
				// The cart quantity is copied onto shopping and the object is posted on the
				// default EventBus so subscribers can refresh before the screen returns its
				// result.
				shopping.setNum(ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid()));
				de.greenrobot.event.EventBus.getDefault().post(shopping);
				Intent intent = new Intent();
				intent.putExtra("combineId", combineId);
				intent.putExtra("combineName", combineName);
				intent.putExtra("combineNameDetails", combineNameDetails);
				setResult(200, intent);
				finish();
			}
		});
		
		// Lowering the count re-enables the cart button and labels it to confirm a change when the
		// combination is already in the cart.
		reduceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cartButton.setEnabled(true);
				cartButton.setBackgroundColor(Color.rgb(249, 190, 0));
				if (ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid())==0) {
					cartButton.setText("加入购物车");
				}else {
					cartButton.setText("确认修改");
				}
				addButton.setEnabled(true);
				int num = Integer.parseInt(countView.getText().toString()) - 1;
				// Reaching 1 disables reduce, which keeps the count at 1 or more.
				if (num==1) {
					reduceButton.setEnabled(false);
					countView.setText(num+"");
				}else {
					countView.setText(num+"");
				}
				// Returning to the quantity already in the cart leaves nothing to save, so the
				// button goes back to its greyed "已加入购物车" state.
				if (num==ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid())) {
					cartButton.setEnabled(false);
					cartButton.setBackgroundColor(Color.rgb(204, 204, 204));
					cartButton.setText("已加入购物车");
				}
			}
		});
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cartButton.setEnabled(true);
				cartButton.setBackgroundColor(Color.rgb(249, 190, 0));
				if (ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid())==0) {
					cartButton.setText("加入购物车");
				}else {
					cartButton.setText("确认修改");
				}
				// The count is incremented and then read back, so the limit check below sees the
				// new value.
				countView.setText(Integer.parseInt(countView.getText().toString())+1+"");
				int num = Integer.parseInt(countView.getText().toString());
				if (shopping.getReduceflag()==1 && shopping.getPurchasedflag()==0) {
					if (shopping.getItem()!=null) {
						int currentnum = num - ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid()) + ShoppingCart.getInstance().getNumById(shopping.getPid());
						if (currentnum>=shopping.getLimitcount()) {
							addButton.setEnabled(false);
						}
					}else {
						if (num>=shopping.getLimitcount()) {
							addButton.setEnabled(false);
						}
					}
				}
				// As in the reduce handler, matching the cart quantity locks the cart button
				// again.
				if (num==ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid())) {
					cartButton.setEnabled(false);
					cartButton.setBackgroundColor(Color.rgb(204, 204, 204));
					cartButton.setText("已加入购物车");
				}
				reduceButton.setEnabled(true);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed(), because the result must be in place
		// before the activity finishes.
		Intent intent = new Intent();
		intent.putExtra("combineId", this.combineId);
		intent.putExtra("combineName", this.combineName);
		intent.putExtra("combineNameDetails", this.combineNameDetails);
		setResult(200, intent);
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}
	@Override
	public void finish() {
		// Overriding finish applies the slide-out-to-bottom animation to every close, including
		// those triggered from the click listeners.
		super.finish();
		this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}
}
