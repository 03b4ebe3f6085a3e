package com.bellalia.common.utils;

/**
 * 类描述：缓存目录
 * <p>
 * BellaLiaApplication hands over the app's cache folder at start.
 */
public class CacheManager {

	private static String sSysCachePath;

	public static void setSysCachePath(String path) {
		sSysCachePath = path;
	}
}
