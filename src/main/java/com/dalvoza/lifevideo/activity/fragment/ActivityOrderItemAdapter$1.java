package com.dalvoza.lifevideo.activity.fragment;

import android.view.View;

/**
 * Posted runnable: records the view's top as the fragment's targetPosition, but only while targetPosition is
 * still 0, so only the first measured value is kept.
 */
class ActivityOrderItemAdapter$1
  implements Runnable
{
  final ActivityOrderItemAdapter adapter;
  final View view;

  ActivityOrderItemAdapter$1(ActivityOrderItemAdapter paramActivityOrderItemAdapter, View paramView)
  {
    this.adapter = paramActivityOrderItemAdapter;
    this.view = paramView;
  }

  @Override
  public void run()
  {
    if (this.adapter.fragment.targetPosition == 0)
      this.adapter.fragment.targetPosition = this.view.getTop();
  }
}
