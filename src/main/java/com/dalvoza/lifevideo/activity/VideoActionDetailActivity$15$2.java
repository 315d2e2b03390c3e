/*
 * Award choice handler for the goods dialog. A null selection only shows a toast, and an empty
 * stored userid raises a login prompt. Otherwise it hands the chosen goods and its dialog to the
 * activity's requestLocation.
 */
package com.dalvoza.lifevideo.activity;

import android.text.TextUtils;

import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.view.AwardClickListener;
import com.dalvoza.lifevideo.view.AwardDialog;
import com.dalvoza.lifevideo.view.CommonDialog;

class VideoActionDetailActivity$15$2
  implements AwardClickListener
{
  final VideoActionDetailActivity$15 outer;

  VideoActionDetailActivity$15$2(VideoActionDetailActivity$15 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onAwardClick(AwardDialog dialog, Goods goods)
  {
    if (goods == null)
    {
      ColorToast.showLong("请选择奖品");
      return;
    }
    if (TextUtils.isEmpty((String)PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "")))
    {
      CommonDialog confirmDialog = DialogFactory.showConfirmDialog(this.outer.activity, "登录后才能领奖噢", true, "去登录", "取消", new VideoActionDetailActivity$15$2$1(this));
      // The cancel listener is attached after the prompt exists because it needs that prompt as
      // well as the award dialog in order to dismiss both.
      confirmDialog.setCancelListener(new VideoActionDetailActivity$15$2$2(this, confirmDialog, dialog));
      return;
    }
    this.outer.activity.requestLocation(goods, dialog);
  }
}
