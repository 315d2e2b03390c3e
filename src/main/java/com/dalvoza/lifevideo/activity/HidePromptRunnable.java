/*
 * When run, hides the city activity's overlayText by setting it to GONE. Because it touches a
 * view, it has to run on the UI thread.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

class HidePromptRunnable
          implements Runnable
{
   final CityAddressActivity activity;

  HidePromptRunnable(CityAddressActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    this.activity.overlayText.setVisibility(View.GONE);
  }
}
