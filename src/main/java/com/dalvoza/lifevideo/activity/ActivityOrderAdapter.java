/*
 * Feeds a ranking list in which each Chart entry becomes a row with a rank number, an optional
 * medal icon, an avatar, a name and a score. Every bind reads the owning ActivityOrderActivity's
 * type, rankMap, imageOptions and userId, so those fields must be set before the list is shown.
 * Rows are recycled through a RankViewHolder stored as the view's tag.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.ActivityDetail.Chart;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class ActivityOrderAdapter extends BaseAdapter {
    final ActivityOrderActivity activity;
    /**
     * The backing list is the reference passed to the constructor as a raw List, so later changes
     * to that list show up once notifyDataSetChanged is called.
     */
    private List<Chart> charts;

    public ActivityOrderAdapter(final ActivityOrderActivity activity, List charts) {
        super();
        this.activity = activity;
        this.charts = charts;
    }

    @Override
    public int getCount() {
        return this.charts.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.charts.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        RankViewHolder holder = null;
        View view = convertView;
        // A new row inflates the layout and caches its child views in a holder. A recycled row
        // takes the holder back from its tag and skips the findViewById calls.
        if (view == null) {
            holder = new RankViewHolder(this);
            view = View.inflate(this.activity, R.layout.item_activity_order_item, null);
            holder.rankIcon = (ImageView) view.findViewById(R.id.iv_rank);
            holder.rankText = (TextView) view.findViewById(R.id.tv_rank);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_img);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.scoreText = (TextView) view.findViewById(R.id.tv_score);
            view.setTag(holder);
        } else {
            holder = (RankViewHolder) view.getTag();
        }
        if (holder != null) {
            // With type 0 the shown rank is the row position plus one, and rankMap is keyed by
            // position. Any other type shows the rank carried by the Chart itself.
            if (this.activity.type == 0) {
                holder.rankText.setText("" + (position + 1));
                // rankMap maps a zero-based rank to a medal index. No entry gives plain grey 16sp
                // text with the icon cleared. The value 0 gives the first medal image, 1 gives the
                // second, and any other value gives the third, each with white 12sp text over it.
                // The icon has to be cleared because a recycled row may still show a medal.
                if (this.activity.rankMap.get(position) == null) {
                    holder.rankText.setTextColor(Color.rgb(102, 102, 102));
                    holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    holder.rankIcon.setImageBitmap(null);
                } else if (this.activity.rankMap.get(position) == 0) {
                    holder.rankText.setTextColor(Color.WHITE);
                    holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.rankIcon.setImageResource(R.drawable.icon_no1_small);
                } else if  (this.activity.rankMap.get(position) == 1) {
                    holder.rankText.setTextColor(Color.WHITE);
                    holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.rankIcon.setImageResource(R.drawable.icon_no2_small);
                } else {
                    holder.rankText.setTextColor(Color.WHITE);
                    holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.rankIcon.setImageResource(R.drawable.icon_no3_small);
                }
            } else {
                // Here the key is the Chart's rank minus one, whatever row the Chart sits in. For
                // example, a Chart with rank 3 looks up key 2.
                holder.rankText.setText("" + charts.get(position).getRank());
                if (this.activity.rankMap.get(charts.get(position).getRank() - 1) == null) {
                    holder.rankText.setTextColor(Color.rgb(102, 102, 102));
                    holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    holder.rankIcon.setImageBitmap(null);
                } else {
                    if (this.activity.rankMap.get(charts.get(position).getRank() - 1) == 0) {
                        holder.rankText.setTextColor(Color.WHITE);
                        holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        holder.rankIcon.setImageResource(R.drawable.icon_no1_small);
                    } else if  (this.activity.rankMap.get(charts.get(position).getRank() - 1) == 1) {
                        holder.rankText.setTextColor(Color.WHITE);
                        holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        holder.rankIcon.setImageResource(R.drawable.icon_no2_small);
                    } else {
                        holder.rankText.setTextColor(Color.WHITE);
                        holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        holder.rankIcon.setImageResource(R.drawable.icon_no3_small);
                    }
                }
            }
            holder.nameText.setText(charts.get(position).getUser() );
            // The avatar loads asynchronously into the row with the activity's shared display
            // options.
            ImageLoader.getInstance().displayImage(this.charts.get(position).getImg(),
                    holder.avatarView, this.activity.imageOptions);
            holder.scoreText.setText("" + charts.get(position).getIntegral());
            // The current user's own row gets a light blue background. Every other row is set back
            // to white, which also clears the highlight on a recycled view.
            if (this.activity.userId.equals(this.charts.get(position).getUserid()))
                view.setBackgroundColor(Color.rgb(236, 245, 252));
            else
                view.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        return view;
    }
}
