/*
 * Caches a friend row's child views so getView can rebind a recycled row without calling
 * findViewById again; ItemTouchListener and the adapter's openedHolder use its scroll view and
 * delete button.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder {
    TextView nameView;
    TextView alphaView;
    public Button deleteButton;
    public HorizontalScrollView scrollView;
    public RelativeLayout collectionLayout;
    public ImageView avatarView;
}
