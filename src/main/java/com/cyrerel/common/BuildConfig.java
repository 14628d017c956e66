/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.cyrerel.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cyrerel.common";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final boolean SUPPORT_PRELOAD_VERTICAL_APP_LIST = false;
}
