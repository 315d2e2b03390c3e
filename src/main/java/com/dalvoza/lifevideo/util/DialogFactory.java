/*
 * Builds, configures and shows the app's dialogs, and returns each one already on screen so
 * callers can keep or dismiss it. Each builder sets the body text, then applies button labels and
 * listeners only when they are non-empty or non-null, and leaves the dialog's own defaults
 * otherwise. The DialogCallback overload of showConfirmDialog wraps the listener-based one and
 * adds handlers to both buttons that dismiss the dialog and then call back.
 */
package com.dalvoza.lifevideo.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.view.AwardClickListener;
import com.dalvoza.lifevideo.view.AwardDialog;
import com.dalvoza.lifevideo.view.CommentInputDialog;
import com.dalvoza.lifevideo.view.CommonDialog;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.DialogActionListener2;
import com.dalvoza.lifevideo.view.InvitationDialog;
import com.dalvoza.lifevideo.view.SendCallback;
import com.dalvoza.lifevideo.view.UpdateDialog;

import java.util.List;

public class DialogFactory {

	/**
	 * Button callback of a confirm dialog; the dialog is dismissed before either method runs.
	 */
	public interface DialogCallback {
		void onClickOk(Context context);

		void onClickCancel(Context context);
	}

	/**
	 * Shows an InvitationDialog with the message as its body; a null okCallback leaves the
	 * dialog's own ok handling in place.
	 */
	public static InvitationDialog showMessageDialog(Context context, String message, com.dalvoza.lifevideo.view.DialogCallback okCallback) {
		InvitationDialog dialog = new InvitationDialog(context);
		dialog.setBody(message);
		if (okCallback != null) {
			dialog.setOkCallback(okCallback);
		}
		dialog.show();
		return dialog;
	}

	/**
	 * Parameters map crosswise: titleText becomes the body, okButtonText the title and
	 * skipButtonText the subtitle, while cancelable is passed to setTouchEnabled.
	 */
	public static AwardDialog showGoodsDialog(Context context, String titleText, List<Goods> goods,
                                              boolean cancelable, String okButtonText, String skipButtonText, AwardClickListener listener) {
		AwardDialog goodsDialog = new AwardDialog(context);
		goodsDialog.setBodyText(titleText);
		if (listener != null) {
			goodsDialog.setAwardClickListener(listener);
		}
		if (!TextUtils.isEmpty(okButtonText)) {
			goodsDialog.setTitleText(okButtonText);
		}
		if (goods != null) {
			goodsDialog.setGoodsList(goods);
		}
		if (!TextUtils.isEmpty(skipButtonText)) {
			goodsDialog.setSubtitleText(skipButtonText);
		}
		goodsDialog.setTouchEnabled(cancelable);
		goodsDialog.show();
		return goodsDialog;
	}

	public static CommonDialog showConfirmDialog(Context context, String bodyText, boolean cancelable, String okButtonText, String skipButtonText, DialogActionListener okListener) {
		CommonDialog confirmDialog = new CommonDialog(context);
		confirmDialog.setBodyText(bodyText);
		if (okListener != null) {
			confirmDialog.setOkListener(okListener);
		}
		if (!TextUtils.isEmpty(okButtonText)) {
			confirmDialog.setOkText(okButtonText);
		}
		if (!TextUtils.isEmpty(skipButtonText)) {
			confirmDialog.setCancelText(skipButtonText);
		}
		// Here cancelable only toggles whether the cancel button is visible.
		confirmDialog.setCancelVisible(cancelable);
		confirmDialog.show();
		return confirmDialog;
	}

	/**
	 * Requires a non-null callback, because both button lambdas call it without a check, after
	 * dismissing the dialog.
	 */
	public static CommonDialog showConfirmDialog(final Context context, String bodyText, boolean cancelable, String okButtonText, String skipButtonText, final DialogCallback callback) {
		CommonDialog confirmDialog = showConfirmDialog(context, bodyText, cancelable, okButtonText, skipButtonText, dialog -> {
			dialog.dismiss();
			callback.onClickOk(context);
		});
		// Set after the base overload has already shown the dialog; the cancel button is visible
		// only when cancelable is true.
		confirmDialog.setCancelListener(dialog -> {
			dialog.dismiss();
			callback.onClickCancel(context);
		});
		return confirmDialog;
	}

	public static UpdateDialog showOptionsDialog(Context context, int gravity, String titleText, String bodyText, boolean cancelable, String okButtonText, String skipButtonText, DialogActionListener2 okListener) {
		UpdateDialog optionDialog = new UpdateDialog(context);
		optionDialog.setBodyText(bodyText);
		if (okListener != null) {
			optionDialog.setOkListener(okListener);
		}
		// Title and body gravity are set whether or not they are given, so a null title is passed
		// straight to the dialog.
		optionDialog.setTitleText(titleText);
		optionDialog.setBodyGravity(gravity);
		if (!TextUtils.isEmpty(okButtonText)) {
			optionDialog.setOkText(okButtonText);
		}
		if (!TextUtils.isEmpty(skipButtonText)) {
			optionDialog.setCancelText(skipButtonText);
		}
		// Here cancelable only shows or hides the cancel button.
		optionDialog.setCancelButtonVisible(cancelable);
		optionDialog.show();
		return optionDialog;
	}

    /**
     * Binds the video to a CommentInputDialog before showing it; WeChatShare uses this dialog for
     * the comment step of a video share.
     */
    public static CommentInputDialog showPayDialog(Context context, VideoItem videoItem, SendCallback callback) {
        CommentInputDialog dialog = new CommentInputDialog(context);
        dialog.bindVideo(videoItem);
        if (callback != null)
            dialog.setSendListener(callback);
        dialog.show();
        return dialog;
    }
}
