package com.dalvoza.lifevideo.view;

/**
 * Base class with an empty callback, so subclasses override only what they need.
 */
public class ItemSelectListener {

    /**
     * 选中项改变时回调
     * @param selectedIndex 位置
     * @param item 选中的数据
     */
    public void onSelected(int selectedIndex, String item){

    }
}
