/*
 * Lists integral entries under a total; setIntegrals fills the total and the list, and raises the
 * list to a 75dp minimum when its measured content is shorter. A tap on the close icon or on the
 * rl_body container dismisses it.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.util.DensityUtils2;

import java.util.List;

public class IntegralDialog extends Dialog {
	private final ListView listView;
	public View contentView;
	private final ImageView closeButton;
	Context context;
	private final TextView integralText;

	public IntegralDialog(Context context) {
		super(context, R.style.loading_charge_dialog);
		this.context = context;
		// The literal is the value of Context.LAYOUT_INFLATER_SERVICE.
		contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_activity_integral, null);
        setContentView(contentView);
		listView = (ListView) contentView.findViewById(R.id.lv_integral);
		closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
		integralText = (TextView) contentView.findViewById(R.id.tv_integral);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		contentView.findViewById(R.id.rl_body).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Builds each row fresh through the adapter and sums their heights, plus dividers between rows
	 * and the bottom padding. Example: three 40px rows, 1px dividers and 8px padding give 120 + 2
	 * + 8 = 130. With no adapter it returns 0.
	 */
	public int measureListHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			View listItem = adapter.getView(i, null, listView);
			// A zero spec is MeasureSpec.UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1) + listView.getPaddingBottom();// 最后一行也隔开
		return totalHeight;
	}

	public void setIntegrals(List<ActivityDetail.ActivityIntegral> integrals, int i){
		// The second argument is the total shown in tv_integral.
		integralText.setText(i + "");
		listView.setAdapter(new IntegralAdapter(this, integrals));
		// Only enlarges: a list measured under 75dp is fixed at 75dp, while a taller one keeps its
		// layout height.
		if(measureListHeight(listView) < DensityUtils2.dpToPx(context, 75.0F)){
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = DensityUtils2.dpToPx(context, 75.0F);
			listView.setLayoutParams(params);
		}
	}
}
