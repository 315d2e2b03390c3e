/*
 * TypeToken that captures Result<CommentLable>, so Gson can parse the label list response.
 */
package com.dalvoza.lifevideo.view;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.CommentLable;
import com.dalvoza.lifevideo.bean.Result;

class LabelResultType extends TypeToken<Result<CommentLable>> {
	final LabelLoadCallback outer;

	LabelResultType(LabelLoadCallback outer) {
		this.outer = outer;
	}
}
