/*
 * Builds the rows of a shopping-cart list. The first shoppings.size() positions show editable
 * Shopping entries, and the positions after them show read-only Goods entries. Each row is
 * inflated once from item_shopping_product, its views are kept in a CartHolder stored as the row's
 * tag, and it is rebound on every getView call. Quantity changes go through the ShoppingCart
 * singleton and are copied back into the Shopping with setNum. Each change is then posted on the
 * default EventBus as the Shopping plus a new ShopActivity object. Rows slide sideways to reveal a
 * delete button, and lastOpened tracks the row that was last snapped open.
 */
package com.dalvoza.lifevideo.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.ShopActivity;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.StringUtils;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CartAdapter extends BaseAdapter {

    /**
     * Editable cart entries, shown first; the delete callbacks remove from this list by the
     * position captured when the row was bound.
     */
    public List<Shopping> shoppings;
    /**
     * Read-only entries, shown after all Shopping rows.
     */
    public List<Goods> goods;
    /**
     * Cached in memory and on disk, with the same placeholder shown while loading and on failure.
     */
    private DisplayImageOptions options;
    ShopActivity activity;
    /**
     * Applied as the width of each row's shopLayout on every bind.
     */
    private int itemWidth;

    public CartAdapter(ShopActivity activity, List<Shopping> shoppings, List<Goods> goods,int itemWidth) {
        this.itemWidth = itemWidth;
        this.activity = activity;
        this.shoppings = shoppings;
        this.goods = goods;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                    .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_zhanwei)
                .showImageOnFail(R.drawable.image_zhanwei)
                .build();
    }

    @Override
    public int getCount() {
        // For example, 3 shoppings and 2 goods give 5 rows: positions 0–2 are Shopping and 3–4 are
        // Goods.
        return shoppings.size() + goods.size();
    }

    @Override
    public Object getItem(int position) {
        return shoppings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 reports type 0 and every other position reports 1; getView builds both
        // from the same layout.
        if(position==0)
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CartHolder holder = null;

        // Exactly one of shopping and product ends up non-null, chosen by comparing position with
        // shoppings.size().
        Shopping shopping = null;
        com.dalvoza.lifevideo.bean.Goods product = null;
        if(position < shoppings.size()){
            if(position < shoppings.size())
                shopping = shoppings.get(position);
        }else{
            // With 3 shoppings, position 4 maps to goods.get(1).
            product = goods.get(position - shoppings.size());
        }
        View rowView = convertView;
        // A new row has its child views looked up once; a recycled row takes the holder back from
        // its tag instead.
        if (rowView == null) {
            holder = new CartHolder();

            rowView = View.inflate(activity, R.layout.item_shopping_product, null);
            holder.coverImage = (ImageView) rowView.findViewById(R.id.iv_goodscent); //商品照片
            holder.addButton = (ImageView) rowView.findViewById(R.id.goodsadd);//添加产品
            holder.scrollView = (HorizontalScrollView) rowView.findViewById(R.id.horizontalScrollView);//横向滑动布局
            holder.minusButton = (ImageView) rowView.findViewById(R.id.goodsminus);//减少产品
            holder.nameView = (TextView) rowView.findViewById(R.id.goodsname);//商品名称
            holder.priceView = (TextView) rowView.findViewById(R.id.goodsprice);//商品金额
            holder.lowView = (TextView) rowView.findViewById(R.id.iv_low);//下架或缺货标签
            holder.limitView = (TextView) rowView.findViewById(R.id.iv_limit);//限购标签
            holder.onlyCountView = (TextView) rowView.findViewById(R.id.tv_onlycount);//仅剩数量标签
            holder.numberView = (TextView) rowView.findViewById(R.id.goodsnumber);//商品数量
            holder.shopLayout = (LinearLayout) rowView.findViewById(R.id.rl_shop);
            holder.deleteButton = (Button) rowView.findViewById(R.id.btn_delete);
            holder.comboNameView= (TextView) rowView.findViewById(R.id.tv_combinename);//搭配名称
            // Stored so that later calls given this view as convertView can skip the lookups.
            rowView.setTag(holder);
        }else {

            holder = (CartHolder) rowView.getTag();

        }
        if(holder!=null){

            // The width is set and layout is requested on every bind, so the new width takes
            // effect on recycled rows as well.
            holder.shopLayout.getLayoutParams().width = itemWidth;
            holder.shopLayout.requestLayout();

            //使listView处于初始化状态
            if(holder.scrollView.getScrollX() > 0){
                // A recycled row may still be slid open from the item it showed before, so it is
                // returned to the closed position.
                holder.scrollView.smoothScrollTo(0, 0);
            }

            // Final copies let the listeners below capture them; finalShopping is null on Goods
            // rows.
            final CartHolder finalHolder = holder;
            final Shopping finalShopping = shopping;
            // When the finger lifts, the row snaps either fully open or fully closed, and the up
            // event is consumed. Other actions return false and are left to default handling.
            rowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP){

                        int deleteWidth = finalHolder.deleteButton.getWidth();
                        // The threshold is half the delete button's width. For a 160 px button, a
                        // scroll of 90 px (more than 80) snaps open to 160, and a scroll of 60 px
                        // snaps closed.
                        if(finalHolder.scrollView.getScrollX() > deleteWidth / 2){
                            // The previously opened row is closed before this one is recorded in
                            // its place.
                            if(lastOpened != null)
                                lastOpened.scrollView.smoothScrollTo(0, 0);

                            finalHolder.scrollView.smoothScrollTo(deleteWidth, 0);
                            lastOpened = finalHolder;
                            return true;
                        }else{
                            finalHolder.scrollView.smoothScrollTo(0, 0);
                            return true;
                        }
                    }
                    return false;
                }
            });

            if(shopping!=null){

                holder.nameView.setText(shopping.getPname());
                // The combination name is shown only when it is not blank.
                if(!StringUtils.isBlank(shopping.getDefaultcombinename())){
                    holder.comboNameView.setVisibility(View.VISIBLE);
                    // The regexes escape | because it is a regex operator. For example,
                    // "color&|&red#|#size&|&L" becomes "color:red；size:L".
                    String str=shopping.getDefaultcombinename().replaceAll("&\\|&",":");
                    str=str.replaceAll("#\\|#","；");
                    holder.comboNameView.setText(str);
                }else
                    holder.comboNameView.setVisibility(View.GONE);

                // The normal price is set first; the limited-purchase branch below overwrites it
                // with reduceprice.
                holder.priceView.setText(NumberFormatUtils.formatCentsTwoDecimals(shopping.getPrice()) + " ");
                //显示限购小标签
                if (shopping.getReduceflag()==1&&shopping.getPurchasedflag()==0){
                    if (!StringUtils.isBlank(shopping.getDefaultcombineid())){
                        holder.limitView.setText("相同商品\n限购"+shopping.getLimitcount()+"件");
                    }
                    else {
                        holder.limitView.setText("限购"+shopping.getLimitcount()+"件");
                    }
                    holder.limitView.setVisibility(View.VISIBLE);
                    holder.priceView.setText(NumberFormatUtils.formatCentsTwoDecimals(shopping.getReduceprice().intValue()) + " ");
                } else {
                    holder.limitView.setVisibility(View.GONE);
                }


                // The quantity comes from ShoppingCart, keyed by pid and combination id, not from
                // the Shopping object.
                holder.numberView.setText(ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(),shopping.getDefaultcombineid()) + "");

                // coverImage's tag holds the last URL it was given, so an unchanged pimg skips the
                // reload; a null pimg reloads every time.
                if(shopping.getPimg() == null || !shopping.getPimg().equals(holder.coverImage.getTag())){//不同，加载照片
                    if(shopping.getPimg() != null){
                        holder.coverImage.setTag(shopping.getPimg());
                    }
                    // The first picture of the selected combination is preferred when the item and
                    // its picture list exist; otherwise pimg is loaded.
                    if(shopping.getItem()!=null&&shopping.getItem().getCombineditem().get(shopping.getDefaultcombineid()).getPic()!=null&&shopping.getItem().getCombineditem().get(shopping.getDefaultcombineid()).getPic().size()>0){
                        ImageLoader.getInstance().displayImage(shopping.getItem().getCombineditem().get(shopping.getDefaultcombineid()).getPic().get(0), holder.coverImage, options);
                    } else{
                        ImageLoader.getInstance().displayImage(shopping.getPimg(), holder.coverImage, options);
                    }
                }

                //"+""-"按钮设置可点击
                holder.addButton.setEnabled(true);
                // Both buttons are re-enabled first because a recycled row may carry a disabled
                // state. The limit check compares limitcount with getNumById, which is the total
                // for the pid: with limitcount 2 and 2 already in the cart, add is disabled.
                holder.minusButton.setEnabled(true);
                //超额购买，按钮不可点击
                if (shopping.getPurchasedflag()==0&&shopping.getReduceflag()==1&&ShoppingCart.getInstance().getNumById(shopping.getPid())>=shopping.getLimitcount()){
                    holder.addButton.setEnabled(false);
                }
                // Adds one to the cart and syncs num from the cart. It then marks the cart as
                // changed, rechecks the limit, posts both events and rebinds every row with
                // notifyDataSetChanged.
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ShoppingCart.getInstance().setNumjiaaById(finalShopping.getPid(),finalShopping.getDefaultcombineid());
                        finalShopping.setNum(ShoppingCart.getInstance().getNumByIdAndCombineid(finalShopping.getPid(),finalShopping.getDefaultcombineid()));
                        finalShopping.setIsCartChange(true);
                        //超额购买，按钮不可点击
                        if (finalShopping.getPurchasedflag()==0&&finalShopping.getReduceflag()==1&&ShoppingCart.getInstance().getNumById(finalShopping.getPid())>=finalShopping.getLimitcount()){
                            finalHolder.addButton.setEnabled(false);
                        }
                        de.greenrobot.event.EventBus.getDefault().post(finalShopping);
                        de.greenrobot.event.EventBus.getDefault().post(new ShopActivity());

                        notifyDataSetChanged();
                    }
                });

                // At quantity 1, confirmation is asked before the entry is removed from both the
                // list and the cart. At any other quantity, one is taken off directly and add is
                // re-enabled, because the total has dropped below any limit.
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(ShoppingCart.getInstance().getNumByIdAndCombineid(finalShopping.getPid(),finalShopping.getDefaultcombineid()) == 1){
                            DialogFactory.showConfirmDialog(activity, "是否删除此商品？", true, "是", "否",
                                    new DialogActionListener() {
                                        @Override
                                        public void onDialogAction(Dialog dialog) {
                                            dialog.dismiss();
                                            // Uses the position captured at bind time, so it
                                            // relies on the list not having shifted since then.
                                            shoppings.remove(position);
                                            ShoppingCart.getInstance().RemoveProductById(finalShopping.getPid(),finalShopping.getDefaultcombineid());

                                            finalShopping.setIsCartChange(true);
                                            finalShopping.setIslow(false);
                                            finalHolder.addButton.setEnabled(true);
                                            de.greenrobot.event.EventBus.getDefault().post(new ShopActivity());
                                            de.greenrobot.event.EventBus.getDefault().post(finalShopping);
                                        }
                                    });
                        }else{
                            finalHolder.addButton.setEnabled(true);
                            ShoppingCart.getInstance().setNumjianById(finalShopping.getPid(),finalShopping.getDefaultcombineid());
                            finalShopping.setNum(ShoppingCart.getInstance().getNumByIdAndCombineid(finalShopping.getPid(),finalShopping.getDefaultcombineid()));
                            de.greenrobot.event.EventBus.getDefault().post(finalShopping);
                            de.greenrobot.event.EventBus.getDefault().post(new ShopActivity());
                        }
                    }
                });

                // An item marked islow is labelled, greyed, and has its + and - listeners cleared
                // so taps do nothing. The next bind sets the listeners again before this check
                // runs.
                if(shopping.islow()){
                    holder.lowView.setVisibility(View.VISIBLE);
                    holder.lowView.setText("已下架");
                    rowView.setBackgroundColor(Color.rgb(238,238,238));
                    holder.addButton.setOnClickListener(null);
                    holder.minusButton.setOnClickListener(null);
                    holder.onlyCountView.setVisibility(View.GONE);
                }else if(shopping.ismany()){ //库存不足，显示缺货及仅剩数量
                    holder.lowView.setVisibility(View.VISIBLE);
                    holder.lowView.setText("缺货");
                    rowView.setBackgroundColor(Color.rgb(238,238,238));
                    //已有数量达到仅剩数量，则不可加
                    if (StringUtils.isBlank(shopping.getDefaultcombineid())&&ShoppingCart.getInstance().getNumByIdAndCombineid(shopping.getPid(),shopping.getDefaultcombineid())>=shopping.getOnlycount())
                        holder.addButton.setEnabled(false);
                    if (!StringUtils.isBlank(shopping.getDefaultcombineid())){

                        holder.onlyCountView.setText("相同商品\n仅剩"+shopping.getOnlycount()+"件");
                    }
                    else {
                        holder.onlyCountView.setText("仅剩"+shopping.getOnlycount()+"件");
                    }
                    holder.limitView.setVisibility(View.GONE);
                    holder.onlyCountView.setVisibility(View.VISIBLE);
                }else{
                    // The white background and hidden labels are restored because recycled rows
                    // may still be grey or labelled.
                    holder.lowView.setVisibility(View.GONE);
                    rowView.setBackgroundColor(Color.rgb(255,255,255));
                    holder.onlyCountView.setVisibility(View.GONE);
                }
            }
            else {
                // Goods rows show name, price, count and image, have both buttons disabled and all
                // labels hidden, and get a white background.
                holder.nameView.setText(product.getName());
                holder.comboNameView.setVisibility(View.GONE);
                holder.priceView.setText(NumberFormatUtils.formatCentsTwoDecimals(product.getPrice()) + " ");
                holder.numberView.setText( product.getCount() + "");
                if(product.getImg() == null || !product.getImg().equals(holder.coverImage.getTag())){//不同，加载照片
                    if(product.getImg() != null){
                        holder.coverImage.setTag(product.getImg());
                    }
                    ImageLoader.getInstance().displayImage(product.getImg(), holder.coverImage, options);
                }
                holder.addButton.setEnabled(false);
                holder.minusButton.setEnabled(false);
                holder.lowView.setVisibility(View.GONE);
                holder.limitView.setVisibility(View.GONE);
                holder.onlyCountView.setVisibility(View.GONE);
                rowView.setBackgroundColor(Color.rgb(255,255,255));
            }

            // Goods rows have no Shopping, so the delete button does nothing on them.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(finalShopping == null)
                        return;
                    // Asks for confirmation, then removes the entry from the list and the cart and
                    // posts the same two events as the minus path.
                    DialogFactory.showConfirmDialog(activity, "是否删除此商品？", true, "是", "否",
                            new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog dialog) {
                                    dialog.dismiss();
                                    shoppings.remove(position);
                                    ShoppingCart.getInstance().RemoveProductById(finalShopping.getPid(),finalShopping.getDefaultcombineid());

                                    finalShopping.setIsCartChange(true);
                                    finalShopping.setIslow(false);
                                    de.greenrobot.event.EventBus.getDefault().post(new ShopActivity());
                                    de.greenrobot.event.EventBus.getDefault().post(finalShopping);
                                }
                            });
                }
            });
        }
        return rowView;

    }
    /**
     * Holder of the row most recently snapped open, shared by all rows; it is null until a row is
     * first opened.
     */
    CartHolder lastOpened = null;
}
