package com.bellalia.common.utils;

/**
 * 类描述：字符串工具
 */
public class StringUtils {

	/**
	 * null gives "", any other string is returned as it is.
	 */
	public static String unNullString(String str) {
		return str == null ? "" : str;
	}
}
