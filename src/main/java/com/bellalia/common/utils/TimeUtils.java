package com.bellalia.common.utils;

import com.bellalia.androideda.utils.DateUtils;

/**
 * 类描述：时间显示
 */
public class TimeUtils {

	/**
	 * "yyyy-MM-dd HH:mm:ss" for a millisecond time stamp.
	 */
	public static String getDateTime(long time) {
		return DateUtils.getDate(time);
	}
}
