/*
 * Task posted to the main handler during playback that hides the play button.
 */
package com.dalvoza.lifevideo.activity;

class VideoActionDetailActivity$10$1
  implements Runnable
{
  final VideoActionDetailActivity$10 outer;

  VideoActionDetailActivity$10$1(VideoActionDetailActivity$10 paramOuter)
  {
    this.outer = paramOuter;
  }

  @Override
  public void run()
  {
    this.outer.activity.playButton.setVisibility(8);
  }
}
