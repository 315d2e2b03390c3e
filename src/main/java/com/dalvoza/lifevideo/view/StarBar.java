/*
 * onSizeChanged builds one five-point star path sized to the view's height, and onDraw stamps it
 * five times. Each star is drawn first in the base colour, then clipped to its filled fraction and
 * drawn in the fill colour. setStarMark clamps the score to 0..5 and rounds it when integerMark is
 * set, so setIntegerMark must come first to take effect.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只读的五星评分条，按分数把星星从左往右填满，可显示半颗等小数部分。
 */
public class StarBar extends View {

	private static final int STAR_COUNT = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path star = new Path();
	private final int starSpacing;
	private boolean integerMark;
	private float starMark;

	public StarBar(Context context) {
		this(context, null);
	}

	public StarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		starSpacing = (int) (4 * context.getResources().getDisplayMetrics().density);
	}

	/** 为 true 时分数取整，只画整颗星 */
	public void setIntegerMark(boolean integerMark) {
		this.integerMark = integerMark;
	}

	public void setStarMark(float mark) {
		mark = Math.max(0, Math.min(STAR_COUNT, mark));
		starMark = integerMark ? Math.round(mark) : mark;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = resolveSize((int) (16 * getResources().getDisplayMetrics().density), heightMeasureSpec);
		// Height defaults to 16 dp and width to five squares plus four gaps; at density 2 that is
		// 5 * 32 + 4 * 8 = 192 px, unless the parent's specs decide otherwise.
		setMeasuredDimension(resolveSize(size * STAR_COUNT + starSpacing * (STAR_COUNT - 1), widthMeasureSpec), size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 五角星：外圆、内圆各五个顶点交替连线
		float r = h / 2f;
		star.reset();
		for (int i = 0; i < 10; i++) {
			double angle = Math.toRadians(-90 + i * 36);
			// Ten vertices 36 degrees apart, starting at the top, alternate between the outer
			// radius and 0.4 of it, centred on (r, r) inside an h-by-h square.
			float radius = i % 2 == 0 ? r : r * 0.4f;
			float x = r + (float) (radius * Math.cos(angle));
			float y = r + (float) (radius * Math.sin(angle));
			if (i == 0) {
				star.moveTo(x, y);
			} else {
				star.lineTo(x, y);
			}
		}
		star.close();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = getHeight();
		for (int i = 0; i < STAR_COUNT; i++) {
			canvas.save();
			canvas.translate(i * (size + starSpacing), 0);
			paint.setColor(0xffdddddd);
			canvas.drawPath(star, paint);
			// Fraction of star i to fill: a mark of 3.5 fills stars 0 to 2 fully, fills the left
			// half of star 3, and clips star 4 to zero width.
			float fill = Math.max(0, Math.min(1, starMark - i));
			canvas.clipRect(0, 0, size * fill, size);
			paint.setColor(0xfff9be00);
			canvas.drawPath(star, paint);
			canvas.restore();
		}
	}
}
