package com.samsung.ocr.stride;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.samsung.ocr.stride";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10204;
  public static final String VERSION_NAME = "1.2.4-release";
  // Field from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.samsung.ocr.stride";
}
