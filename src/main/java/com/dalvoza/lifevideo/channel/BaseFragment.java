/*
 * Plain base class that only keeps a Context for subclasses such as PrizePage.
 */
package com.dalvoza.lifevideo.channel;

import android.content.Context;

public abstract class BaseFragment {

	public Context context;

	public BaseFragment(Context context) {
		this.context = context;
	}

}
