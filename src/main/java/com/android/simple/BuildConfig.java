package com.android.simple;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.joysuch.wwyt";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.0.5";
  public static final int VERSION_CODE = 3005;
}
