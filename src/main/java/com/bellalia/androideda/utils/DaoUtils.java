/*
 * Lazily creates one shared OtherTagDao from the application context on the first call and returns
 * that same instance afterwards.
 */
package com.bellalia.androideda.utils;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.OtherTagDao;

public class DaoUtils {
	private static OtherTagDao sOtherTagDao;

	public static OtherTagDao getOtherTagDao() {
		if (sOtherTagDao == null) {
			sOtherTagDao = new OtherTagDao(EdaApplication.getContext());
		}
		return sOtherTagDao;
	}
}
