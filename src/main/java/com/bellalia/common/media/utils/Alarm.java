package com.bellalia.common.media.utils;

import com.j256.ormlite.field.DatabaseField;

/**
 * 提醒闹钟 (alarm) row of a host app's database, reached through CallApplicationInterface as Dao<Alarm, Integer>
 * (the EDA app keeps no such table and returns null).
 */
public class Alarm {

	@DatabaseField(generatedId = true)
	public int id;
}
