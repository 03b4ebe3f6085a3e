package com.bellalia.common.media.config;

/**
 * The current environment's base address. media.config.AppConfig.getUrl keeps it equal to the
 * base of the last URL it built (the saved environment); until then it is empty.
 */
public class ContextConfig {

	public static String IP = "";
}
