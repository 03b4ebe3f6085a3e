/*
 * Converts millisecond timestamps and durations into display strings, using the device's default
 * time zone and locale, with Chinese 年/月/日 and 上午/下午 text where a method builds the string itself.
 * Each method creates its own formatter or Calendar per call, so calls share no state.
 */
package com.bellalia.androideda.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间转换
 */

public class DateUtils {

	public static String getDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// format(Object) accepts the boxed long as epoch milliseconds.
		String d = format.format(time);
		return d;
	}

	public static String getYMD(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String d = format.format(time);
		return d;
	}
	
	public static int getMonth(long time){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Calendar.MONTH counts from 0, so January returns 1 after the +1.
		return calendar.get(Calendar.MONTH)+1;
	}
	public static int getYear(long time){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.YEAR);
	}
	public static String getMonthDay(long time) {
		StringBuilder sb = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		sb.append(calendar.get(Calendar.MONTH) + 1 + "月")
				.append(calendar.get(Calendar.DAY_OF_MONTH) + "日");
		return sb.toString();
	}

	public static String getYearMonthDay(long time) {
		StringBuilder sb = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		sb.append(calendar.get(Calendar.YEAR) + "年")
				.append(calendar.get(Calendar.MONTH) + 1 + "月")
				.append(calendar.get(Calendar.DAY_OF_MONTH) + "日");
		return sb.toString();
	}

	public static String getYearMonth(long time) {
		StringBuilder sb = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		sb.append(calendar.get(Calendar.YEAR) + "年").append(
				calendar.get(Calendar.MONTH) + 1 + "月");
		return sb.toString();
	}

	public static String getHourSecond(long time) {
		StringBuilder sb = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// AM_PM 0 is Calendar.AM, giving 上午; any other value gives 下午.
		sb.append(calendar.get(Calendar.AM_PM) == 0 ? "上午  " : "下午  ");
		// HOUR is the 12-hour field, 0 to 11, so 12:05 pm prints as "下午  00: 05", with a space
		// after the colon.
		int houre = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		if (houre < 10)
			sb.append("0" + houre + ": ");
		else
			sb.append(houre + ": ");
		if (minute < 10)
			sb.append("0" + minute);
		else
			sb.append(minute);
		return sb.toString();
	}

	/**
	 * 时长转换成xx小时xx分xx秒
	 */
	public static String formatDuring(long mss) {
		StringBuilder sb = new StringBuilder();
		// Zero parts are skipped: 90,061,000 ms gives "25小时1分1秒". Under one second gives an empty
		// string.
		long hours = mss / (1000 * 60 * 60);
		long minutes = mss % (1000 * 60 * 60) / (1000 * 60);
		long seconds = mss % (1000 * 60) / 1000;
		if (hours != 0) {
			sb.append(hours + "小时");
		}
		if (minutes != 0) {
			sb.append(minutes + "分");
		}
		if (seconds != 0) {
			sb.append(seconds + "秒");
		}
		return sb.toString();
	}

	/**
	 * 时长转换成mm:ss的形式
	 */
	public static String formatDuring1(long mss) {

		StringBuilder sb = new StringBuilder();

		// Hours are dropped: 3,725,000 ms (1 h 2 min 5 s) gives "02:05".
		long minutes = mss % (1000 * 60 * 60) / (1000 * 60);

		long seconds = mss % (1000 * 60) / 1000;

		if (minutes < 10) {
			sb.append("0").append(minutes).append(":");
		} else {
			sb.append(minutes).append(":");
		}
		if (seconds < 10) {
			sb.append("0").append(seconds);
		} else {
			sb.append(seconds);
		}
		return sb.toString();
	}

	/**
	 * Throws a RuntimeException for null; any non-null value passes with no effect.
	 */
	public static <T> void checkValidata(T t) {
		if (t == null)
			throw new RuntimeException("对象为空");
	}
}
