/*
 * Parameterless callback signalling that an action has happened.
 */
package com.dalvoza.lifevideo.view;

public interface OnActionListener {
	
	public void onAction();

}
