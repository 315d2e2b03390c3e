/*
 * Draws a five-star rating row from two image resources and keeps an integer rating. setStarImages
 * builds the five star views. setProgress stores the value, tells the listener and fills the first
 * n stars. setInteractive attaches per-star click handlers that call setProgress(1) to
 * setProgress(5). Both setInteractive and setProgress use the star fields, so setStarImages must
 * be called first.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 自定义RatingBar
 * 
 */
public class CustomRatingbar extends LinearLayout {

	/**
	 * 图片前景
	 */
	private int filledStarRes;

	/**
	 * 图片背景
	 */
	private int emptyStarRes;

	/**
	 * 进度
	 */
	private int progress;

	/**
	 * 第一个五角星
	 */
	private ImageView star1;

	/**
	 * 第二个五角星
	 */
	private ImageView star2;

	/**
	 * 第三个五角星
	 */
	private ImageView star3;

	/**
	 * 第四个五角星
	 */
	private ImageView star4;

	/**
	 * 第五个五角星
	 */
	private ImageView star5;

	/**
	 * 是否可点击
	 */
	private boolean clickable;

	/**
	 * 进度监听器
	 */
	private ValueListener progressListener;

	/**
	 * None of the constructors create the stars; the row stays empty until setStarImages.
	 */
	public CustomRatingbar(Context context) {
		super(context);
	}

	public CustomRatingbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRatingbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 添加图片
	 * 
	 * @param resBg
	 *            背景
	 * @param resFg
	 *            前景
	 */
	public void setStarImages(int resBg, int resFg) {
		// Stored so that setProgress can later swap each star between these two resources.
		this.emptyStarRes = resBg;
		this.filledStarRes = resFg;

		// Clearing first stops repeated calls from piling up stars. Click handlers set earlier are
		// lost with the old views, so call setInteractive again.
		removeAllViews();

		star1 = new ImageView(getContext());
		star1.setImageResource(resBg);
		// Inner stars get 14 px on both sides, so neighbours sit 28 px apart while the outer edges
		// have none.
		star1.setPadding(0, 0, 14, 0);
		addView(star1);

		star2 = new ImageView(getContext());
		star2.setImageResource(resBg);
		star2.setPadding(14, 0, 14, 0);
		addView(star2);

		star3 = new ImageView(getContext());
		star3.setImageResource(resBg);
		star3.setPadding(14, 0, 14, 0);
		addView(star3);

		star4 = new ImageView(getContext());
		star4.setImageResource(resBg);
		star4.setPadding(14, 0, 14, 0);
		addView(star4);

		star5 = new ImageView(getContext());
		star5.setImageResource(resBg);
		star5.setPadding(14, 0, 0, 0);
		addView(star5);

	}

	/**
	 * 是否支持点击
	 */
	public void setInteractive(boolean interactive) {
		clickable = interactive;
		if (clickable) {

			// Each handler keeps a reference to this bar and passes its fixed star count to
			// setProgress.
			star1.setOnClickListener(new OneStarClickListener(this));
			star2.setOnClickListener(new TwoStarsClickListener(this));
			star3.setOnClickListener(new ThreeStarsClickListener(this));
			star4.setOnClickListener(new FourStarsClickListener(this));
			star5.setOnClickListener(new FiveStarsClickListener(this));

		} else {

			star1.setOnClickListener(null);
			star2.setOnClickListener(null);
			star3.setOnClickListener(null);
			star4.setOnClickListener(null);
			star5.setOnClickListener(null);

		}
	}

	/**
	 * Returns the last value given to setProgress, even one outside 0 to 5.
	 */
	public int getProgress() {
		return progress;
	}

	public void setOnProgressChangeListener(ValueListener listener) {
		progressListener = listener;
	}

	/**
	 * The value is stored and the listener notified before any range check. For example,
	 * setProgress(7) stores 7 and reports 7 but leaves the images as they were. The listener also
	 * fires when the value has not changed.
	 */
	public void setProgress(int rating) {
		this.progress = rating;
		if (progressListener != null) {
			progressListener.onValueChanged(rating);
		}

		// Case n shows the first n stars filled and the rest empty, so 3 fills star1 to star3.
		switch (rating) {
		case 0:
			star1.setImageResource(emptyStarRes);
			star2.setImageResource(emptyStarRes);
			star3.setImageResource(emptyStarRes);
			star4.setImageResource(emptyStarRes);
			star5.setImageResource(emptyStarRes);
			break;

		case 1:
			star1.setImageResource(filledStarRes);
			star2.setImageResource(emptyStarRes);
			star3.setImageResource(emptyStarRes);
			star4.setImageResource(emptyStarRes);
			star5.setImageResource(emptyStarRes);
			break;

		case 2:
			star1.setImageResource(filledStarRes);
			star2.setImageResource(filledStarRes);
			star3.setImageResource(emptyStarRes);
			star4.setImageResource(emptyStarRes);
			star5.setImageResource(emptyStarRes);
			break;

		case 3:
			star1.setImageResource(filledStarRes);
			star2.setImageResource(filledStarRes);
			star3.setImageResource(filledStarRes);
			star4.setImageResource(emptyStarRes);
			star5.setImageResource(emptyStarRes);
			break;

		case 4:
			star1.setImageResource(filledStarRes);
			star2.setImageResource(filledStarRes);
			star3.setImageResource(filledStarRes);
			star4.setImageResource(filledStarRes);
			star5.setImageResource(emptyStarRes);
			break;

		case 5:
			star1.setImageResource(filledStarRes);
			star2.setImageResource(filledStarRes);
			star3.setImageResource(filledStarRes);
			star4.setImageResource(filledStarRes);
			star5.setImageResource(filledStarRes);
			break;

		default:
			break;
		}
	}

	/**
	 * The five listener classes differ only in the rating they pass: 1 to 5.
	 */
	static class OneStarClickListener
	implements View.OnClickListener {
		final CustomRatingbar ratingBar;

		OneStarClickListener(CustomRatingbar ratingBar) {
			this.ratingBar = ratingBar;
		}

		@Override
		public void onClick(View v) {
			this.ratingBar.setProgress(1);
		}
	}

	static class TwoStarsClickListener
	implements View.OnClickListener {
		final CustomRatingbar ratingBar;

		TwoStarsClickListener(CustomRatingbar ratingBar) {
			this.ratingBar = ratingBar;
		}

		@Override
		public void onClick(View v) {
			this.ratingBar.setProgress(2);
		}
	}

	static class ThreeStarsClickListener
	implements View.OnClickListener {
		final CustomRatingbar ratingBar;

		ThreeStarsClickListener(CustomRatingbar ratingBar) {
			this.ratingBar = ratingBar;
		}

		@Override
		public void onClick(View v) {
			this.ratingBar.setProgress(3);
		}
	}

	static class FourStarsClickListener
	implements View.OnClickListener {
		final CustomRatingbar ratingBar;

		FourStarsClickListener(CustomRatingbar ratingBar) {
			this.ratingBar = ratingBar;
		}

		@Override
		public void onClick(View v) {
			this.ratingBar.setProgress(4);
		}
	}

	static class FiveStarsClickListener
	implements View.OnClickListener {
		final CustomRatingbar ratingBar;

		FiveStarsClickListener(CustomRatingbar ratingBar) {
			this.ratingBar = ratingBar;
		}

		@Override
		public void onClick(View v) {
			this.ratingBar.setProgress(5);
		}
	}
}
