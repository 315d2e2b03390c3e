package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.view.DialogActionListener;

/**
 * Runs when the user confirms calling the hotline: it calls at once if allowed, otherwise asks for
 * the permission.
 */
class ChangeBoundPhoneActivity$1$1
  implements DialogActionListener
{
  final ChangeBoundPhoneActivity$1 clickListener;

  ChangeBoundPhoneActivity$1$1(ChangeBoundPhoneActivity$1 clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void onDialogAction(Dialog dialog)
  {
    dialog.dismiss();
    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "010-55550100".replace("-", "")));
    if (ActivityCompat.checkSelfPermission(this.clickListener.activity, "android.permission.CALL_PHONE") != 0)
    {
      // If the user already denied once, only a toast is shown; the request is sent only when no
      // rationale is due.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this.clickListener.activity, "android.permission.CALL_PHONE"))
      {
        ColorToast.showLong("请开启拨打电话权限 ");
        return;
      }
      ActivityCompat.requestPermissions(this.clickListener.activity, new String[] { "android.permission.CALL_PHONE" }, 16);
      return;
    }
    this.clickListener.activity.startActivity(intent);
  }
}
