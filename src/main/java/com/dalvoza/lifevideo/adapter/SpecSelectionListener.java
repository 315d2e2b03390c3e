/*
 * Receives the full selection, keyed by spec row position: spec and subspec ids, property texts,
 * and spec names joined with properties.
 */
package com.dalvoza.lifevideo.adapter;

import java.util.Map;

public interface SpecSelectionListener {
	public void onSelectionChanged(Map<Integer, String> selectedSubspecs, Map<Integer, String> selectedProperties, Map<Integer, String> selectedNames);
}
