/*
 * An ImageView that draws its normal content into an offscreen ARGB bitmap, erases the top-left
 * and top-right corner areas outside a quarter ellipse, and then copies the bitmap onto the real
 * canvas. Both corner helpers read the same two radii and the DST_OUT paint set up by
 * initPaints(), so the paints must exist before the first draw. The bottom corners stay square.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvoza.lifevideo.util.DensityUtils2;

public class RoundCornerImageView extends ImageView {

	/**
	 * 垂直和水平半径，默认为15dp
	 */
	private int verticalRadius = DensityUtils2.dipToPx(getContext(), 15);

	/**
	 * Both radii are converted to pixels once per instance; each corner arc's bounding box is
	 * twice the radius on each axis.
	 */
	private int horizontalRadius = DensityUtils2.dipToPx(getContext(), 15);

	/**
	 * 绘制角的画笔
	 */
	private Paint cornerPaint;

	/**
	 * 最后绘制到画布上的画笔
	 */
	private Paint bitmapPaint;

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 画笔设置
		initPaints();
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 画笔设置
		initPaints();
	}

	public RoundCornerImageView(Context context) {
		super(context);

		// 画笔设置
		initPaints();
	}

	private void initPaints() {
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		// DST_OUT removes destination pixels wherever the path is opaque, so only the white's
		// alpha matters and the corner areas become transparent.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		// A null xfermode means the bitmap is composited with normal source-over blending.
		bitmapPaint.setXfermode(null);
	}

	private void drawTopLeftCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, verticalRadius);
		path.lineTo(0, 0);
		path.lineTo(horizontalRadius, 0);
		// Starting at -90 degrees (the top of the ellipse) and sweeping -90 reaches the left
		// point, so the closed path is the concave sliver between the corner and the curve. For
		// example, at 15dp and density 2 that is the area bounded by (0,0), (30,0) and (0,30)
		// outside the circle.
		path.arcTo(new RectF(0, 0, horizontalRadius * 2, verticalRadius * 2), -90, -90);
		path.close();

		canvas.drawPath(path, cornerPaint);
	}

	private void drawTopRightCorner(Canvas canvas) {
		Path path = new Path();

		path.moveTo(getWidth(), this.verticalRadius);
		path.lineTo(getWidth(), 0.0F);
		path.lineTo(getWidth() - this.horizontalRadius, 0.0F);
		// Here the sweep is +90 from the top point, ending at (width, verticalRadius) on the right
		// edge.
		path.arcTo(new RectF(getWidth() - this.horizontalRadius * 2, 0, getWidth(), 0 + this.verticalRadius * 2), -90.0F, 90.0F);
		path.close();

		canvas.drawPath(path, this.cornerPaint);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// A new full-size bitmap is allocated on every draw, so a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);

		// The image is drawn offscreen so the erase pass cuts only the image's own pixels, not
		// whatever the parent drew underneath.
		super.onDraw(c);

		drawTopLeftCorner(c);
		drawTopRightCorner(c);

		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

		// Recycling is possible only after drawBitmap has copied the pixels.
		bitmap.recycle();
	}
}
