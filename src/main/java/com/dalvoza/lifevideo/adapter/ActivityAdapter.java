/*
 * Shows activities under section headers for actionsort 1, 2 and 3. A header appears at position
 * 0, at runningCount and at runningCount + upcomingCount, so the list must be ordered running,
 * then upcoming, then past. Rows within four hours of their end (sort 1) or start (sort 2) run a
 * CountDownTimer that writes three time fields each second. Remaining time is measured against
 * server time through timeOffset. Every created holder is kept so cancelTimers can stop all
 * timers, and tapping a row opens VideoActivityDetailActivity with the row's ids and rule.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.VideoActivityDetailActivity;
import com.dalvoza.lifevideo.bean.Activity;
import com.dalvoza.lifevideo.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表的适配器
 * 
 */
public class ActivityAdapter extends BaseAdapter {

	Context context;
	public List<Activity> activities;
	/**
	 * Per-group sizes used to place the section headers; they are recomputed by refreshCounts.
	 */
	private int runningCount, upcomingCount, pastCount;
	private long timeOffset;
	private final List<CountdownViewHolder> holders = new ArrayList<CountdownViewHolder>();

	public ActivityAdapter(Context context, List<Activity> activities, long serverTime) {
		this.context = context;
		this.activities = activities;
		// Offset in seconds between server and device clocks. For example, server 1000 and device
		// 990 give 10, so an end time of 5000 leaves 5000 - 990 - 10 = 4000 s.
		timeOffset = serverTime - System.currentTimeMillis() / 1000;
		refreshCounts();
	}

	/**
	 * Only sorts 1, 2 and 3 are counted. Anyone changing the public activities list directly must
	 * call this again, or the header positions go stale.
	 */
	public void refreshCounts() {
		runningCount = 0;
		upcomingCount = 0;
		pastCount = 0;
		for (Activity activity : activities) {
			switch (activity.getActionsort()) {
			case 1:
				runningCount++;
				break;
			case 2:
				upcomingCount++;
				break;
			case 3:
				pastCount++;
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Stops every row's countdown; the screen calls it when it is destroyed.
	 */
	public void cancelTimers() {
		for (CountdownViewHolder holder : holders) {
			if (holder.countDownTimer != null) {
				holder.countDownTimer.cancel();
				holder.countDownTimer = null;
			}
		}
	}

	/**
	 * Appended items must keep the running, upcoming, past order for the headers to stay right.
	 */
	public void addActivities(List<Activity> activities) {
		this.activities.addAll(activities);
		refreshCounts();
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scratch fields that are overwritten at the start of every getView call.
	 */
	private String coverPic;
	private String title;
	private long startTime;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CountdownViewHolder holder;

		Activity activity = activities.get(position);
		coverPic = activity.getCoverpic();
		title = activity.getTitle();
		startTime = activity.getStarttime();

		if (convertView == null) {
			holder = new CountdownViewHolder(this);
			// Holders are only ever added here, one per inflated view, so this list holds every
			// timer cancelTimers may need to stop.
			holders.add(holder);
			convertView = View.inflate(context, R.layout.adapter_activity, null);
			holder.coverView = (ImageView) convertView.findViewById(R.id.img_top);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.labelView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_head);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title_status);
			holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
			holder.durationView = (TextView) convertView.findViewById(R.id.tv_hour);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_min);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_sec);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_time_title);

			convertView.setTag(holder);
		} else {
			holder = (CountdownViewHolder) convertView.getTag();
		}

		if (holder != null) {
			// The cover is loaded with Glide, with disk caching off and a placeholder shown while
			// loading.
			Glide.with(context).load(coverPic).placeholder(R.drawable.image_videozhanwei)
					.diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.coverView);
			holder.timeView.setText(title);

			switch (activity.getActionsort()) {
			case 1:
				if (position == 0) {
					holder.rootLayout.setVisibility(View.VISIBLE);
					holder.titleView.setText("正在进行中");
				} else {
					holder.rootLayout.setVisibility(View.GONE);
				}

				// The threshold is 4 * 60 * 60 = 14400 s. An activity ending 3600 s from now gets
				// a live countdown, while one ending 20000 s away gets the static label.
				if (activity.getEndtime() - (System.currentTimeMillis() / 1000) - timeOffset <= 4 * 60 * 60) {
					// A recycled holder may still run a timer started for another row, which would
					// keep writing into these views, so it is cancelled first.
					if (holder.countDownTimer != null) {
						holder.countDownTimer.cancel();
						holder.countDownTimer = null;
					}
                    holder.labelView.setVisibility(View.GONE);
					holder.actionLayout.setVisibility(View.VISIBLE);

					holder.countView.setText("距活动结束还有");
					// Remaining seconds become milliseconds with one tick per second, e.g. 3725 s
					// gives 3725000 ms. A time already past gives a zero or negative duration.
					holder.countDownTimer = new CountDownTimer((activity.getEndtime()
							- (System.currentTimeMillis() / 1000) - timeOffset) * 1000, 1000) {
						@Override
						public void onFinish() {
							holder.labelView.setText("已结束");
							holder.labelView.setVisibility(View.VISIBLE);
							holder.actionLayout.setVisibility(View.GONE);
						}

						@Override
						public void onTick(long millisUntilFinished) {
							// Converts the remaining milliseconds to whole seconds. The first
							// three returned strings fill the views bound to tv_hour, tv_min and
							// tv_sec.
							List<String> list = TimeUtils.splitTimeFields(millisUntilFinished / 1000);
							holder.durationView.setText(list.get(0));
							holder.priceView.setText(list.get(1));
							holder.statusView.setText(list.get(2));
						}
					};
					holder.countDownTimer.start();
				} else {
					if (holder.countDownTimer != null) {
						holder.countDownTimer.cancel();
						holder.countDownTimer = null;
					}
					holder.labelView.setVisibility(View.VISIBLE);
					holder.actionLayout.setVisibility(View.GONE);
					holder.labelView.setText("活动进行中");
				}
				break;
			case 2:
				// The upcoming header sits on the first row after the running group; with 2
				// running activities that is position 2.
				if (position == runningCount) {
					holder.rootLayout.setVisibility(View.VISIBLE);
					holder.titleView.setText("活动预告");
				} else {
					holder.rootLayout.setVisibility(View.GONE);
				}

				if (activity.getStarttime() - (System.currentTimeMillis() / 1000) - timeOffset <= 4 * 60 * 60) {
					if (holder.countDownTimer != null) {
						holder.countDownTimer.cancel();
						holder.countDownTimer = null;
					}
                    holder.labelView.setVisibility(View.GONE);
					holder.actionLayout.setVisibility(View.VISIBLE);

					holder.countView.setText("距活动开始还有");
					holder.countDownTimer = new CountDownTimer((activity.getStarttime()
							- (System.currentTimeMillis() / 1000) - timeOffset) * 1000, 1000) {
						@Override
						public void onFinish() {
							holder.labelView.setText("活动进行中");
							holder.labelView.setVisibility(View.VISIBLE);
							holder.actionLayout.setVisibility(View.GONE);
						}

						@Override
						public void onTick(long millisUntilFinished) {
							List<String> list = TimeUtils.splitTimeFields(millisUntilFinished / 1000);
							holder.durationView.setText(list.get(0));
							holder.priceView.setText(list.get(1));
							holder.statusView.setText(list.get(2));
						}
					};
					holder.countDownTimer.start();
				} else {
					holder.labelView.setVisibility(View.VISIBLE);
					holder.actionLayout.setVisibility(View.GONE);
					// Start times are in seconds, so they are multiplied by 1000 for the
					// formatter.
					holder.labelView.setText(TimeUtils.formatMonthDayTime(activity.getStarttime() * 1000)
							+ " 活动开始");
					if (holder.countDownTimer != null) {
						holder.countDownTimer.cancel();
						holder.countDownTimer = null;
					}
				}
				break;
			case 3:
				// The past header follows both earlier groups; for example, 2 running and 3
				// upcoming put it at position 5.
				if (position == upcomingCount + runningCount) {
					holder.rootLayout.setVisibility(View.VISIBLE);
					holder.titleView.setText("往期活动");
				} else {
					holder.rootLayout.setVisibility(View.GONE);
				}

				holder.labelView.setVisibility(View.VISIBLE);
				holder.actionLayout.setVisibility(View.GONE);
				holder.labelView.setText("已结束");
				if (holder.countDownTimer != null) {
					holder.countDownTimer.cancel();
					holder.countDownTimer = null;
				}
				break;
			default:
				holder.rootLayout.setVisibility(View.GONE);
				holder.labelView.setVisibility(View.VISIBLE);
				holder.actionLayout.setVisibility(View.GONE);
				holder.labelView.setText("未知状态");
				if (holder.countDownTimer != null) {
					holder.countDownTimer.cancel();
					holder.countDownTimer = null;
				}
				break;
			}
		}

		// A new listener is set on every bind, so a recycled view always opens the activity at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VideoActivityDetailActivity.class);
				intent.putExtra("videoid", activities.get(position).getVideoid());
				intent.putExtra("actionid", activities.get(position).getActionid());
				intent.putExtra("rule", activities.get(position).getRule());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
