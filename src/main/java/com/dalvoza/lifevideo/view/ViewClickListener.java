/*
 * Callback receiving the view that the user clicked on.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

public interface ViewClickListener {

	void onViewClicked(View view);

}
