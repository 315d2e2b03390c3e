/*
 * Helpers for comma splitting and blank checks.
 */
package com.dalvoza.lifevideo.util;

import java.util.Arrays;
import java.util.List;

public class StringUtils {

	public static List<String> splitToList(String str) {
		if (!isBlank(str)) {
			return Arrays.asList(str.split(","));
		}
		// Null, empty or whitespace-only input gives null, not an empty list.
		return null;
	}
	
	public static boolean isBlank(String str) {
		return str == null || "".equals(str.trim());
	}
}
