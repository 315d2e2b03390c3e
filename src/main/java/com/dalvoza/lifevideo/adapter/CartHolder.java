/*
 * Holds the views of one cart row; CartAdapter finds them once when it inflates
 * item_shopping_product and reuses them through the row's tag.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CartHolder {
    ImageView coverImage;//商品图片
    ImageView addButton;//添加号
    HorizontalScrollView scrollView;//横向滑动布局
    ImageView minusButton;//减号
    TextView nameView;//商品名称
    TextView priceView;//单价
    public TextView lowView,onlyCountView,limitView;//标志
    TextView numberView;//商品数量
    LinearLayout shopLayout;//商品详情组合的LinearLayout
    Button deleteButton;//删除按钮
    TextView comboNameView;//搭配名称

}
