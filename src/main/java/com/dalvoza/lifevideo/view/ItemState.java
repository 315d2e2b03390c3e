/*
 * Plain holder pairing a value with its index and visibility flag.
 */
package com.dalvoza.lifevideo.view;

class ItemState {
	Object value;
	int index;
	boolean visible;
}
