/*
 * Receives a view plus a center point and a current point.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

public interface OnViewBoundsListener {
	
	public void onBoundsChanged(View view,int centerX,int centerY,int currentX,int currentY);

}
