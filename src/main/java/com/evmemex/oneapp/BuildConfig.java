package com.evmemex.oneapp;

/**
 * Automatically-generated file. Do not modify.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evmemex.oneapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ukg";
  public static final String BRAND = "ukg";
  public static final int VERSION_CODE = 100000004;
  public static final String VERSION_NAME = "1.00.00.0004";
  public static final String USER_AGENT_SUFFIX = "UkgOneApp ukgpromobileapp Android";
  public static final String VERSION_STRING_APP = "1.00.00.0004";
  public static final String VERSION_STRING_PRO = "3.0.113";
  public static final String VERSION_STRING_DIM = "1.10.1";
  public static final String VERSION_STRING_TALK = "oneappchanges:38ba4782cdc45c2b2952c4e5cfcec6be9245a99c";
  public static final String VERSION_STRING_MOBILECOMMON = "main:86befd260b38c374970449fb7d151e5c79bac8fe";
  public static final boolean ENABLE_WEBVIEW_DEBUGGING = false;
  public static final boolean IS_AUTOMATION_BUILD = false;
  public static final boolean LOCATION_SPOOFING_ALLOWED = false;
}
