/*
 * Shows a goods item's image, name, cost, price and description in a dialog of fixed height. The
 * constructor fills every field once from the Goods passed in, and the cost and price decide which
 * price lines appear. The close icon dismisses the dialog. The buy button starts hidden; when
 * shown, its handler dismisses the dialog and opens ProductDetailActivity with the goods.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.ProductDetailActivity;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 
 * @ClassName: ProductDetailDialog 
 * @Description: 产品详情基本信息
 *  
 */
public class ProductDetailDialog extends Dialog{

	private Context context;

	public View root;

	private final ImageView productImage;

	private final TextView nameText;

	private final TextView priceText;

	private final TextView costText;

	private final TextView detailText;

	private final ImageView buyButton;
	
	private Goods goods;//产品信息

	private LinearLayout priceLayout;

	private RelativeLayout shopLayout;

	private RelativeLayout scrollLayout;

	private RelativeLayout contentLayout;
	private DisplayImageOptions imageOptions;

	public ProductDetailDialog(final Context context,final Goods goods) {
		super(context, R.style.loading_charge_dialog);
		this.context = context;
		this.goods=goods;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.dialog_product_detail,null);
		setContentView(root);
		productImage=(ImageView) root.findViewById(R.id.pimg_iv);
		nameText=(TextView) root.findViewById(R.id.pname_tv);
		priceText=(TextView) root.findViewById(R.id.pprice_tv);
		costText = (TextView) root.findViewById(R.id.pprice_tv_price);
		detailText=(TextView) root.findViewById(R.id.pdetail_tv);
		buyButton=(ImageView) root.findViewById(R.id.tv_buy);
		priceLayout = (LinearLayout) root.findViewById(R.id.ll_price);
		// These three use the dialog's own findViewById, which searches the content view, so they
		// must come after setContentView.
		shopLayout=(RelativeLayout)findViewById(R.id.home_relayout_shope);
		scrollLayout=(RelativeLayout)findViewById(R.id.Relatvitelay_scrollview);
		contentLayout=(RelativeLayout)findViewById(R.id.rl_content);
		//默认情况下不显示购买按钮，隐藏一些内容
		buyButton.setVisibility(View.GONE);
		View view=root.findViewById(R.id.tv_info);
		view.setVisibility(View.GONE);
		View tips=root.findViewById(R.id.tv_tips);
		tips.setVisibility(View.GONE);
		// The close icon is forced visible and is the control that dismisses this dialog.
		View ok=root.findViewById(R.id.iv_close);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Same caching as AwardDialog's options, but with a different loading placeholder.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.image_jp)
		.build();

		//加载图片
		ImageLoader.getInstance().displayImage(goods.getImg(), productImage, imageOptions);
		nameText.setText(goods.getName());
		// Cost is formatted even when the branch below later hides the whole price block.
		costText.setText(NumberFormatUtils.formatCentsTwoDecimals(goods.getCost()));
		detailText.setText(goods.getAwarddesc());

		// Three outcomes. Cost 0 hides the price block whatever the price is. A nonzero cost with
		// price 0 shows the free-claim text at 14sp and drops the price tip. Otherwise both the
		// formatted cost and the formatted price show. For example, cost 1999 with price 0 takes
		// the free-claim branch.
		if (goods.getCost() == 0) {//指定价格没有
			priceLayout.setVisibility(View.GONE);
		} else {
            if (goods.getPrice() == 0) {//优惠价格没有
            	priceText.setText("免费领取");
            	priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            	// setPadding values are in pixels; they shift the shop and price blocks down for
            	// the free-claim layout.
            	shopLayout.setPadding(0, 28, 0, 0);
            	priceLayout.setPadding(0, 24, 0, 0);
            	View view2 = root.findViewById(R.id.tv_price_tips);
        		view2.setVisibility(View.GONE);
            } else {//显示当前价格
                priceText.setText(NumberFormatUtils.formatCentsTwoDecimals(goods.getPrice()));
            
            }
		}
		
		// Dismisses before starting the activity. putExtra compiles here only because Goods is
		// Serializable or Parcelable.
		buyButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	dismiss();
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("product", goods);
                context.startActivity(intent);
                
            }
        });
		
		//固定对话框高度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 330 dp converted to pixels with DensityUtils2.dipToPx. Only the height is set, and the
		// width keeps the window's existing value.
		lp.height = DensityUtils2.dipToPx(context, 330);    // 高度
    	getWindow().setAttributes(lp);
			
	}

	@Override   
	protected void onCreate(Bundle savedInstanceState) {   
		super.onCreate(savedInstanceState);  
	}

}
