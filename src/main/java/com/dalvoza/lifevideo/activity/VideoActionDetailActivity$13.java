/*
 * Auto-hide task that the touch handler schedules ten seconds after a tap; when it fires, it calls
 * toggleControls.
 */
package com.dalvoza.lifevideo.activity;

class VideoActionDetailActivity$13
  implements Runnable
{
  final VideoActionDetailActivity activity;

  VideoActionDetailActivity$13(VideoActionDetailActivity paramVideoActionDetailActivity)
  {
    this.activity = paramVideoActionDetailActivity;
  }

  @Override
  public void run()
  {
    this.activity.toggleControls();
  }
}
