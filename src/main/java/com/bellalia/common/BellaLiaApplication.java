/*
 * Application subclass that, on create, stores itself as a static instance, gives itself to Cts as
 * the shared context, points CacheManager at the cache directory and initializes DCommonSdk with
 * two agent-info values. Both static getters return null until onCreate or setCallBack runs.
 */
package com.bellalia.common;

import android.support.multidex.MultiDexApplication;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.utils.CacheManager;

public class BellaLiaApplication extends MultiDexApplication {

    private static BellaLiaApplication uniqueInstance;
    private static BellaliaBusinessCallBack callBack;

    public static BellaLiaApplication getUniqueInstance() {
        return uniqueInstance;
    }

    public static BellaliaBusinessCallBack getCallBackInstance() {
        return callBack;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uniqueInstance = this;
        // AppConfig reads preferences through Cts.getContext, which throws until this call.
        Cts.setContext(this);
        CacheManager.setSysCachePath(getCacheDir().getPath());
        DCommonSdk.initSdk(getBaseContext(), BaseAction.getAgentInfo(getPackageName(), false), BaseAction.getAgentInfo(getPackageName(), true));

    }

    protected void setCallBack(BellaliaBusinessCallBack callBack) {
        BellaLiaApplication.callBack = callBack;
    }

}
