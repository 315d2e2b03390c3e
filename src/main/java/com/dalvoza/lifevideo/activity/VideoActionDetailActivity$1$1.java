/*
 * Review callback: once a review is submitted, it hides the activity's review icon and reloads the
 * action detail so the page shows the new state.
 */
package com.dalvoza.lifevideo.activity;

import com.dalvoza.lifevideo.view.ReviewCallback;

class VideoActionDetailActivity$1$1
  implements ReviewCallback
{
  final VideoActionDetailActivity$1 outer;

  VideoActionDetailActivity$1$1(VideoActionDetailActivity$1 paramOuter)
  {
    this.outer = paramOuter;
  }

  @Override
  public void onReviewSubmitted()
  {
    this.outer.activity.reviewIcon.setVisibility(8);
    this.outer.activity.loadActionDetail();
  }
}
