/*
 * Fixes a setup order for subclasses. onCreate stores the host activity as context, and
 * onCreateView builds a LoadingDialog with empty text and returns whatever createContentView
 * gives. onActivityCreated then calls initViews.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvoza.lifevideo.view.LoadingDialog;

public abstract class BaseFragmentOld extends Fragment{
	/**
	 * 内容View
	 */
	private View contentView;
	public Context context;

	boolean loaded = false;

	LoadingDialog loadingDialog;

	public abstract View createContentView(LayoutInflater inflater);

	public abstract void initViews();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews runs after the superclass call, when the view returned by createContentView is
		// already in place.
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		loadingDialog = new LoadingDialog(getActivity(), "");
		contentView = createContentView(inflater);
		return contentView;
	}
	
}
