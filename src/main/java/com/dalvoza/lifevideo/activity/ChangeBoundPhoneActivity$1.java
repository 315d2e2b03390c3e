package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.util.DialogFactory;

/**
 * Hotline tap listener; it asks for confirmation before any call is placed.
 */
class ChangeBoundPhoneActivity$1
  implements View.OnClickListener
{
  final ChangeBoundPhoneActivity activity;

  ChangeBoundPhoneActivity$1(ChangeBoundPhoneActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    DialogFactory.showConfirmDialog(this.activity, "您是否要拨打客服电话：010-55550100", true, "是", "否", new ChangeBoundPhoneActivity$1$1(this));
  }
}
