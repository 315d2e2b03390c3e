/*
 * Each constructor switches to matrix scaling so that setFrame can install its own matrix every
 * time the view's bounds change. Without a drawable, the default framing applies.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按比例缩放图片铺满控件，顶部对齐
 */
public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }
        Matrix matrix = getImageMatrix();
        float scale;
        int viewWidth = r - l;
        int viewHeight = b - t;
        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();
        // The larger of the two ratios is kept, so the image covers the whole view. For a 100x200
        // view and a 50x50 drawable, the ratios are 2 and 4, so the scale is 4.
        scale = (float) viewWidth / drawableWidth;
        float heightScale = (float) viewHeight / drawableHeight;
        if (!(scale > heightScale)) {
            scale = heightScale;
        }
        matrix.setScale(scale, scale, 0, 0);
        // When the height ratio wins, including ties, the extra width is split evenly to both
        // sides. In the example the scaled width is 200, so x is 50 and the image shifts 50 px
        // left. When the width ratio wins there is no vertical shift, so any overflow is cut at
        // the bottom.
        if (scale == heightScale) {
            float scaledWidth = (float) drawableWidth * scale;
            float x = (scaledWidth - viewWidth) / 2;
            matrix.postTranslate(-x, 0);
        }
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
