/*
 * Popup dismiss listener for the detail activity. When the requested orientation is landscape, it
 * re-applies the system UI flags on the video view. Then, only if showDialog was true at
 * construction, it opens a review dialog for the current video, wired to the two nested submit and
 * dismiss listeners.
 */
package com.dalvoza.lifevideo.activity;

import android.os.Build;
import android.widget.PopupWindow;

import com.dalvoza.lifevideo.view.ReviewDialog;

class VideoActionDetailActivity$1
  implements PopupWindow.OnDismissListener
{
  final VideoActionDetailActivity activity;
  final boolean showDialog;

  VideoActionDetailActivity$1(VideoActionDetailActivity paramVideoActionDetailActivity, boolean paramBoolean)
  {
    this.activity = paramVideoActionDetailActivity;
    this.showDialog = paramBoolean;
  }

  @Override
  public void onDismiss()
  {
    // keep the system bars hidden while playing in landscape
    if (this.activity.getRequestedOrientation() == 0)
    {
      // The larger flag value is applied only from API 19 on, and older releases get the simpler
      // value.
      if (Build.VERSION.SDK_INT >= 19)
        this.activity.videoView.setSystemUiVisibility(5380);
      else
        this.activity.videoView.setSystemUiVisibility(4);
    }
    if (this.showDialog)
    {
      ReviewDialog localReviewDialog = new ReviewDialog(this.activity, this.activity.videoId);
      localReviewDialog.setReviewListener(new VideoActionDetailActivity$1$1(this));
      localReviewDialog.setOnDismissListener(new VideoActionDetailActivity$1$2(this));
      localReviewDialog.show();
    }
  }
}
