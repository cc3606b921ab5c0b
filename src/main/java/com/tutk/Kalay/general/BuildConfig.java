package com.tutk.Kalay.general;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wwm.nightowlx.pad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pKalay_DVRNVR";
  public static final int VERSION_CODE = 20170809;
  public static final String VERSION_NAME = "2.1.5";
  public static final boolean LOG_DEBUG = false;
}
