/*
 * Lists an activity's winners, each row with a rank badge, rank number, user name, award picture
 * and label, plus a claim control. Row views are cached in a WinnerHolder tag. A tapped claim
 * button runs through ClaimClickListener and AwardClaimCallback, which read context, winners and
 * activityId from this adapter, so those fields are shared with them.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.ActivityDetail.Winner;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WinnerAdapter extends BaseAdapter {

    Context context;

    public List<Winner> winners;
    
    /**
     * Sent with every claim request made from this adapter's rows.
     */
    String activityId;
    
    /**
     * Built once per adapter; caches images in memory and on disk and shows image_jp_yuan while
     * loading.
     */
    final private DisplayImageOptions imageOptions;

    public WinnerAdapter(Context context, List<Winner> winners, String activityId) {
        this.context = context;
        this.winners = winners;
        this.activityId = activityId;
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.image_jp_yuan)
                .build();
    }

    @Override
    public int getCount() {
        return winners.size();
    }

    @Override
    public Object getItem(int position) {
        return winners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WinnerHolder holder = null;

        if (convertView == null) {
            holder = new WinnerHolder(this);

            convertView = View.inflate(context,
                    R.layout.item_activity_award_result, null);

            holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_rank);

            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);

            holder.awardImage = (ImageView) convertView.findViewById(R.id.iv_img);

            holder.claimButton = (ImageView) convertView.findViewById(R.id.iv_award);

            holder.awardNameText = (TextView) convertView.findViewById(R.id.tv_name);

            holder.userNameText = (TextView) convertView.findViewById(R.id.tv_user_name);

            holder.claimedLabel = (TextView) convertView.findViewById(R.id.iv_img_get);

            convertView.setTag(holder);
        } else {
            holder = (WinnerHolder) convertView.getTag();
        }

        if (null != holder) {
            // The badge follows the row position: positions 0 and 1 get their own icons, and every
            // later row gets hj_no3.
            switch (position) {
            case 0:
                holder.rankIcon.setImageResource(R.drawable.hj_no1);
                break;
            case 1:
                holder.rankIcon.setImageResource(R.drawable.hj_no2);
                break;
            default:
                holder.rankIcon.setImageResource(R.drawable.hj_no3);
                break;
            }
            
            // An awardflag of 1 shows the claimed label and hides the claim button. Otherwise the
            // button is shown only when flag is 1. For example, awardflag 0 with flag 1 shows the
            // button, while awardflag 0 with flag 0 shows neither control.
            if(winners.get(position).getAwardflag() == 1){
                holder.claimedLabel.setVisibility(View.VISIBLE);
                
                holder.claimButton.setVisibility(View.GONE);

                // Views are recycled, so the listener is cleared here; otherwise a reused row
                // would keep a listener bound to another winner's position.
                holder.claimButton.setOnClickListener(null);
            } else {
                holder.claimedLabel.setVisibility(View.GONE);
                
                if(winners.get(position).getFlag() == 1){
                    holder.claimButton.setVisibility(View.VISIBLE);

                    // A fresh listener on every bind ties the click to this row's current
                    // position.
                    holder.claimButton.setOnClickListener(new ClaimClickListener(this, position));
                } else {
                    holder.claimButton.setVisibility(View.GONE);

                    holder.claimButton.setOnClickListener(null);
                }
            }
            
            
            
            // Prefixing an empty string passes the rank to setText as text rather than as a
            // number.
            holder.rankText.setText("" + winners.get(position).getRank());
            
            holder.userNameText.setText(winners.get(position).getUser());
            
            // Type 1 shows the cash icon with the formatted price and 元现金, and type 2 shows the
            // points icon with the raw price and 积分. Types 0, 3, 4 and 5 load the award image URL
            // and show its name.
            switch (winners.get(position).getAward().getType()) {
                case 1:
                    holder.awardImage.setImageResource(R.drawable.icon_xj);
                    
                    holder.awardNameText.setText(NumberFormatUtils.formatCentsTwoDecimals(winners.get(position).getAward().getPrice())+"元现金");
                    break;
            
                case 2:
                    holder.awardImage.setImageResource(R.drawable.icon_jf);
                    
                    holder.awardNameText.setText(winners.get(position).getAward().getPrice()+"积分");
                    break;
                    
                case 0:
                case 3:
                case 4:
                case 5:
                    ImageLoader.getInstance().displayImage(winners.get(position).getAward().getImg(), holder.awardImage, imageOptions);
                    
                    holder.awardNameText.setText(winners.get(position).getAward().getName());
                    break;
                    
                // Any other type leaves the picture and label untouched, so a recycled row keeps
                // the previous winner's award.
                default:
                    break;
            }
        }

        return convertView;
    }
}
