/*
 * Only the WeChat path reports onPayCancel; gateway payments report only success or failure.
 */
package com.dalvoza.lifevideo.util;

/**
 * Outcome of a payment started through PayManager.
 */
public interface PayListener {
	void onPaySuccess();

	void onPayFailure();

	void onPayCancel();
}
