/*
 * Holds the server base addresses for each environment and switches between them. changeEnvi saves
 * the chosen base URL and websocket address to the envi_ip preferences file, sets the matching
 * file domain suffix through QiNiuUtils and, through saveEnvi, posts an EnvChangeEvent. getEnvi
 * reads the saved base back, migrates older https addresses once per install and reapplies the
 * file domain on every read. getWebSocket and isProEnv build on getEnvi, so calling them can also
 * trigger the migration and its event.
 */
package com.bellalia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bellalia.common.bean.EnvChangeEvent;
import com.bellalia.common.utils.QiNiuUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.dialog.MessageEditTextDialog;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App参数配置
 */
public class AppConfig {

    //环境地址配置的版本号，低于该版本时迁移旧的环境地址
    private static final int IP_VERSION = 1;
    /**
     * getWebSocket returns this whenever the saved base equals proEnvi, whatever websocket value
     * is saved.
     */
    public static final String IM_PRO_DEF_WEBSOCKET = "https://websocket.clinic.example";
    //sp文件名称
    public static final String SHAREDPREFERENCES_NAME = "envi_ip";
    /**
     * Full base URLs per environment; the *EnviIp fields below hold only the hosts, which
     * setQiNiuEviroment compares against.
     */
    public static String devEnvi = "https://192.168.3.231";
    public static String devHttpEnvi = "http://192.168.3.231";
    public static String testEnvi = "https://testapi.clinic.example";
    public static String testHttpEnvi = "http://testapi.clinic.example";
    public static String proTestEnvi = "https://preapi.clinic.example";//预生产环境
    public static String proEnvi = "https://api.clinic.example";//生产环境
    public static String demoEnvi = "https://demoapi.clinic.example";//演示环境

    public static String devEnviIp = "192.168.3.231";
    public static String testEnviIp = "testapi.clinic.example";
    public static String proTestEnviIp = "preapi.clinic.example";
    public static String proEnviIp = "api.clinic.example";
    public static String demoEnviIp = "demoapi.clinic.example";

    /**
     * Values for changeEnvi; 0 to 6 equal the positions of the matching titles in
     * getAppConfigTitle, and devEnviType (-1) has no title.
     */
    public final static int serverDebugEnviType = 0;
    public final static int devEnviType = -1;
    public final static int devHttpEnviType = 1;
    public final static int testHttpEnviType = 2;
    public final static int testEnviType = 3;
    public final static int proTestEnviType = 4;
    public final static int proEnviType = 5;
    public final static int demoEnviType = 6;

    public static enum Enviroment {
        devEnvi, devHttpEnvi, testEnvi, testHttpEnvi, proTestEnvi, proEnvi, demoEnvi
    }

    //修改环境菜单对应的数据
    public static String[] getAppConfigTitle() {
        return new String[]{"调试环境抓包", "开发环境抓包", "测试环境抓包", "测试环境", "生产测试环境", "生产环境", "演示环境"};
    }

    //环境切换
    public static void changeEnvi(int index, final Context context) {
        // An index that matches no case changes nothing.
        switch (index) {
            case devEnviType:
                saveEnvi(context, devEnvi);
                // Each fixed environment pairs a base URL with a file domain suffix; the demo
                // environment reuses the test suffix.
                QiNiuUtils.changeEnv(".dev.file.medcdn.example");
                UIHelper.ToastMessage(context, "开发环境:" + devEnvi);
                break;
            case devHttpEnviType:
                saveEnvi(context, devHttpEnvi);
                QiNiuUtils.changeEnv(".dev.file.medcdn.example");
                UIHelper.ToastMessage(context, "开发环境抓包:" + devHttpEnvi);
                break;
            case testHttpEnviType:
                saveEnvi(context, testHttpEnvi);
                QiNiuUtils.changeEnv(".test.file.medcdn.example");
                UIHelper.ToastMessage(context, "测试环境抓包:" + testHttpEnvi);
                break;
            case testEnviType:
                saveEnvi(context, testEnvi);
                QiNiuUtils.changeEnv(".test.file.medcdn.example");
                UIHelper.ToastMessage(context, "测试环境:" + testEnvi);
                break;
            case proTestEnviType:
                saveEnvi(context, proTestEnvi);
                QiNiuUtils.changeEnv(".file.medcdn.example");
                UIHelper.ToastMessage(context, "生产测试环境:" + proTestEnvi);
                break;
            case proEnviType:
                saveEnvi(context, proEnvi);
                QiNiuUtils.changeEnv(".file.medcdn.example");
                UIHelper.ToastMessage(context, "生产环境:" + proEnvi);
                break;
            case demoEnviType:
                saveEnvi(context, demoEnvi);
                QiNiuUtils.changeEnv(".test.file.medcdn.example");
                UIHelper.ToastMessage(context, "演示环境:" + demoEnvi);
                break;
            case serverDebugEnviType:
                // The dialog opens on the activity AppManager reports as current, while toasts use
                // the passed context.
                final MessageEditTextDialog dialog = new MessageEditTextDialog(AppManager.getAppManager().currentActivity(),null);
                dialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(dialog.getIpMessage())) {
                            UIHelper.ToastMessage(context, "请输入IP或者域名");
                        } else {
                            saveEnvi(context, "http://" + dialog.getIpMessage(), "http://" + dialog.getIpMessage());
                            UIHelper.ToastMessage(context, "调试环境抓包" + dialog.getIpMessage());
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    public static void saveEnvi(final Context context, String path) {
        // Uses the same address for the websocket.
        saveEnvi(context, path, path);
    }

    public static void saveEnvi(final Context context, String path, String webSocket) {
        SharedPreferences spData = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spData.edit();    //获取编辑器
        editor.putString("envi_ip", path);
        editor.putString("envi_websocket", webSocket);
        // commit writes synchronously, so the file already holds the new values when the event is
        // posted.
        editor.commit();                //提交修改
        EventBus.getDefault().post(new EnvChangeEvent(path, webSocket));
    }

    public static String getWebSocket() {
        String webSocket;
        if (isProEnv(BellaLiaApplication.getUniqueInstance())) {
            webSocket = IM_PRO_DEF_WEBSOCKET;
        } else {
            // Outside production the saved websocket is used; an empty one falls back to the saved
            // base, or to proEnvi when nothing is saved.
            webSocket = Cts.getContext().
                    getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).
                    getString("envi_websocket", null);
            if (TextUtils.isEmpty(webSocket)) {
                webSocket = getEnvi(Cts.getContext(), proEnvi);
            }
        }
        return webSocket;
    }

    //获取基础的ip，首次升级时把旧的环境地址迁移为新地址
    public static String getEnvi(Context context, String defaultPath) {

        SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        // With nothing saved the default is returned, and the file domain is still set from it.
        String lastIp = sp.getString("envi_ip", defaultPath);
        // Runs at most once per install, because checkIpUpdate stores the new version before
        // returning true. Any stored https value is saved again, which also overwrites the stored
        // websocket with it and posts EnvChangeEvent. setQiNiuEviroment below sets the file
        // domain of the migrated address.
        if (checkIpUpdate(sp)) {
            // http addresses, such as those the debug dialog saves, are left as stored.
            if (lastIp.startsWith("https")) {
                String currentIp = lastIp;
                // Maps four older https addresses to current ones, for example the old test
                // address to testEnvi; any other https value passes through unchanged.
                switch (lastIp) {
                    case "https://test.clinic.example":
                        currentIp = testEnvi;
                        break;
                    case "https://pre.clinic.example":
                        currentIp = proTestEnvi;
                        break;
                    case "https://xg.clinic.example":
                        currentIp = proEnvi;
                        break;
                    case "https://demo.clinic.example":
                        currentIp = demoEnvi;
                        break;
                    default:
                        break;
                }
                Log.d("AppConfig", "getEnvi: lastIp = " + lastIp + " currentIp = " + currentIp);
                lastIp = currentIp;
                saveEnvi(context, lastIp);
            }
        }

        // Runs on every call, including calls where nothing was migrated.
        setQiNiuEviroment(lastIp);
        return lastIp;
    }

    public static void setQiNiuEviroment(String netDes) {
        // Compares the address's host with the bare host strings exactly; any other host leaves
        // the file domain unchanged.
        String host = Uri.parse(netDes).getHost();
        if (proEnviIp.equals(host))
            QiNiuUtils.changeEnv(".file.medcdn.example");
        else if (devEnviIp.equals(host))
            QiNiuUtils.changeEnv(".dev.file.medcdn.example");
        else if (testEnviIp.equals(host))
            QiNiuUtils.changeEnv(".test.file.medcdn.example");
        else if (proTestEnviIp.equals(host))
            QiNiuUtils.changeEnv(".file.medcdn.example");
        else if (demoEnviIp.equals(host))
            QiNiuUtils.changeEnv(".test.file.medcdn.example");
    }

    public static boolean checkIpUpdate(SharedPreferences sp) {
        // A missing key reads as 0, so an install that never stored a version is below IP_VERSION
        // and migrates once.
        int ip_version = sp.getInt("version_ip", 0);
        if (ip_version < IP_VERSION) {
            sp.edit().putInt("version_ip", IP_VERSION).commit();
            return true;
        }

        return false;
    }

    //正则表达式判断是否为ip地址
    public static boolean isIP(String addr) {
        if (addr.length() < 7 || addr.length() > 15 || "".equals(addr)) {
            return false;
        }
        /**
         * 判断IP格式和范围
         */
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

        // The first octet must be 1 to 255 and the others 0 to 255, without leading zeros; find
        // accepts a match anywhere in addr, so only the length bounds limit what surrounds it.
        Pattern pat = Pattern.compile(rexp);

        Matcher mat = pat.matcher(addr);

        boolean ipAddress = mat.find();

        return ipAddress;
    }

    public static boolean isProEnv(Context context) {
        // Because proEnvi is the default, a missing saved value counts as production; the call
        // also runs getEnvi's migration and file domain update.
        return AppConfig.proEnvi.equals(AppConfig.getEnvi(context,
                AppConfig.proEnvi));
    }

}
