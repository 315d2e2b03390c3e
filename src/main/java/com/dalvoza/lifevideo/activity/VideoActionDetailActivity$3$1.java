/*
 * Reacts to a submitted review like VideoActionDetailActivity$27, reaching the activity through
 * owner: the review icon is hidden, then loadActionDetail() runs again.
 */
package com.dalvoza.lifevideo.activity;

import com.dalvoza.lifevideo.view.ReviewCallback;

class VideoActionDetailActivity$3$1
  implements ReviewCallback
{
  final VideoActionDetailActivity$3 owner;

  VideoActionDetailActivity$3$1(VideoActionDetailActivity$3 owner)
  {
    this.owner = owner;
  }

  @Override
  public void onReviewSubmitted()
  {
    this.owner.activity.reviewIcon.setVisibility(8);
    this.owner.activity.loadActionDetail();
  }
}
