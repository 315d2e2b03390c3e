/*
 * A VideoView that shrinks one measured side to keep the stored video width:height ratio. The
 * sizes come only from the setters, and while either is zero the default measured size is used
 * unchanged.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 自定义的视频播放控件
 */
public class CustomerVideoView extends VideoView {

	private int videoHeight;
	private int videoWidth;

	public CustomerVideoView(Context context) {
		super(context);
	}

	public CustomerVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomerVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		// 按视频宽高比缩小一边
		if (videoWidth > 0 && videoHeight > 0) {
			// Comparing cross-products avoids division. For example, a 1080x1080 space and
			// 1920x1080 video gives 1920*1080 > 1080*1080, so height = 1080*1080/1920 = 607.
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);

	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

}
