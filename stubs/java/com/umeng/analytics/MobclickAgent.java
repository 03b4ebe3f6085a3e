/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves. Analytics is an
 * outside reporting service, so the page and event calls the app makes are accepted and sent nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    /** Page start of an activity; nothing is reported. */
    public static void onResume(Context context) {
    }

    /** Page end of an activity; nothing is reported. */
    public static void onPause(Context context) {
    }

    /** A named user event; nothing is reported. */
    public static void onEvent(Context context, String eventId) {
    }
}
