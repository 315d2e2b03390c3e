/*
 * Callback receiving the view that was tapped by the user.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

public interface OnViewTapListener {
	
	public void onViewTapped(View view);

}
