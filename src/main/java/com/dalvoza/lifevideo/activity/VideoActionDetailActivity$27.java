/*
 * When a review is submitted, hides the review icon and calls loadActionDetail() on the activity
 * to fetch the detail again.
 */
package com.dalvoza.lifevideo.activity;

import com.dalvoza.lifevideo.view.ReviewCallback;

class VideoActionDetailActivity$27
  implements ReviewCallback
{
  final VideoActionDetailActivity activity;

  VideoActionDetailActivity$27(VideoActionDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReviewSubmitted()
  {
    this.activity.reviewIcon.setVisibility(8);
    this.activity.loadActionDetail();
  }
}
