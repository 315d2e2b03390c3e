/*
 * Shows one prize passed in the launching intent as a serialized Goods under the key product, and
 * lets the user add it to the shared ShoppingCart. BaseActivity.onCreate runs first, with this
 * class's three hooks left empty. Then initLayout swaps in the detail layout, bindViews looks up
 * its views and loadData fills them. That order matters because the view lookups only find views
 * in the layout set last, and loadData writes into the fields bindViews assigns.
 */
package com.dalvoza.lifevideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.image.ImageLoader2;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

//奖品详情
public class AwardDetailActivity extends BaseActivity {

	private ImageView productImage;
	private TextView productName;
	private TextView unitWeight;
	private TextView price;
	private TextView shopName;
	private TextView detail;
	private DisplayImageOptions imageOptions;
	private LinearLayout backButton;

	Goods product;
	private ScrollView scrollView;
	private TextView cartButton;

	@Override
	public void initViews() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}

	/**
	 * Replaces the base layout installed by BaseActivity.onCreate, so the title-bar views wired
	 * there are no longer on screen. The image options cache in memory and on disk and show the
	 * placeholder both while loading and on failure.
	 */
	protected void initLayout() {
		setContentView(R.layout.activity_product_detail);
		ViewUtils.inject(this);
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.image_zhanwei)
				.showImageOnFail(R.drawable.image_zhanwei).build();// 加载一些如载入中的图片、加载过了但是图片无效的图片、缓存到磁盘等属性
	}

	/**
	 * Requires the intent to carry a Goods under product. The same name fills both the name and
	 * the detail fields, and the price text comes from NumberFormatUtils.formatCentsTwoDecimals.
	 */
	public void loadData() {
		product = (Goods) this.getIntent().getSerializableExtra("product");
		ImageLoader2.display2(product.getImg(), productImage);
		price.setText(NumberFormatUtils.formatCentsTwoDecimals(product.getPrice()));
		detail.setText(product.getName());
		productName.setText(product.getName());

		cartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds the prize to the shared cart instance, then closes this screen to return to
				// the caller.
				ShoppingCart.getInstance().addAward(product);
				finish();
			}
		});
	}

	protected void bindViews() {
		productImage = (ImageView) findViewById(R.id.pimg_iv);
		productName = (TextView) findViewById(R.id.pname_tv);
		unitWeight = (TextView) findViewById(R.id.unit_weight_tv);
		price = (TextView) findViewById(R.id.pprice_tv);
		shopName = (TextView) findViewById(R.id.shopname_tv);
		detail = (TextView) findViewById(R.id.pdetail_tv);
		scrollView = (ScrollView) findViewById(R.id.scrollview_id);
		cartButton = (TextView) findViewById(R.id.home_ShoppingCart);
		// The back view in the detail layout closes the screen.
		backButton = (LinearLayout) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();
		bindViews();
		loadData();
	}

}
