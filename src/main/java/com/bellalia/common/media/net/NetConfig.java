package com.bellalia.common.media.net;

import com.bellalia.common.AppConfig;

/**
 * Named environments that EnvironmentUtils compares ContextConfig.IP with: inner = development,
 * outer = test, KANG_ZHE = production, KANG_ZHE_TEST = pre-production. They are the base
 * addresses of com.bellalia.common.AppConfig; the one in use is the saved environment.
 */
public class NetConfig {

	public static String API_INNER_URL = AppConfig.devEnvi;
	public static String API_OTER_URL = AppConfig.testEnvi;
	public static String KANG_ZHE = AppConfig.proEnvi;
	public static String KANG_ZHE_TEST = AppConfig.proTestEnvi;
}
