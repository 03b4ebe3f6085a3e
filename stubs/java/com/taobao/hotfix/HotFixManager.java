/*
 * Stand-in for the Taobao hot-fix SDK (com.taobao.hotfix), which no registry serves. The real SDK asks a
 * cloud patch service for code patches; this one answers every query
 * with "no patch" through the listener, so the app runs its own unpatched code.
 */
package com.taobao.hotfix;

import android.app.Application;

public class HotFixManager {

    /** Listener mode for a patch query. */
    public static final int MODE_QUERY = 0;
    /** Listener code: the service has no newer patch. */
    public static final int CODE_NO_PATCH = 0;

    private static HotFixManager instance;

    private String appVersion;
    private PatchLoadStatusListener listener;

    private HotFixManager() {
    }

    public static synchronized HotFixManager getInstance() {
        if (instance == null) {
            instance = new HotFixManager();
        }
        return instance;
    }

    public HotFixManager initialize(Application application, String appVersion, String appId,
                                    boolean debug, PatchLoadStatusListener listener) {
        this.appVersion = appVersion;
        this.listener = listener;
        return this;
    }

    /** Reports "no patch" (patch version 0) to the listener given to initialize. */
    public void queryNewHotPatch() {
        if (listener != null) {
            listener.onload(MODE_QUERY, CODE_NO_PATCH, "no patch for version " + appVersion, 0);
        }
    }
}
