/*
 * Shows the items of an order, built either from a list of Award entries or from a list of
 * Shoppings, in rows of R.layout.activity_order_detail_item. The constructor that ran decides the
 * mode: a null shoppings list means award mode, and getCount, getItem and getView all branch on
 * that test. Each row shows an image, name, price and quantity, and only shopping items can show
 * option text.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Award;
import com.dalvoza.lifevideo.bean.Shoppings;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    private int initialPos = -1;
    private DisplayImageOptions displayOptions;
    public int selectedPos = 0;
    private List<Award> awards;
    private List<Shoppings> shoppings;
    private Context context;

    
    /**
     * Award mode uses the award placeholder both while an image loads and when it fails; shoppings
     * stays null, which selects this mode.
     */
    public OrderDetailAdapter(ArrayList<Award> ad, Context ctx) {
        awards = ad;
        context = ctx;

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .showImageOnLoading(R.drawable.image_zhanwei_award)
                .showImageOnFail(R.drawable.image_zhanwei_award)
                .build();
        this.selectedPos = 0;
    }

	/**
	 * Shopping mode uses the general placeholder; because shoppings is set, every branch below
	 * reads from it.
	 */
	public OrderDetailAdapter(List<Shoppings> addresses, Context context2) {
            this.shoppings = addresses;
            context = context2;
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true)
                    .showImageOnLoading(R.drawable.image_zhanwei)
                    .showImageOnFail(R.drawable.image_zhanwei)
                    .build();
            this.selectedPos = 0;
	}


	
	/**
	 * Ids are the row positions, and the adapter reports them as stable.
	 */
	@Override  
    public boolean hasStableIds() {  
        return true;  
    }  

	@Override
	public int getCount() {
        // Counts whichever list the constructor set; when shoppings is non-null it takes priority.
        List<?> datas = null;
        if (shoppings == null) {
            datas = awards;
        }else {
            datas = shoppings;
        }
		return datas.size();
	}
	
	@Override
	public Object getItem(int position) {
        List<?> datas = null;
        if (shoppings == null) {
            datas = awards;
        }else {
            datas = shoppings;
        }
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	            // A fresh row is inflated on every call and convertView is ignored, so no holder
	            // tag is needed.
	            convertView = View.inflate(context, R.layout.activity_order_detail_item, null);
	            ImageView pimage_img = (ImageView) convertView.findViewById(R.id.pimg_img);
	            TextView pname_tv = (TextView) convertView.findViewById(R.id.pname_tv);
	            TextView tv_combinename = (TextView) convertView.findViewById(R.id.tv_combinename);
	            TextView pprice_tv = (TextView) convertView.findViewById(R.id.pprice_tv);
	            TextView count_tv = (TextView) convertView.findViewById(R.id.count_tv);
	            TextView jifen_tv = (TextView) convertView.findViewById(R.id.jifen_tv);
	            View view_line = convertView.findViewById(R.id.view_line);

	            // The divider is made visible only when the active list has more than one item;
	            // for a single item it keeps its layout default.
	            if(shoppings == null ? awards.size() > 1 : shoppings.size() > 1){
	            	view_line.setVisibility(View.VISIBLE);
	            }
                if (shoppings == null) {
                    ImageLoader.getInstance().displayImage(awards.get(position).getAward().getImg(), pimage_img,
                            displayOptions);
                }else {
                    ImageLoader.getInstance().displayImage(shoppings.get(position).getPimg(), pimage_img,
                            displayOptions);
                }

                // Each row gets its own listener, which holds only this adapter.
                pimage_img.setOnClickListener(new OrderImageClickListener(this));

	            // Award mode always shows quantity 1. Shopping mode appends the item's num; for
	            // example, num 3 shows the label followed by 3.
	            String countTitle = "数量：";
                if (shoppings == null) {
                    pname_tv.setText(awards.get(position).getAward().getName());
                    tv_combinename.setVisibility(View.GONE);
                    pprice_tv.setText(NumberFormatUtils.formatCentsTwoDecimals(awards.get(position).getAward().getPrice()));
                    countTitle += 1;
                }else {
                    pname_tv.setText(shoppings.get(position).getGoodname());
                    if (!StringUtils.isBlank(shoppings.get(position).getDefaultcombinename())){
                        tv_combinename.setVisibility(View.VISIBLE);
                        // The option text separates name from value with &|& and separates pairs
                        // with #|#; these become a colon and a full-width semicolon, so
                        // "Color&|&Red#|#Size&|&L" is shown as "Color:Red；Size:L".
                        tv_combinename.setText(shoppings.get(position).getDefaultcombinename().replaceAll("&\\|&", ":").replaceAll("#\\|#","；"));
                    }else {
                        tv_combinename.setVisibility(View.GONE);
                    }
                    pprice_tv.setText(NumberFormatUtils.formatCentsTwoDecimals(shoppings.get(position).getPrice()));
                    countTitle += shoppings.get(position).getNum();
                }
				count_tv.setText(countTitle);
				// The points line is hidden for every row this adapter draws.
				jifen_tv.setVisibility(View.GONE);
	            return convertView;
		}
}
