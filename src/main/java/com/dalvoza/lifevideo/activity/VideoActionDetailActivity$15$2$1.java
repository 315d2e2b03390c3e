/*
 * Login button for the prompt shown when a visitor with no userid picks an award. It closes that
 * prompt and opens LoginActivity, and the award dialog itself stays open.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$15$2$1
  implements DialogActionListener
{
  final VideoActionDetailActivity$15$2 outer;

  VideoActionDetailActivity$15$2$1(VideoActionDetailActivity$15$2 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onDialogAction(Dialog dialog)
  {
    dialog.dismiss();
    Intent intent = new Intent(this.outer.outer.activity, LoginActivity.class);
    this.outer.outer.activity.startActivity(intent);
  }
}
