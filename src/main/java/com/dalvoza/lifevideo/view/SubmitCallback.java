/*
 * Handles the result of the review submit request, and each callback re-enables the submit view.
 * When the parsed result code is 1, the dialog is dismissed and its listener is told.
 */
package com.dalvoza.lifevideo.view;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.bean.CommentLable;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SubmitCallback extends RequestCallBack<String> {
	final SubmitClickListener outer;

	SubmitCallback(SubmitClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Re-enabling undoes the disable done before sending, so the user can try again.
		outer.dialog.submitView.setEnabled(true);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		outer.dialog.submitView.setEnabled(true);
		Result<CommentLable> result = new Gson().fromJson(responseInfo.result, new SubmitResultType(this).getType());
		CommentLable lable = result.getResult();
		if (lable.getCode() == 1) {
			outer.dialog.dismiss();
			if (outer.dialog.listener != null) {
				outer.dialog.listener.onReviewSubmitted();
			}
		}
		// The server message is toasted for any parsed response, whether the code is 1 or not.
		ColorToast.showLong(result.getMsg());
	}

	@Override
	public void onTokenRemove() {
		outer.dialog.submitView.setEnabled(true);
	}
}
