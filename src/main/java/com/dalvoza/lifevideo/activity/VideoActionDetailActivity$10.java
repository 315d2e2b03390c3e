/*
 * Once-a-second poll on the main handler that does nothing once mediaPlayer is null. Otherwise it
 * reposts progressRunnable, toggles the buffering spinner by comparing the current position with
 * the previous tick's, and hides the play button while playing.
 */
package com.dalvoza.lifevideo.activity;

class VideoActionDetailActivity$10
  implements Runnable
{
  final VideoActionDetailActivity activity;

  VideoActionDetailActivity$10(VideoActionDetailActivity paramVideoActionDetailActivity)
  {
    this.activity = paramVideoActionDetailActivity;
  }

  @Override
  public void run()
  {
    if (this.activity.mediaPlayer != null)
    {
      this.activity.mainHandler.postDelayed(this.activity.progressRunnable, 1000L);
      // Example: position 5000 on two ticks in a row while playing shows the spinner, and 5000
      // followed by 6000 hides it.
      int i = this.activity.videoView.getCurrentPosition();
      // position unchanged while playing means the video is stalled on buffering
      if ((this.activity.playedSeconds == i) && (this.activity.videoView.isPlaying()))
        this.activity.bufferProgress.setVisibility(0);
      else
        this.activity.bufferProgress.setVisibility(8);
      if (this.activity.videoView.isPlaying())
        this.activity.mainHandler.post(new VideoActionDetailActivity$10$1(this));
      this.activity.playedSeconds = i;
    }
  }
}
