package com.alibaba.mtl.appmonitor.util;

public class StringUtils {

	/**
	 * Null or "" is empty; whitespace is not.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Empty or whitespace only.
	 */
	public static boolean isBlank(String s) {
		return isEmpty(s) || s.trim().length() == 0;
	}
}
