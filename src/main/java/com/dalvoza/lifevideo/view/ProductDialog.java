/*
 * Shows one Shopping product in a dialog 420 dp high; the constructor binds the image, name,
 * prices and details once. The close icon is made visible and dismisses the dialog. The buy image
 * closes the dialog and opens the product detail screen through BuyClickListener. Images load
 * through the shared ImageLoader with memory and disk caching and a placeholder while loading.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductDialog extends Dialog {

	// 填充布局
	public View rootView;
	private Context context;

	// 组件
	private final TextView priceView;
	private final TextView reducePriceView;
	private final TextView nameView;
	private final TextView detailView;
	private final ImageView imageView;

	private final ImageView buyView;

	/**
	 * Kept so the buy listener can pass this same object on to the detail screen.
	 */
	private Shopping shopping;

	
	private DisplayImageOptions imageOptions;
	

	public ProductDialog(Context context, Shopping shopping) {
		super(context, R.style.loading_charge_dialog);
		this.context = context;
		this.shopping = shopping;

		// 填充布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.dialog_product_detail, null);

		super.setContentView(rootView);

		// 控件
		imageView = (ImageView) rootView.findViewById(R.id.pimg_iv);
		nameView = (TextView) rootView.findViewById(R.id.pname_tv);
		priceView = (TextView) rootView.findViewById(R.id.pprice_tv);
		reducePriceView = (TextView) rootView.findViewById(R.id.pprice_tv_price);
		detailView = (TextView) rootView.findViewById(R.id.pdetail_tv);

		buyView = (ImageView) rootView.findViewById(R.id.tv_buy);

		// The close icon is forced visible here, whatever its state in the layout.
		rootView.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));

		// 绑定数据
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		 .showImageOnLoading(R.drawable.image_jp)
		.build();
		ImageLoader.getInstance().displayImage(this.shopping.getPimg(), this.imageView,imageOptions);

		// 绑定数据
		nameView.setText(this.shopping.getPname());
		// priceView gets the reduce price and reducePriceView gets the regular price, both
		// formatted by formatCentsTwoDecimals.
		priceView.setText(NumberFormatUtils.formatCentsTwoDecimals(this.shopping.getReduceprice()));
		// Shows "0" when the product has no reduce price; otherwise it shows the formatted regular
		// price.
		reducePriceView.setText(this.shopping.getReduceprice()!= null ? NumberFormatUtils.formatCentsTwoDecimals(this.shopping.getPrice()) : "0");
		detailView.setText(this.shopping.getPdetail());

		// 点击购买
		buyView.setOnClickListener(new BuyClickListener(this, context, this.shopping));

		// 设置高度
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Sets the window height to 420 dp, converted to pixels with DensityUtils2.dip2px.
		lp.height = DensityUtils2.dip2px(context, 420f);
		dialogWindow.setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
