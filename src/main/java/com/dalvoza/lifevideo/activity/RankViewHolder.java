/*
 * Holds the rank icon, rank text, avatar, name and score views of one ranking row. This lets
 * ActivityOrderAdapter rebind a recycled row without looking the views up again.
 */
package com.dalvoza.lifevideo.activity;

import android.widget.ImageView;
import android.widget.TextView;

class RankViewHolder {
    public TextView nameText;
    public ImageView avatarView;
    public TextView scoreText;
    public ImageView rankIcon;
    public TextView rankText;
    final ActivityOrderAdapter adapter;

    RankViewHolder(ActivityOrderAdapter activityOrderAdapter) {
        adapter = activityOrderAdapter;
    }
}
