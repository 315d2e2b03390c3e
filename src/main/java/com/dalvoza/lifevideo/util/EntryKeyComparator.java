/*
 * Orders Map.Entry objects by their Integer keys in ascending order for raw collections; compare
 * casts both arguments, so any other type throws ClassCastException.
 */
package com.dalvoza.lifevideo.util;

import java.util.Comparator;
import java.util.Map;

/**
 * ClassName: EntryKeyComparator<br/>
 */

@SuppressWarnings("rawtypes")
public class EntryKeyComparator implements Comparator {

	@SuppressWarnings("unchecked")
	public int compareByKey(Map.Entry<Integer, String> entry1,Map.Entry<Integer, String> entry2) {
		return entry1.getKey().compareTo(entry2.getKey());
	}

	@SuppressWarnings("unchecked")
	public int compare(Object o1, Object o2) {
		return compareByKey((Map.Entry) o1, (Map.Entry<Integer, String>) o2);
	}
}
