/*
 * Each method starts LoginActivity from the application context with the same three flags; they
 * differ only in the "from" and "info" extras attached for LoginActivity to read.
 */
package com.bellalia.androideda.utils;

import android.content.Intent;

import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.app.EdaApplication;

public class LoginUtils {
	public static final String ENFORCE_UPDATA = "enforceUpdata";
	public static final String TOKEN_ERROE = "tokenerroe";

	public static void gotoLoginActivity() {
		Intent intent = new Intent(EdaApplication.getContext(),
				LoginActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context; together with
		// CLEAR_TASK it empties the existing task, leaving the login screen as the only activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		EdaApplication.getContext().startActivity(intent);
	}

	public static void gotoLoginActivityForTokenErr() {
		Intent intent = new Intent(EdaApplication.getContext(),
				LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", TOKEN_ERROE);
		EdaApplication.getContext().startActivity(intent);
	}

	public static void gotoLoginActivityFrom(String from) {
		Intent intent = new Intent(EdaApplication.getContext(),
				LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", from);
		EdaApplication.getContext().startActivity(intent);
	}

	/**
	 * Reads info[0] as "from" and info[1] as "info"; fewer than two arguments throw
	 * ArrayIndexOutOfBoundsException, and any beyond two are ignored.
	 */
	public static void gotoLoginActivityInfo(String... info) {
		Intent intent = new Intent(EdaApplication.getContext(),
				LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", info[0]);
		intent.putExtra("info", info[1]);
		EdaApplication.getContext().startActivity(intent);
	}

	/**
	 * Does the same as gotoLoginActivityFrom(ENFORCE_UPDATA).
	 */
	public static void enforceUpdata() {
		Intent intent = new Intent(EdaApplication.getContext(),
				LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", ENFORCE_UPDATA);
		EdaApplication.getContext().startActivity(intent);
	}

}
