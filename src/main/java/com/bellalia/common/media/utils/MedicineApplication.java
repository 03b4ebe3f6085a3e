package com.bellalia.common.media.utils;

import android.content.Context;

/**
 * Library bootstrap: the host app creates one in Application.onCreate with its context and its
 * CallApplicationInterface, which HttpManager then uses for login and update prompts.
 */
public class MedicineApplication {

	/**
	 * Application context of the host app (Cts.setContext also writes it).
	 */
	public static Context context;

	private static CallApplicationInterface callApplicationInterface;

	public MedicineApplication(Context context, CallApplicationInterface callApplicationInterface) {
		MedicineApplication.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		MedicineApplication.callApplicationInterface = callApplicationInterface;
	}

	/**
	 * Null until a MedicineApplication has been created.
	 */
	public static CallApplicationInterface getCallApplicationInterface() {
		return callApplicationInterface;
	}
}
