package com.zalrezo.ddysdk.device;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalrezo.ddysdk.device";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1531;
  public static final String VERSION_NAME = "2.2.1";
  public static final String BUILD_INFO = "1211 on 2022-03-21 10:27:03 svn version: 9067";
  public static final int DDY_JAR_VER_CODE = 1211;
}
