/*
 * Collects a star rating and up to five labels for a product and submits them. The constructor
 * requests the label list at once, and LabelLoadCallback either fills labelLayout or dismisses the
 * dialog. The submit view sends productId, rating and labels through SubmitClickListener, and a
 * listener set with setReviewListener hears about success. The package-private fields are shared
 * with those helper classes.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.CommentLable.Lable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewDialog extends Dialog {

	// 填充布局
	public View rootView;
	Context context;

	// 组件
	final CustomRatingbar ratingBar;
	final LineWrapLayout labelLayout;
	final TextView submitView;

	String productId;

	ReviewCallback listener;

	/**
	 * Current label selection. LabelClickListener changes it, and submit sends it as-is.
	 */
	List<Lable> labels = new ArrayList<Lable>();

	public ReviewDialog(Context context, String productId) {
		super(context, R.style.loading_charge_dialog);
		this.context = context;
		this.productId = productId;

		// 填充布局
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.dialog_review, null);

		super.setContentView(rootView);

		// 控件
		this.ratingBar = (CustomRatingbar) rootView.findViewById(R.id.rb_star);
		this.labelLayout = (LineWrapLayout) rootView.findViewById(R.id.ll_lable);

		// The request starts before the rating bar is set up, and its callback may close this
		// dialog.
		ApiClient.getInstance().getCommentLabels(new LabelLoadCallback(this));

		ratingBar.setStarImages(R.drawable.icon_star_big_low, R.drawable.icon_star_big_full); // 设置星星图片
		ratingBar.setInteractive(true);

		this.submitView = (TextView) rootView.findViewById(R.id.tv_ok);
		submitView.setOnClickListener(new SubmitClickListener(this));

		// 取消
		rootView.findViewById(R.id.iv_close).setOnClickListener(new CancelClickListener(this));
	}

	public void setReviewListener(ReviewCallback listener) {
		this.listener = listener;
	}

	/**
	 * A ReviewListener must be passed through this overload so it gets its back reference;
	 * otherwise onReviewSubmitted has no dialog to read from.
	 */
	public void setReviewListener(ReviewListener listener) {
		listener.dialog = this;
		this.listener = listener;
	}

	/**
	 * A ReviewCallback handed the accepted review: "score" (int) and "labels" (List of Lable).
	 */
	public abstract static class ReviewListener implements ReviewCallback {
		ReviewDialog dialog;

		public abstract void onReview(Map<String, Object> result);

		@Override
		public void onReviewSubmitted() {
			Map<String, Object> result = new HashMap<String, Object>();
			// Progress is the star count, and submit refuses 0, so score is at least 1 here.
			result.put("score", dialog.ratingBar.getProgress());
			result.put("labels", dialog.labels);
			onReview(result);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
