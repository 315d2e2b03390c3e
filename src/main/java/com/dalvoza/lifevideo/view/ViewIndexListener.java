/*
 * Callback receiving a clicked view together with its int index.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

public interface ViewIndexListener {
	void onViewIndexClicked(View view,int index);
}
