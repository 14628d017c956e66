package com.samsung.android.app.sdk.deepsky;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";

  public static final String DeepSkyLivraryVersionName = "1.9.0";

  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.samsung.android.app.sdk.deepsky";
}
