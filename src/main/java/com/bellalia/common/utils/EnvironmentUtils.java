/*
 * Maps the server environment currently in use to the strings other code needs for it: an H5 path
 * segment, a local HTML folder, a red-package key prefix and a phone-meeting host. Each mapper
 * compares the current value with fixed NetConfig or AppConfig constants in order, and the first
 * equal one wins.
 */
package com.bellalia.common.utils;

import android.content.Context;

import com.bellalia.common.AppConfig;
import com.bellalia.common.media.config.ContextConfig;
import com.bellalia.common.media.net.NetConfig;

public class EnvironmentUtils {

	/**
	 * 获取当前的环境，与NetConfig中的URL连接
	 */
	public static String getCurrentEnvironment(){
		return ContextConfig.IP;
	}
	
	
	public static String loadH5Env(Context context) {
		// Production is the default passed to getEnvi; any value outside the dev and test
		// constants, production included, yields "www".
		String envi = AppConfig.getEnvi(context, AppConfig.proEnvi);
		if(envi.equals(AppConfig.devEnvi)||envi.equals(AppConfig.devHttpEnvi)){
		    return "dev";
	    }else if(envi.equals(AppConfig.testEnvi)||envi.equals(AppConfig.testHttpEnvi) || envi.equals(AppConfig.proTestEnvi)){
		    return "test";
	    }else if(envi.equals(AppConfig.proEnvi)) {
		    return "www";
	    }
		return "www";
	}

	public static String loadLitterAppTest(Context context) {
		String envi = AppConfig.getEnvi(context, AppConfig.proEnvi);
		// Appends the fixed page path to the raw environment value from AppConfig.
		return envi + "/drugorg/web/attachments/JSBridge/JSBridgeTest.html";
	}
	
	public static String LocalHtmlEnv(){
		String envi= null;
		if (getCurrentEnvironment().equals(NetConfig.API_INNER_URL)) {
			envi = "dev/";
		} else if (getCurrentEnvironment().equals(NetConfig.API_OTER_URL)||getCurrentEnvironment().equals(NetConfig.KANG_ZHE_TEST)) {
			envi = "test/";
		} else if (getCurrentEnvironment().equals(NetConfig.KANG_ZHE)) {
			envi = "www/";
		}
		// Stays null when the current value matches none of the four constants.
		return envi;
	}

	public static  String redPackageEnv() {
		String envi = "";
		if (getCurrentEnvironment().equals(NetConfig.API_INNER_URL)) {
			envi = "Dev_";
		} else if (getCurrentEnvironment().equals(NetConfig.API_OTER_URL)) {
			envi = "Test_";
		} else if (getCurrentEnvironment().equals(NetConfig.KANG_ZHE_TEST)) {
			envi = "Pre_";
		} else if (getCurrentEnvironment().equals(NetConfig.KANG_ZHE)) {
			envi = "";
		}
		// Production and any unmatched value both give the empty prefix; for example the outer
		// test URL gives "Test_" and the pre-release one "Pre_".
		return envi;
	}
	
	public static String phoneMeetingEnv() {
		String envi = "";
		if (getCurrentEnvironment().equals(NetConfig.API_INNER_URL)) {
			envi = "192.168.3.7";
		} else if (getCurrentEnvironment().equals(NetConfig.API_OTER_URL)) {
			envi = "203.0.113.10";
		} else if (getCurrentEnvironment().equals(NetConfig.KANG_ZHE_TEST)) {
			envi = "";
		} else if (getCurrentEnvironment().equals(NetConfig.KANG_ZHE)) {
			envi = "";
		}
		// Only the inner and outer URLs have a host; every other value returns "".
		return envi;
	}
}
