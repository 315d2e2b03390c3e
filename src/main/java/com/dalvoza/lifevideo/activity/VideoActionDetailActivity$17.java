/*
 * Dismiss listener that restarts the video view whenever the dialog it is attached to closes,
 * whatever caused the dismissal.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;

class VideoActionDetailActivity$17
  implements DialogInterface.OnDismissListener
{
  final VideoActionDetailActivity activity;

  VideoActionDetailActivity$17(VideoActionDetailActivity paramVideoActionDetailActivity)
  {
    this.activity = paramVideoActionDetailActivity;
  }

  @Override
  public void onDismiss(DialogInterface paramDialogInterface)
  {
    this.activity.videoView.start();
  }
}
