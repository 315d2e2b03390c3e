/*
 * Handles the buy button of a product dialog. It closes the dialog, then opens the product detail
 * screen and passes the product as the "product" intent extra.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.activity.ProductDetailActivity;
import com.dalvoza.lifevideo.bean.Shopping;

class BuyClickListener implements View.OnClickListener {
	final ProductDialog dialog;
	final Context context;
	final Shopping shopping;

	BuyClickListener(ProductDialog dialog, Context context, Shopping shopping) {
		this.dialog = dialog;
		this.context = context;
		this.shopping = shopping;
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first, so the dialog is already closed when the detail screen starts.
		dialog.dismiss();

		Intent detailIntent = new Intent(this.context, ProductDetailActivity.class);
		// Shopping must be Serializable or Parcelable for this putExtra overload to accept it.
		detailIntent.putExtra("product", this.shopping);
		this.context.startActivity(detailIntent);
	}
}
