/*
 * Handler that slides imageLayout from 110 to -10 pixels on x over 200 ms, holds it at the end
 * position and sets enabled true again, but only for a message whose arg1 equals the current
 * retryCount.
 */
package com.dalvoza.lifevideo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.TranslateAnimation;

class VideoActionDetailActivity$12 extends Handler
{
  final VideoActionDetailActivity activity;

  VideoActionDetailActivity$12(VideoActionDetailActivity paramVideoActionDetailActivity)
  {
    this.activity = paramVideoActionDetailActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // A message carrying an older count, for example arg1 2 when retryCount is already 3, is
    // ignored.
    if (this.activity.retryCount == paramMessage.arg1)
    {
      TranslateAnimation localTranslateAnimation = new TranslateAnimation(110.0F, -10.0F, 0.0F, 0.0F);
      localTranslateAnimation.setDuration(200L);
      localTranslateAnimation.setFillAfter(true);
      this.activity.imageLayout.startAnimation(localTranslateAnimation);
      this.activity.enabled = true;
    }
  }
}
