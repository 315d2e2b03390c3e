/*
 * Binds a list of Integral records to rows of R.layout.item_integral. Each row shows a
 * description, an optional video title, a signed amount, and date and order details chosen by pay
 * status. Rows are recycled through an IntegralViewHolder2 stored as the view tag, and a null list
 * yields zero rows.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Integral;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.util.NumberFormatUtils;

import java.util.List;

public class IntegralAdapter2 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
    private List<Integral> integrals;

	public IntegralAdapter2(Context context,List<Integral> integrals) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
        this.integrals = integrals;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows.
		return integrals != null ? integrals.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}


	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
        IntegralViewHolder2 holder;
		// The holder finds its child views once, in its constructor, when the row is first
		// inflated.
		if (view == null) {
            view = inflater.inflate(R.layout.item_integral, null);
            holder = new IntegralViewHolder2(this,view);
            view.setTag(holder);
		}else {
			holder = (IntegralViewHolder2) view.getTag();
		}

        Integral integral = integrals.get(arg0);
        // A null record returns the row unchanged, so a recycled row keeps the contents of its
        // previous record.
        if (integral == null) {
            return view;
        }

        holder.description.setText(integral.getPaymentDes());
        if (TextUtils.isEmpty(integral.getVideotitle())){
            holder.videoTitle.setVisibility(View.GONE);
        }else {
            holder.videoTitle.setVisibility(View.VISIBLE);
            holder.videoTitle.setText("[" + integral.getVideotitle() + "]");
        }

        // Income type "0" shows the amount with a minus sign in grey; any other value shows a plus
        // sign in orange-red. equals is called on the type, so it must not be null.
        String type = integral.getIncometype();

        holder.money.setText(type.equals("0") ? "-¥ "+ NumberFormatUtils.formatCentsTwoDecimals(integral.getMoney())
        : "+¥ "+  NumberFormatUtils.formatCentsTwoDecimals(integral.getMoney()));
        holder.money.setTextColor(type.equals("0") ? Color.rgb(102, 102, 102)
                : Color.rgb(255,91,59));

        // Pay status 4 shows the withdrawal serial number and a status line taken from the
        // withdrawal's flag: 0 is waiting, 1 is processing, 2 is success, and 3 or 4 is failure,
        // drawn in grey.
        if(integral.getPaystatus() == 4){
            holder.orderId.setVisibility(View.VISIBLE);
            holder.orderId.setText("提现流水号：" + integral.getOrderid());
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setTextColor(Color.rgb(255,91,59));
            switch (integral.getWithdrawalvo().getFlag()){
                case 0:
                    holder.status.setText("等待处理");
                    break;
                case 1:
                    holder.status.setText("处理中");
                    break;
                case 2:
                    holder.status.setText("提现成功");
                    break;
                case 3:
                case 4:
                    holder.status.setText("提现失败");
                    holder.status.setTextColor(Color.rgb(153,153,153));
                    break;

            }
            holder.date.setText(TimeUtils.formatEpochSeconds(integral.getCreationdate()));
        }
        else if (integral.getPaystatus() == 5 || integral.getPaystatus() == 6
                || integral.getPaystatus() == 7){
            holder.orderId.setVisibility(View.VISIBLE);
            holder.orderId.setText("提现流水号：" + integral.getOrderid());
            holder.status.setVisibility(View.GONE);
            holder.date.setText(TimeUtils.formatEpochSeconds(integral.getCreationdate()));
        }else {
            holder.orderId.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(integral.getOrderid()))
                holder.date.setText(TimeUtils.formatEpochSeconds(integral.getCreationdate())
                        + "  订单编号:" + integral.getOrderid());
            else{
                holder.date.setText(TimeUtils.formatEpochSeconds(integral.getCreationdate()));
            }
        }

		return view;
	}


}
