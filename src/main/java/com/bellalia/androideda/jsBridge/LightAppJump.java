package com.bellalia.androideda.jsBridge;

/**
 * Define the Webview jump entrance
 *
 */
public class LightAppJump {
    /**
     * The URL of the schema form apps jump
     */
    public static final String SCHEMA_LAUNCH_URL = "qing";

    /**
     * Param from apps jump
     */
    public static final String SCHEMA_LAUNCH_FROM = "from";
}
