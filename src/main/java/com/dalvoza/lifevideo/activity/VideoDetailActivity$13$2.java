/*
 * Handles a prize choice from the award dialog: with no choice it only shows a toast, with no
 * stored userid it asks the user to log in, and otherwise it passes the chosen goods and the award
 * dialog to the activity's checkLocationForPrize.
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

class VideoDetailActivity$13$2 implements AwardClickListener {

    VideoDetailActivity$13$2(VideoDetailActivity$13 outer) {
        this.outer = outer;
    }

    @Override
    public void onAwardClick(AwardDialog awarddialog, Goods goods) {
        // A null goods means nothing was selected; the award dialog is not dismissed here, so the
        // user can pick again.
        if (goods == null) {
            ColorToast.showLong("\u8BF7\u9009\u62E9\u5956\u54C1");
        } else {
            String userid = (String)PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
            if (TextUtils.isEmpty(userid)) {
                // Confirming opens LoginActivity through VideoDetailActivity$13$2$1; cancelling
                // closes this prompt and the award dialog through VideoDetailActivity$13$2$2.
                CommonDialog commondialog = DialogFactory.showConfirmDialog(outer.activity, "\u767B\u5F55\u540E\u624D\u80FD\u9886\u5956\u5662", true, "\u53BB\u767B\u5F55", "\u53D6\u6D88", new VideoDetailActivity$13$2$1(this));
                commondialog.setCancelListener(new VideoDetailActivity$13$2$2(this, commondialog, awarddialog));
            } else {
                outer.activity.checkLocationForPrize(goods, awarddialog);
            }
        }
    }

    final VideoDetailActivity$13 outer;
}
