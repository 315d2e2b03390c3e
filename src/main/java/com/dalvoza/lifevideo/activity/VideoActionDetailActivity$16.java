/*
 * Dialog action that finishes the detail activity; unlike the other actions here, it does not
 * dismiss the dialog itself first.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$16
  implements DialogActionListener
{
  final VideoActionDetailActivity activity;

  VideoActionDetailActivity$16(VideoActionDetailActivity paramVideoActionDetailActivity)
  {
    this.activity = paramVideoActionDetailActivity;
  }

  @Override
  public void onDialogAction(Dialog paramDialog)
  {
    this.activity.finish();
  }
}
