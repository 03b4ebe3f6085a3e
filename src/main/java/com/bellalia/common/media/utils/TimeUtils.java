/*
 * Gives millisecond timestamps for the start of today and of this week in the device's default
 * time zone, and leaves date formatting to DateUtils.
 */
package com.bellalia.common.media.utils;

import com.bellalia.androideda.utils.DateUtils;

import java.util.Calendar;

/**
 * 类描述：时间工具（毫秒时间戳）
 */
public class TimeUtils {

	public static long getNowTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 今天零点
	 */
	public static long getZeroTime() {
		Calendar calendar = Calendar.getInstance();
		setDayStart(calendar);
		return calendar.getTimeInMillis();
	}

	/**
	 * 本周一零点（一周从周一开始）
	 */
	public static long getTimesWeeknight() {
		Calendar calendar = Calendar.getInstance();
		setDayStart(calendar);
		// Monday gives 0 days back, Sunday 6.
		int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// add carries across month and year boundaries.
		calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
		return calendar.getTimeInMillis();
	}

	/**
	 * "yyyy-MM-dd"
	 */
	public static String getTimeDay(long time) {
		return DateUtils.getYMD(time);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getTimeRecord(long time) {
		return DateUtils.getDate(time);
	}

	private static void setDayStart(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
}
