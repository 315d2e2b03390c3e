/*
 * Login button for the prompt shown on play result code 107: it closes the prompt and opens
 * LoginActivity, and the play button was already made visible again before the prompt appeared.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$15$3
  implements DialogActionListener
{
  final VideoActionDetailActivity$15 outer;

  VideoActionDetailActivity$15$3(VideoActionDetailActivity$15 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onDialogAction(Dialog dialog)
  {
    dialog.dismiss();
    Intent intent = new Intent(this.outer.activity, LoginActivity.class);
    this.outer.activity.startActivity(intent);
  }
}
