/*
 * Cancel handler for the login prompt raised from the award dialog. It dismisses both the prompt
 * and the award dialog it came from, so declining to log in also abandons the award choice. Both
 * dialogs are captured when the listener is built.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.AwardDialog;
import com.dalvoza.lifevideo.view.CommonDialog;
import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$15$2$2
  implements DialogActionListener
{
  final VideoActionDetailActivity$15$2 outer;
  final CommonDialog confirmDialog;
  final AwardDialog goodsDialog;

  VideoActionDetailActivity$15$2$2(VideoActionDetailActivity$15$2 outer, CommonDialog confirmDialog, AwardDialog goodsDialog)
  {
    this.outer = outer;
    this.confirmDialog = confirmDialog;
    this.goodsDialog = goodsDialog;
  }

  @Override
  public void onDialogAction(Dialog dialog)
  {
    this.confirmDialog.dismiss();
    this.goodsDialog.dismiss();
  }
}
