/*
 * Caches the child views of one market card so that ShoppingAdapter can bind a recycled view
 * without calling findViewById again.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShoppingViewHolder {


	ShoppingViewHolder(ShoppingAdapter m) {
		adapter = m;
	}
	 ImageView shopImage;
   TextView nameText;
   public TextView price, reducePrice;
   public View flShop;
   LinearLayout cartLayout;
   public LinearLayout productHead,reduceLayout;
   Button cartButton;
   /**
    * The adapter that created this holder, set once in the constructor.
    */
   final ShoppingAdapter adapter;
}
