/*
 * Holds the seven views of a WinnerAdapter row, looked up once at inflation and reused while the
 * row is recycled, including the claim button and claimed label.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WinnerHolder {

    public ImageView rankIcon;

    public TextView rankText;

    public ImageView awardImage;

    public TextView awardNameText;

    public TextView userNameText;

    public ImageView claimButton;
    
    public TextView claimedLabel;
    
    final WinnerAdapter owner;
    
    WinnerHolder(WinnerAdapter adapter){
        super();
        owner = adapter;
    }
}
