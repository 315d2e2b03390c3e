/*
 * Dialog action that closes the dialog and then starts playback through the activity's playVideo.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$14
  implements DialogActionListener
{
  final VideoActionDetailActivity activity;

  VideoActionDetailActivity$14(VideoActionDetailActivity paramVideoActionDetailActivity)
  {
    this.activity = paramVideoActionDetailActivity;
  }

  @Override
  public void onDialogAction(Dialog paramDialog)
  {
    // The dialog is dismissed before playVideo runs, so it is gone before playback begins.
    paramDialog.dismiss();
    this.activity.playVideo();
  }
}
