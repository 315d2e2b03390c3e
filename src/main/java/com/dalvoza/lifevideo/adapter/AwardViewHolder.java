/*
 * Holds the child views of one award row, found once at inflation and reused whenever the row is
 * recycled.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AwardViewHolder {
    ImageView image;
    public TextView button;
    public TextView details;
    TextView name;
    public TextView price;
    public TextView url;
    public TextView videoTitle;
    final AwardAdapter2 adapter;

    AwardViewHolder(AwardAdapter2 awardAdapter) {
        adapter = awardAdapter;
    }
}
