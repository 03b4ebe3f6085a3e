/*
 * Builds an OtherTag for a file from the file's update date, its slide id and the current user's
 * id, and passes it to addRole on the OtherTagDao from DaoUtils.
 */
package com.bellalia.androideda.utils;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.dbdao.OtherTagDao;
import com.bellalia.androideda.db.dbentity.OtherTag;
import com.bellalia.androideda.entity.FileEntity;

public class TagUtils {
	public static void addAndUpdataOtherTag(FileEntity file) {
		OtherTag tag1 = new OtherTag();
		tag1.upDataTime = file.updatorDate;
		tag1.userId = UserInfosLogin.getInstance(EdaApplication.getContext())
				.getId();
		tag1.slideId = file.slideId;
		OtherTagDao dao = DaoUtils.getOtherTagDao();
		dao.addRole(tag1);
	}

}
