/*
 * Binds a list of Award entries to rows of R.layout.adapter_award_item, showing image, name,
 * description, an optional video title, a price line and an action control chosen by the award's
 * take type. Rows are recycled through an AwardViewHolder kept as the view tag. Each bind attaches
 * fresh listener objects that hold this adapter and the row position. AwardActionClickListener,
 * AwardTakeClickListener and AwardOrderCallback read the awards and context fields directly, so
 * those fields must stay package-visible. redeemAward sends take type 3 claims to the server, and
 * AwardOrderCallback may then remove the award and refresh the list.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Award;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AwardAdapter2 extends BaseAdapter {
    /**
     * The listener and callback classes read entries from this list and remove them by reference;
     * the adapter holds the caller's list object itself, so changes made outside show after the
     * next notifyDataSetChanged.
     */
    public List<Award> awards;
    /**
     * Used to inflate rows and as the starting context for activities launched by the listeners
     * and callbacks.
     */
    Context context;
    private DisplayImageOptions displayOptions;

    public AwardAdapter2(Context context, List<Award> awards) {
        this.context = context;
        this.awards = awards;
        // Bitmaps are cached in memory and on disk, and a placeholder drawable is shown while each
        // image loads.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_zhanwei_award)
                .build();
    }

    /**
     * Appends to the same list object and does not redraw; callers must call notifyDataSetChanged
     * afterwards.
     */
    public void addAwards(List<Award> awards){
        this.awards.addAll(awards);
    }

    @Override
    public int getCount() {
        return awards.size();
    }

    @Override
    public Object getItem(int position) {
        return awards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AwardViewHolder awardViewHolder;
        // A position past the end of the list gives null. When the Award has a Goods, the award's
        // play id is copied onto that Goods.
        Goods item = position < awards.size()  ? awards.get(position).getAward()  : null;
        if (item != null) {
            item.setPlayid(awards.get(position).getPlayid());
        }
        // For a new row, each child view is looked up once and stored in the holder tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            awardViewHolder = new AwardViewHolder(this);
            convertView = View.inflate(context, R.layout.adapter_award_item, null);
            awardViewHolder.image = (ImageView) convertView.findViewById(R.id.shop_img);
            awardViewHolder.name = (TextView) convertView.findViewById(R.id.shopping_name_tv);
            awardViewHolder.details = (TextView) convertView.findViewById(R.id.shopping_name_details);
            awardViewHolder.videoTitle = (TextView) convertView.findViewById(R.id.tv_videotitle);
            awardViewHolder.url = (TextView)convertView.findViewById(R.id.shopping_url);
            awardViewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            awardViewHolder.button = (TextView)convertView.findViewById(R.id.tv_button);
            convertView.setTag(awardViewHolder);
        }else {
            awardViewHolder = (AwardViewHolder)convertView.getTag();
        }
        if(awardViewHolder != null) {
            ImageLoader.getInstance().displayImage(awards.get(position).getAward().getImg(), awardViewHolder.image,
                    displayOptions);
            awardViewHolder.name.setText(awards.get(position).getAward().getName());

            // A null or empty description is shown as an empty string.
            String des = TextUtils.isEmpty(awards.get(position).getAward().getAwarddesc()) ? "" :
                    awards.get(position).getAward().getAwarddesc();
            awardViewHolder.details.setText(des);
            // Made visible again because a recycled row may have been hidden for a zero-cost
            // award.
            awardViewHolder.price.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(awards.get(position).getVideotitle())){
                awardViewHolder.videoTitle.setText("[" + awards.get(position).getVideotitle() + "]");
                awardViewHolder.videoTitle.setVisibility(View.VISIBLE);
            }else{
                awardViewHolder.videoTitle.setVisibility(View.GONE);
            }

            // Cost 0 hides the price line. A nonzero cost with price 0 shows only the cost, with
            // the free-claim wording. When both are nonzero, the cost and the current price are
            // shown. For example, cost 1500 with price 0 takes the middle branch.
            if (awards.get(position).getAward().getCost() == 0 || awards.get(position).getAward().getPrice() == 0){
                if (awards.get(position).getAward().getCost() == 0){
                    awardViewHolder.price.setVisibility(View.GONE);
                }else {
                    awardViewHolder.price.setText("原价" + NumberFormatUtils.formatCentsTwoDecimals(awards.get(position).getAward().getCost())
                            + "元，免费领取");
                }
            }else {
                awardViewHolder.price.setText("原价" + NumberFormatUtils.formatCentsTwoDecimals(awards.get(position).getAward().getCost())
                        + "元，现价" + NumberFormatUtils.formatCentsTwoDecimals(awards.get(position).getAward().getPrice()) + "元");
            }

            // The link control starts hidden on every bind, and only take type 5 shows it.
            awardViewHolder.url.setVisibility(View.GONE);
            // Take types 0 and 3 show the claim button, type 5 replaces it with the link control,
            // and types 4 and all other values hide it.
            if (awards.get(position).getTaketype() == 0 || awards.get(position).getTaketype() == 3){
                awardViewHolder.button.setText("立即领取");
                awardViewHolder.button.setVisibility(View.VISIBLE);
            }else if (awards.get(position).getTaketype() == 4){
                awardViewHolder.button.setVisibility(View.GONE);
            }else if (awards.get(position).getTaketype() == 5){
                awardViewHolder.button.setVisibility(View.GONE);
                awardViewHolder.url.setVisibility(View.VISIBLE);
                awardViewHolder.url.setOnClickListener(new AwardTakeClickListener(this, position));
            }else {
                awardViewHolder.button.setVisibility(View.GONE);
            }

            // A nonzero flag hides the button whatever the take type.
            if(awards.get(position).getFlag() != 0){
                awardViewHolder.button.setVisibility(View.GONE);
            }

            // Attached on every bind so that a recycled row acts on its new position.
            awardViewHolder.button.setOnClickListener(new AwardActionClickListener(this, position));

        }

        return convertView;
    }


    /**
     * Creates a server order from the award's play id, with the two middle arguments null;
     * AwardOrderCallback handles the reply.
     */
    void redeemAward(Award award) {
        ApiClient.getInstance().saveAwardOrder(award.getPlayid(), null, null,
                new AwardOrderCallback(this, award));
    }
}
