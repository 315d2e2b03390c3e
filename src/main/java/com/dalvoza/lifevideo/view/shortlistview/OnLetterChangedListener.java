/*
 * Callback that SideBar invokes with the index letter a touch has newly entered.
 */
package com.dalvoza.lifevideo.view.shortlistview;

public interface OnLetterChangedListener {
	void onLetterChanged(String letter);
}
