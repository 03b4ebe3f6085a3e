package com.bellalia.common.media.utils;

import com.j256.ormlite.field.DatabaseField;

/**
 * 疾病 (illness) row of a host app's database, reached through CallApplicationInterface as Dao<IllEntity, Integer>
 * (the EDA app keeps no such table and returns null).
 */
public class IllEntity {

	@DatabaseField(generatedId = true)
	public int id;
}
