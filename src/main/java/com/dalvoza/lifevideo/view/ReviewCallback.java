/*
 * Notified after a review submission returns result code 1.
 */
package com.dalvoza.lifevideo.view;

public interface ReviewCallback {
	public void onReviewSubmitted();
}
