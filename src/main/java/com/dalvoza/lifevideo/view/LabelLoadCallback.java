/*
 * Receives the comment label list requested by ReviewDialog, parses it with Gson and adds one
 * clickable grey TextView per label to the dialog's wrapping layout. An HTTP failure, a token
 * removal or a result code other than 1 dismisses the review dialog instead. A code other than 1
 * also toasts the server message.
 */
package com.dalvoza.lifevideo.view;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.CommentLable;
import com.dalvoza.lifevideo.bean.CommentLable.Lable;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class LabelLoadCallback extends RequestCallBack<String> {
	final ReviewDialog dialog;

	LabelLoadCallback(ReviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		dialog.dismiss();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The TypeToken subclass carries the generic type Result<CommentLable>, so Gson can build
		// the nested result object.
		Result<CommentLable> result = new Gson().fromJson(responseInfo.result, new LabelResultType(this).getType());
		CommentLable lables = result.getResult();

		if (lables.getCode() != 1) {
			dialog.dismiss();
			ColorToast.showLong(result.getMsg());
			return;
		}

		// for循环添加进入子view
		for (Lable label : lables.getLable()) {
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
					ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
			final TextView labelView = new TextView(dialog.context);
			labelView.setText(label.getLablename());
			labelView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			labelView.setLayoutParams(params);
			labelView.setBackgroundResource(R.drawable.bg_lable_normal);
			labelView.setPadding(20, 15, 20, 15);
			
			// The view is added before its listener is set. Each listener keeps the exact label
			// and view it toggles.
			dialog.labelLayout.addView(labelView);
			
			labelView.setOnClickListener(new LabelClickListener(this, label, labelView));
		}
	}

	@Override
	public void onTokenRemove() {
		dialog.dismiss();
	}
}
