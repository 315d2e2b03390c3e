package com.dalvoza.lifevideo.adapter;

import com.dalvoza.lifevideo.view.MyGridView;

/**
 * Caches the inner grid so a recycled row skips findViewById.
 */
class GoodsGridHolder {
    MyGridView grid;//商品网格列表

    public GoodsGridHolder(){

    }
}
