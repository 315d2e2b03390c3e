/*
 * Backs a ranking list with rows built from the ActivityOrderItemFragment's fields chartList,
 * rankType, positionMap, userId, imageOptions and context, which it reads directly on every call.
 * Each row shows a rank number, an optional badge image, a name, an avatar loaded through
 * ImageLoader and a score. The row whose userid equals fragment.userId is tinted for about 20 ms
 * and then turned white. A TargetPositionTask posted for that row stores its top edge in
 * fragment.targetPosition.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds no data of its own, so count, items and ranks always reflect the fragment's current
 * chartList.
 */
class ActivityOrderItemAdapter extends BaseAdapter {
	final ActivityOrderItemFragment fragment;
	ActivityOrderItemAdapter(ActivityOrderItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.chartList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.chartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ActivityOrderItemHolder holder;
		// First use inflates the row and caches its views in a holder stored as the tag. Recycled
		// rows reuse that holder, so every field below must be set on each call or stale values
		// from another row stay visible.
		if (convertView == null) {
			holder = new ActivityOrderItemHolder(this);
			convertView = View.inflate(fragment.context, R.layout.item_activity_order_item, null);
			holder.rankImage = (ImageView) convertView.findViewById(R.id.iv_rank);
			holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);
		} else {
			holder = (ActivityOrderItemHolder) convertView.getTag();
		}

		if (holder != null) {

            final ImageView rankView = holder.rankImage;
            final TextView rankTextView = holder.rankText;

            // With rankType 0 the shown rank is the list position plus one. Otherwise it is the
            // item's own getRank(). In both cases positionMap is keyed by the zero-based rank,
            // e.g. position 2 or getRank() 3 both look up key 2.
            if (fragment.rankType == 0) {
                rankTextView.setText("" + (position + 1));

                // No entry means a plain grey 16sp number with no badge; value 0 picks the first
                // badge, 1 the second, and any other value the third, each with a white 12sp
                // number.
                if (fragment.positionMap.get(position) == null) {
                    rankTextView.setTextColor(Color.rgb(102, 102, 102));
                    rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    // Clears a badge that a recycled row may still carry.
                    rankView.setImageBitmap(null);
                } else if (fragment.positionMap.get(position)== 0) {
                    rankTextView.setTextColor(Color.WHITE);
                    rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    rankView.setImageResource(R.drawable.icon_no1_small);
                } else if (fragment.positionMap.get(position) == 1) {
                    rankTextView.setTextColor(Color.WHITE);
                    rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    rankView.setImageResource(R.drawable.icon_no2_small);
                } else {
                    rankTextView.setTextColor(Color.WHITE);
                    rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    rankView.setImageResource(R.drawable.icon_no3_small);
                }
            } else {
                rankTextView.setText("" + fragment.chartList.get(position).getRank());

                // Same choice as above, keyed by getRank() - 1; for example rank 1 looks up key 0.
                if (fragment.positionMap.get(fragment.chartList.get(position).getRank() - 1) == null) {
                    rankTextView.setTextColor(Color.rgb(102, 102, 102));
                    rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    rankView.setImageBitmap(null);
                } else if (fragment.positionMap.get(fragment.chartList.get(position).getRank() - 1) == 0) {
                    rankTextView.setTextColor(Color.WHITE);
                    rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    rankView.setImageResource(R.drawable.icon_no1_small);
                } else if (fragment.positionMap.get(fragment.chartList.get(position).getRank() - 1) == 1) {
                    rankTextView.setTextColor(Color.WHITE);
                    rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    rankView.setImageResource(R.drawable.icon_no2_small);
                } else {
                    rankTextView.setTextColor(Color.WHITE);
                    rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    rankView.setImageResource(R.drawable.icon_no3_small);
                }
            }

			// Name, avatar and score are set for every row, overwriting whatever a recycled view
			// showed.
			holder.nameText.setText(fragment.chartList.get(position).getUser());
			ImageLoader.getInstance().displayImage(fragment.chartList.get(position).getImg(), holder.avatarImage,
					fragment.imageOptions);
			holder.scoreText.setText(fragment.chartList.get(position).getIntegral() + "");

			// fragment.userId must be non-null here, since equals is called on it.
			if (fragment.userId.equals(fragment.chartList.get(position).getUserid())) {
                convertView.setBackgroundColor(Color.rgb(236,245,252));

                final View v = convertView;
                // post runs after the pending layout pass, so getTop() returns the row's laid-out
                // position rather than 0.
                v.post(new TargetPositionTask(this, v));
                // Resets the tint 20 ms later on the same view, so the highlight is only a brief
                // flash.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setBackgroundColor(Color.WHITE);
                    }
                },20);

            } else {
                // Needed because a recycled view may still carry the tint from the matching user's
                // row.
                convertView.setBackgroundColor(Color.WHITE);
            }

		}
		return convertView;
	}

	/**
	 * Posted runnable: records the view's top as the fragment's targetPosition, but only while targetPosition is
	 * still 0, so only the first measured value is kept.
	 */
	static class TargetPositionTask
		implements Runnable
	{
		final ActivityOrderItemAdapter adapter;
		final View view;

		TargetPositionTask(ActivityOrderItemAdapter adapter, View view)
		{
			this.adapter = adapter;
			this.view = view;
		}

		@Override
		public void run()
		{
			// A row laid out at the very top reports 0, which leaves targetPosition at 0, so a
			// later post can still overwrite it.
			if (this.adapter.fragment.targetPosition == 0)
				this.adapter.fragment.targetPosition = this.view.getTop();
		}
	}
}
