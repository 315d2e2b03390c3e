/*
 * Single callback that receives the submitted text as a string.
 */
package com.dalvoza.lifevideo.view;

public interface HobbyInputListener {
	public void onSubmit(String hobbyAim);
}
