/*
 * Shows product cards for a two-column market grid and lets a logged-in user add products to the
 * ShoppingCart singleton. getView recycles cards through a ShoppingViewHolder, fills in the image,
 * name, price and optional reduced price, and shows a badge with the cart count for the product.
 * The add-to-cart tap checks login and the purchase limit, updates the cart, copies the new count
 * into the product, posts the product on EventBus and redraws the list. Margins and padding depend
 * on the position: the last row gets a larger bottom margin, and left-column and right-column
 * cards are padded on opposite sides.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShoppingAdapter extends BaseAdapter {

	/**
	 * Public and shared with the caller; addShoppings appends to this same list.
	 */
	public List<Shopping> shoppings = null;
	Context context;
	private DisplayImageOptions imageOptions;
	
	public ShoppingAdapter(Context context,List<Shopping> shoppings){
		this.context = context;
		this.shoppings = shoppings;
		
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.image_zhanwei_big)
                .showImageOnFail(R.drawable.image_zhanwei_big)
                .build();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must do so before the new items appear.
	 */
	public void addShoppings(List<Shopping> shoppings){
		this.shoppings.addAll(shoppings);
	}
	
	@Override
	public int getCount() {
		return shoppings.size();
	}

	@Override
	public Object getItem(int position) {
		return shoppings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		
		final Shopping shopping;
		// A position past the end gives a null shopping. The code below still reads
		// shoppings.get(i) and shopping, so callers must pass positions within the list.
		if(i<shoppings.size()){
			 shopping = shoppings.get(i);
		}else{
			shopping = null;
		}
		ShoppingViewHolder holder;
		if(view == null){
			holder = new ShoppingViewHolder(this);
			 view = View.inflate(context, R.layout.adapter_market_item, null);
			 holder.shopImage = (ImageView) view.findViewById(R.id.shop_img);
			 holder.nameText = (TextView) view.findViewById(R.id.shopping_name_tv);
			 holder.price = (TextView) view.findViewById(R.id.tv_price);
			 holder.flShop = view.findViewById(R.id.fl_shop);
			 holder.reducePrice = (TextView) view.findViewById(R.id.tv_reduceprice);
			 holder.cartLayout = (LinearLayout) view.findViewById(R.id.gouwuche_LinearLayout);
			 holder.cartButton = (Button) view.findViewById(R.id.shape_circle_nomal);
			 holder.productHead = (LinearLayout) view.findViewById(R.id.product_head_LinearLayout);
			 holder.reduceLayout = (LinearLayout) view.findViewById(R.id.ll_reduce);
			 
			 view.setTag(holder);
		}else{
			holder = (ShoppingViewHolder) view.getTag();
		}
			
		if(holder!=null){
				ImageLoader.getInstance().displayImage(shoppings.get(i).getPimg(), holder.shopImage, imageOptions);
				holder.nameText.setText(shoppings.get(i).getPname());
				holder.price.setText("¥ "+NumberFormatUtils.formatCentsTwoDecimals(shoppings.get(i).getPrice()));
				
				// A null or zero reduced price hides the reduced-price row; any other value shows
				// it, formatted like the normal price.
				if(shoppings.get(i).getReduceprice()==null||shoppings.get(i).getReduceprice()==0){
					holder.reduceLayout.setVisibility(View.GONE);
				}else{
					holder.reduceLayout.setVisibility(View.VISIBLE);
					holder.reducePrice.setText("¥"+NumberFormatUtils.formatCentsTwoDecimals(shoppings.get(i).getReduceprice().intValue()));
				}
				
				holder.cartLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// An empty or missing userid in prefs counts as logged out, and the tap
						// only opens LoginActivity.
						String userid = (String) PrefsUtil.get(context, "userid", "");
						if(TextUtils.isEmpty(userid)){
							Intent intent = new Intent(context,LoginActivity.class);
							context.startActivity(intent);
							return;
						}
						
						// A product with reduceflag 1 and purchasedflag 0 is capped at limitcount
						// units in the cart across all its combinations. For example, with
						// limitcount 2 and 2 units already in the cart, the tap only shows the
						// limit toast.
						if (shopping.getReduceflag() == 1 && shopping.getPurchasedflag() == 0
								&& ShoppingCart.getInstance().getNumById(shopping.getPid()) >= shopping.getLimitcount()) {
							ColorToast.showLong("已达购买上限");
							return;
						}
						// The first tap adds the product with its default combination; later taps
						// increase the count of that same combination.
						if(ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid())==0){
							ShoppingCart.getInstance().addProduct(shopping);
						}else{
							ShoppingCart.getInstance().setNumjiaaById(shopping.getPid(), shopping.getDefaultcombineid());
						}
						// The count is copied into the shared Shopping object before it is posted,
						// so EventBus subscribers get the current cart count.
						shopping.setNum(ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(), shopping.getDefaultcombineid()));
						EventBus.getDefault().post(shopping);
						// Redraws every row, which refreshes this card's badge through the check
						// below.
						notifyDataSetChanged();
					}
				});
				
				// The badge shows the total count for the product across all combinations, and it
				// is hidden at zero.
				if(ShoppingCart.getInstance().getNumById(shopping.getPid())!=0){
					holder.cartButton.setVisibility(View.VISIBLE);
					holder.cartButton.setText(ShoppingCart.getInstance().getNumById(shopping.getPid())+"");
				}else{
					holder.cartButton.setVisibility(View.GONE);
				}
				
				// With two cards per row, the last row holds the last two items when the count is
				// even and only the last item when it is odd. For example, 6 items give the 15dp
				// bottom margin to positions 4 and 5, while 5 items give it only to position 4;
				// all others get 5dp.
				if(shoppings.size()%2==0 ){ //判断是否时双数
					if(i==shoppings.size()-1||i==shoppings.size()-2){ //判断是否是最后两个
						// The margin is set on the existing layout params object, so each bind
						// must set it again for the recycled view's new position.
						MarginLayoutParams marginParams = (MarginLayoutParams) holder.productHead.getLayoutParams();  
						marginParams.bottomMargin=DensityUtils2.dpToPx(context,15);
					}else{
						MarginLayoutParams marginParams = (MarginLayoutParams) holder.productHead.getLayoutParams();  
						marginParams.bottomMargin=DensityUtils2.dpToPx(context,5);
					}
				}else{ //判断是否时单数
					if(i==shoppings.size()-1){ //判断是否是最后一个
						MarginLayoutParams marginParams = (MarginLayoutParams) holder.productHead.getLayoutParams();  
						marginParams.bottomMargin=DensityUtils2.dpToPx(context,15);
					}else{
						MarginLayoutParams marginParams = (MarginLayoutParams) holder.productHead.getLayoutParams();  
						marginParams.bottomMargin=DensityUtils2.dpToPx(context,5);
					}
				}
				
				// Odd positions are the right column and get 7dp of right padding; even positions
				// get 7dp of left padding, keeping the outer edges of the two columns padded
				// alike.
				if(i%2==1){
					holder.flShop.setPadding(0, 0, DensityUtils2.pxFromDp(context,7F), 0);
				}else {
					holder.flShop.setPadding(DensityUtils2.pxFromDp(context,7F), 0, 0, 0);
				}
				 
		} 
		return view;
	}
}
