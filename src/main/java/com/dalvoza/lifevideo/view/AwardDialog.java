/*
 * Shows a prize dialog with up to three reward rows and lets the user pick one before confirming:
 * goods (types 0, 3, 4, 5), cash (type 1) and points (type 2). Callers must call setGoodsList
 * first, because the row click handlers and updateCheckmarks read goodsList. updateCheckmarks then
 * locks any row whose item is flagged disabled. Tapping a row records the first matching item in
 * selectedGoods and moves the check mark and highlight to that row. The OK button hands the dialog
 * and selectedGoods to the AwardClickListener.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.util.BitmapUtils2;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AwardDialog extends Dialog {


	/**
	 * Kept so that a tap on the goods image can build a ProductDetailDialog on the same context.
	 */
	Context context;

	private TextView bodyText;//中奖信息文本

	public View root;

	private LinearLayout background;

	private TextView goodsName;

	RelativeLayout awardLayout;

	private TextView goodsDesc;

	RelativeLayout goodsLayout;

	private final ImageView goodsMask;

	private TextView awardText;

	RelativeLayout scoreLayout;

	private TextView scoreText;

	private ImageView okButton;

	ImageView goodsImage;

	private TextView awardTipText;

	private TextView goodsTipText;

	private TextView scoreTipText;
	//选中项目时显示的勾选图片
	ImageView awardCheck;

	ImageView goodsCheck;

	ImageView scoreCheck;

	/**
	 * The item list from setGoodsList, null until that call. A row tap or updateCheckmarks before
	 * it would fail on goodsList.size().
	 */
	List<Goods> goodsList;

	/**
	 * The item the OK button reports. Row taps set it, updateCheckmarks clears it when the
	 * selected item is disabled, and it stays null if the user picks nothing.
	 */
	Goods selectedGoods;
	/**
	 * Built at the end of the constructor, before setGoodsList can run, because that method's
	 * image loads read it. It turns on memory and disk caching and shows a placeholder while an
	 * image loads.
	 */
	private DisplayImageOptions imageOptions;

	public AwardDialog(Context context) {
		// Uses the custom dialog style. The layout is inflated without a parent and becomes the
		// whole content view.
		super(context, R.style.loading_charge_dialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.dialog_award, null);
		setContentView(root);

		bodyText = (TextView) root.findViewById(R.id.body_tv);

		goodsImage = (ImageView) root.findViewById(R.id.iv_goods);
		goodsMask = (ImageView) root.findViewById(R.id.iv_goodszhezhao);
		goodsLayout = (RelativeLayout) root.findViewById(R.id.ll_goods);

		awardText = (TextView) root.findViewById(R.id.tv_award);

		goodsName = (TextView) root.findViewById(R.id.tv_goodsname);

		goodsDesc = (TextView) root.findViewById(R.id.tv_goodsdesc);

		background = (LinearLayout) root.findViewById(R.id.ll_bg);

		scoreText = (TextView) root.findViewById(R.id.tv_score);

		okButton = (ImageView) root.findViewById(R.id.btn_dialog_ok);
		awardLayout = (RelativeLayout) root.findViewById(R.id.rl_award);
		scoreLayout = (RelativeLayout) root.findViewById(R.id.rl_score);

		awardCheck = (ImageView) root.findViewById(R.id.iv_check_award);
		goodsCheck = (ImageView) root.findViewById(R.id.iv_check_goods);
		scoreCheck = (ImageView) root.findViewById(R.id.iv_check_score);

		scoreTipText = (TextView) root.findViewById(R.id.tv_score_shao);
		awardTipText = (TextView) root.findViewById(R.id.tv_award_shao);
		goodsTipText = (TextView) root.findViewById(R.id.tv_goods_shao);

		// Both are off, so neither an outside tap nor the back key closes the dialog; it closes
		// only from code, such as the award listener.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		// Goods row: picks the first item whose type is 0, 3, 4 or 5. For example, with types [1,
		// 4, 2] it picks the type-4 item. It then shows only this row's check and the highlight
		// colour, and the other two rows get the plain colour.
		goodsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < goodsList.size(); i++) {
					Goods goods = goodsList.get(i);

					if (goods.getType() == 0 || goods.getType() == 3 || goods.getType() == 4||
							goods.getType() == 5) {
						selectedGoods = goods;
						break;
					}
				}

				goodsCheck.setVisibility(View.VISIBLE);
				awardCheck.setVisibility(View.INVISIBLE);
				scoreCheck.setVisibility(View.INVISIBLE);

				goodsLayout.setBackgroundColor(Color.rgb(253, 244, 195));
				awardLayout.setBackgroundColor(Color.rgb(249, 249, 249));
				scoreLayout.setBackgroundColor(Color.rgb(249, 249, 249));

			}
		});
		// Cash row: same pattern, matching type 1 only.
		awardLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < goodsList.size(); i++) {
					Goods goods = goodsList.get(i);

					if (goods.getType() == 1) {
						selectedGoods = goods;
						break;
					}
				}

				goodsCheck.setVisibility(View.INVISIBLE);
				awardCheck.setVisibility(View.VISIBLE);
				scoreCheck.setVisibility(View.INVISIBLE);

				goodsLayout.setBackgroundColor(Color.rgb(249, 249, 249));
				awardLayout.setBackgroundColor(Color.rgb(253, 244, 195));
				scoreLayout.setBackgroundColor(Color.rgb(249, 249, 249));
			}
		});

		// Points row: same pattern, matching type 2 only.
		scoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < goodsList.size(); i++) {
					Goods goods = goodsList.get(i);

					if (goods.getType() == 2) {
						selectedGoods = goods;
						break;
					}
				}

				goodsCheck.setVisibility(View.INVISIBLE);
				awardCheck.setVisibility(View.INVISIBLE);
				scoreCheck.setVisibility(View.VISIBLE);

				goodsLayout.setBackgroundColor(Color.rgb(249, 249, 249));
				awardLayout.setBackgroundColor(Color.rgb(249, 249, 249));
				scoreLayout.setBackgroundColor(Color.rgb(253, 244, 195));
			}
		});

		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.image_jp_yuan)
		.build();
	}

	/** 
	 * 禁用不可选的项目并显示提示，取消其选中状态
	 */  
	public void updateCheckmarks() {
		// Every item is checked, so if there are several goods-type items, any one flagged
		// disabled locks the whole goods row. Removing a row listener lasts for the life of this
		// dialog, since only the constructor installs row listeners. The selection is cleared only
		// when the disabled item is the selected one, compared by reference.
		for (int i = 0; i < goodsList.size(); i++) {
			Goods goods = goodsList.get(i);

			//不可选时去掉点击并显示提示
			if ((goods.getType() == 0 || goods.getType() == 3 || goods.getType() == 4||
					goods.getType() == 5)) {
				if (goods.getDisable()) {
					goodsLayout.setOnClickListener(null);
					goodsTipText.setVisibility(View.VISIBLE);

					if (selectedGoods == goods) {
						selectedGoods = null;
						goodsCheck.setVisibility(View.INVISIBLE);
					}
				}
			}  else if (goods.getType() == 1) {
				if (goods.getDisable()) {
					awardLayout.setOnClickListener(null);
					awardTipText.setVisibility(View.VISIBLE);

					if (selectedGoods == goods) {
						selectedGoods = null;
						awardCheck.setVisibility(View.INVISIBLE);
					}
				}
			} else if (goods.getType() == 2) {
				if (goods.getDisable()) {
					scoreLayout.setOnClickListener(null);
					scoreTipText.setVisibility(View.VISIBLE);

					if (selectedGoods == goods) {
						selectedGoods = null;
						scoreCheck.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	public void setBackgroundRes(int id) {
		background.setBackgroundResource(id);
	}

	/**
	 * The OK button does not dismiss by itself. The listener receives the dialog so it can dismiss
	 * it, and it may receive null goods when no row is selected. A second call replaces the
	 * earlier listener.
	 */
	public void setAwardClickListener(final AwardClickListener listener) {
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onAwardClick(AwardDialog.this, selectedGoods);
			}
		});
	}

	public void setBodyText(String text) {
		bodyText.setText(text); //中奖信息文本
	}

	/**
	 * Rows are only ever made visible here, never hidden, so a row shows when its type is present
	 * in the list. For example, types [2, 0] show the points and goods rows. Items whose type is
	 * outside 0–5 are skipped.
	 */
	public void setGoodsList(final List<Goods> goodsList) {
		for (int i = 0; i < goodsList.size(); i++) {
			final Goods goods = goodsList.get(i);

			if (goods.getType() == 0 || goods.getType() == 3 || goods.getType() == 4
					||goods.getType() == 5) {
				// The image loads asynchronously. On completion the bitmap is scaled through
				// BitmapUtils2.scaleBitmap and put into the single goodsImage, so with several
				// goods-type items whichever finishes last is shown. Failures and cancellations do
				// nothing and leave the view as it was.
				ImageLoader.getInstance().loadImage(goods.getImg(), imageOptions, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						Bitmap scaledBitmap = BitmapUtils2.scaleBitmap(bitmap, 1000.0f);
						goodsImage.setImageBitmap(scaledBitmap);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
				//点击物品显示物品详情dialog
				goodsImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						ProductDetailDialog dialog=new ProductDetailDialog(context, goods);
						dialog.show();

					}
				});

				goodsLayout.setVisibility(View.VISIBLE);
				goodsName.setText(goods.getName());
				goodsDesc.setText(goods.getAwarddesc());
			} else if (goods.getType() == 1) {
				awardLayout.setVisibility(View.VISIBLE);
				// The price goes through NumberFormatUtils.formatCentsTwoDecimals and gets the
				// cash suffix. The points row below shows the raw price with the points suffix.
				awardText.setText(NumberFormatUtils.formatCentsTwoDecimals(goods.getPrice()) + "元现金");
			} else if (goods.getType() == 2) {
				scoreLayout.setVisibility(View.VISIBLE);
				scoreText.setText(goods.getPrice() + "积分");
			}
		}

		// Assigned only after the loop. The list is stored by reference, so the row handlers and
		// updateCheckmarks see any later changes the caller makes to it.
		this.goodsList = goodsList;
	}

	public void setSubtitleText(String text) {
	}

	public void setTitleText(String text) {
	}

	public void setOkImageResource(int id) {
		okButton.setImageResource(id); //确定中奖按钮
	}

	public void setTouchEnabled(boolean enabled) {
	}

	/**
	 * Makes all three rows untappable. Nothing here reinstalls them, and the current selection and
	 * the OK listener are left unchanged.
	 */
	public void clearClickListeners() {
		goodsLayout.setOnClickListener(null);
		scoreLayout.setOnClickListener(null);
		awardLayout.setOnClickListener(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}




}
