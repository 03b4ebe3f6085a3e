package com.bellalia.common.media.utils;

import com.j256.ormlite.field.DatabaseField;

/**
 * 用药提醒 (drug reminder) row of a host app's database, reached through CallApplicationInterface as Dao<DrugRemind, Integer>
 * (the EDA app keeps no such table and returns null).
 */
public class DrugRemind {

	@DatabaseField(generatedId = true)
	public int id;
}
