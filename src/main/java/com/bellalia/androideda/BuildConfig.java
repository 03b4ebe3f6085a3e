package com.bellalia.androideda;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.bellalia.androideda";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "bellalia";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "";
}
