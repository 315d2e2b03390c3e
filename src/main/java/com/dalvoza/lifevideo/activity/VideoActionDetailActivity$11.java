/*
 * Touch handler on the video surface that tells taps from drags. Press stores the start point.
 * Release toggles the controls and restarts a ten-second auto-hide timer only if the finger stayed
 * within retryLimit pixels on both axes.
 */
package com.dalvoza.lifevideo.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoActionDetailActivity$11
  implements View.OnTouchListener
{
  final VideoActionDetailActivity activity;

  VideoActionDetailActivity$11(VideoActionDetailActivity paramVideoActionDetailActivity)
  {
    this.activity = paramVideoActionDetailActivity;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    float f1 = paramMotionEvent.getX();
    float f2 = paramMotionEvent.getY();
    switch (paramMotionEvent.getAction())
    {
    // ACTION_DOWN stores the start point, and the int copies are what the release check measures
    // against.
    case 0:
      this.activity.downX = f1;
      this.activity.downY = f2;
      this.activity.lastX = ((int)f1);
      this.activity.lastY = ((int)f2);
      break;
    case 1:
      // a move beyond the threshold is a drag, not a tap
      if ((Math.abs(f1 - this.activity.lastX) > this.activity.retryLimit) || (Math.abs(f2 - this.activity.lastY) > this.activity.retryLimit))
        this.activity.controlsEnabled = false;
      this.activity.downX = 0.0F;
      this.activity.downY = 0.0F;
      this.activity.lastX = 0;
      if (this.activity.controlsEnabled)
      {
        this.activity.toggleControls();
        this.activity.controlHandler.removeCallbacks(this.activity.hideControlsRunnable);
        this.activity.controlHandler.postDelayed(this.activity.hideControlsRunnable, 10000L);
      }
      // This is reset after every release, so a drag suppresses only its own toggle.
      this.activity.controlsEnabled = true;
      break;
    case 2:
      break;
    default:
      break;
    }
    // Returning true consumes every event, including moves, so the rest of the gesture keeps
    // arriving here.
    return true;
  }
}
