/*
 * Cancel action for the login prompt raised during a prize claim: it closes both that prompt and
 * the award dialog it came from, so cancelling login also abandons the prize choice.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.AwardDialog;
import com.dalvoza.lifevideo.view.CommonDialog;
import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoDetailActivity$13$2$2 implements DialogActionListener {

    VideoDetailActivity$13$2$2(VideoDetailActivity$13$2 outer, CommonDialog commondialog, AwardDialog awarddialog) {
        this.outer = outer;
        messageDialog = commondialog;
        awardDialog = awarddialog;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        // The dialog argument is ignored; the two dialogs captured at construction are dismissed
        // directly.
        messageDialog.dismiss();
        awardDialog.dismiss();
    }

    final VideoDetailActivity$13$2 outer;
    final CommonDialog messageDialog;
    final AwardDialog awardDialog;
}
