/*
 * Holds the four views of an AwardAdapter row, looked up once at inflation and reused while the
 * row is recycled.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AwardHolder {

    public ImageView rankIcon;

    public TextView rankText;

    public ImageView image;

    public TextView nameText;
    
    final AwardAdapter owner;
    
    AwardHolder(AwardAdapter adapter){
        super();
        owner = adapter;
    }
}
