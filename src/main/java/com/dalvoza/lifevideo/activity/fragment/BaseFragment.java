/*
 * Captures the host activity in onCreate. context is null before that call, so subclasses may use
 * it only from onCreate onward.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the main tab fragments; each subclass builds its own view in onCreateView.
 */
public class BaseFragment extends Fragment {
	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
}
