/*
 * Opens product details for a tapped grid item, passing the Shopping at that adapter position as
 * the "product" extra.
 */
package com.dalvoza.lifevideo.channel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvoza.lifevideo.activity.ProductDetailActivity;
import com.dalvoza.lifevideo.bean.Shopping;

class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final ShopFragment2 fragment;

    ShopItemClickListener(ShopFragment2 f) {
        this.fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored before a page has built an adapter, and right after a sort change nulls
        // it.
        if (fragment.adapter == null) {
            return;
        }
        Intent intent = new Intent(fragment.context, ProductDetailActivity.class);
        Shopping product = fragment.adapter.shoppings.get(position);
        intent.putExtra("product", product);
        fragment.context.startActivity(intent);
    }
}
