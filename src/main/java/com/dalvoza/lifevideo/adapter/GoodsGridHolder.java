/*
 * Holds the grid view of GoodsGridAdapter's single row so that a recycled row can reuse it.
 */
package com.dalvoza.lifevideo.adapter;

import com.dalvoza.lifevideo.view.WrapHeightGridView;

class GoodsGridHolder {
    WrapHeightGridView grid;//商品网格列表

    public GoodsGridHolder(){

    }
}
