package com.bellalia.androideda.utils;

import android.text.TextUtils;

/**
 * 类描述：头像底色
 */
public class PinYinUtil {

	/** Avatar fill colours, "#RRGGBB" for Color.parseColor. */
	private static final String[] COLORS = {
			"#F06292", "#BA68C8", "#7986CB", "#4FC3F7",
			"#4DB6AC", "#81C784", "#FFB74D", "#A1887F"
	};

	/**
	 * The same name always gets the same colour; an empty or null name gets the first one.
	 */
	public static String getColorByName(String name) {
		if (TextUtils.isEmpty(name)) {
			return COLORS[0];
		}
		int index = (name.hashCode() & Integer.MAX_VALUE) % COLORS.length;
		return COLORS[index];
	}
}
