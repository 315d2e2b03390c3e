/*
 * Lists prize Goods, each row showing a rank badge, the rank number, a picture and a label. The
 * row's views are looked up once at inflation and kept in an AwardHolder set as the row's tag, so
 * recycled rows skip the lookups. How the picture and label are filled depends on the goods type.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AwardAdapter extends BaseAdapter {

    private Context context;

    public List<Goods> goods;
    
    /**
     * Built once per adapter. It caches images in memory and on disk and shows image_jp_yuan while
     * an image loads.
     */
    final private DisplayImageOptions imageOptions;

    public AwardAdapter(Context context, List<Goods> goods) {
        this.context = context;
        this.goods = goods;
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.image_jp_yuan)
                .build();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AwardHolder holder = null;

        if (convertView == null) {
            holder = new AwardHolder(this);

            convertView = View.inflate(context,
                    R.layout.item_activity_award, null);

            holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_rank);

            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);

            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (AwardHolder) convertView.getTag();
        }

        if (null != holder) {
            // The badge follows the row position, not getRank(). Positions 0 and 1 get their own
            // icons, and every later row gets the third icon.
            switch (position) {
                case 0:
                    holder.rankIcon.setImageResource(R.drawable.icon_no1_big);
                    break;
                case 1:
                    holder.rankIcon.setImageResource(R.drawable.icon_no2_big);
                    break;
                default:
                    holder.rankIcon.setImageResource(R.drawable.icon_no3_big);
                    break;
            }
            
            // Prefixing an empty string passes the rank to setText as text rather than as a
            // number.
            holder.rankText.setText("" + goods.get(position).getRank());
            
            switch (goods.get(position).getType()) {
            case 1:
                holder.image.setImageResource(R.drawable.icon_xj);
                
                // Type 1 is cash: the price goes through formatCentsTwoDecimals and then 元现金 is
                // appended.
                holder.nameText.setText(NumberFormatUtils.formatCentsTwoDecimals(goods.get(position).getPrice())+"元现金");
                break;

            case 2:
                holder.image.setImageResource(R.drawable.icon_jf);
                
                // Type 2 is points: the raw price is shown with 积分 appended, so a price of 500
                // shows as 500积分.
                holder.nameText.setText(goods.get(position).getPrice()+"积分");
                break;
            case 0:
            case 3:
            case 4:
            case 5:
                // Types 0, 3, 4 and 5 load the goods image URL asynchronously with the cached
                // options and show the goods name as the label.
                ImageLoader.getInstance().displayImage(goods.get(position).getImg(), holder.image, imageOptions);
                
                holder.nameText.setText(goods.get(position).getName());
                break;
            // Any other type leaves both the image and the label untouched, so a recycled row
            // keeps what its previous item showed.
            default:
                break;
            }
            
           
        }

        return convertView;
    }
}
