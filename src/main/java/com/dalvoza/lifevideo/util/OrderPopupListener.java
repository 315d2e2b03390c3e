/*
 * OrderPopup dismisses itself before calling either of these methods.
 */
package com.dalvoza.lifevideo.util;

/**
 * Price sort chosen in OrderPopup: onDescSelected is 价格由低到高, onEscSelected is 价格由高到低.
 */
public interface OrderPopupListener {
	void onEscSelected();

	void onDescSelected();
}
