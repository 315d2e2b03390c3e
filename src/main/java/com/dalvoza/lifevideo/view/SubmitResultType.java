/*
 * TypeToken that gives Gson the full generic type Result<CommentLable> for the submit response.
 */
package com.dalvoza.lifevideo.view;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.CommentLable;
import com.dalvoza.lifevideo.bean.Result;

class SubmitResultType extends TypeToken<Result<CommentLable>> {
	final SubmitCallback outer;

	SubmitResultType(SubmitCallback outer) {
		this.outer = outer;
	}
}
