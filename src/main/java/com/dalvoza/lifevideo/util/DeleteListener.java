/*
 * A single no-argument callback; DeletePopup dismisses itself before calling it.
 */
package com.dalvoza.lifevideo.util;

/**
 * Called when the 删除 entry of DeletePopup is tapped.
 */
public interface DeleteListener {
	void onDeleteClick();
}
