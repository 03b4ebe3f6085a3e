/*
 * Stand-in for the Taobao hot-fix SDK (com.taobao.hotfix), which no registry serves: the listener the app
 * passes to HotFixManager.initialize. Note the lowercase "onload" the app implements.
 */
package com.taobao.hotfix;

public interface PatchLoadStatusListener {
    void onload(int mode, int code, String info, int handlePatchVersion);
}
