/*
 * Dialog action that dismisses the dialog and then opens the system location source settings
 * screen through its standard intent action. Its behaviour is the same as the other location
 * settings action.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$18
  implements DialogActionListener
{
  final VideoActionDetailActivity activity;

  VideoActionDetailActivity$18(VideoActionDetailActivity paramVideoActionDetailActivity)
  {
    this.activity = paramVideoActionDetailActivity;
  }

  @Override
  public void onDialogAction(Dialog paramDialog)
  {
    paramDialog.dismiss();
    Intent localIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    this.activity.startActivity(localIntent);
  }
}
