package com.bellalia.common.media.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the library asks of the host app (handed to MedicineApplication; the EDA app's
 * implementation is com.bellalia.androideda.app.Configs).
 */
public interface CallApplicationInterface {

	void resumeIm();

	void pauseIm();

	Dao<Alarm, Integer> getInterfacedbAlarm();

	Dao<IllEntity, Integer> getInterfaceIllEntity();

	Bitmap getBitmap(String imageUrl);

	Dao<DrugRemind, Integer> getInterfacedbDrugRemind();

	HashMap<String, String> getInterfaceMaps();

	/** Token missing (1030101): open the login screen. */
	int startLoginActivity(Context context);

	int startLoginActivity(Context context, int type);

	/** Token error / single login: open the login screen with the server's messages. */
	int startLoginActivity(Context context, int type, ArrayList<String> idsList);

	/** Forced update (resultCode 101) with the server's message. */
	void showUpdateDilog(Context context, String string);

	void closeDialog(Context activity);
}
