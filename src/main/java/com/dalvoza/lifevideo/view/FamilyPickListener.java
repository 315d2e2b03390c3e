/*
 * Declares a callback that receives a picked pair as two strings.
 */
package com.dalvoza.lifevideo.view;

public interface FamilyPickListener {
	void onPairSelected(String first, String second);
}
