package com.meldadex.carlink;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.meldadex.carlink";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "difz";
  public static final int VERSION_CODE = 1323;
  public static final String VERSION_NAME = "1.3.23";
  public static final String EDCONFIG_TYPE = "LianPing";
  public static final boolean ENABLE_BUGLY = true;
  public static final boolean ENABLE_UMENG = true;
}
