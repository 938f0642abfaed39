package com.alex.onekey;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tengdong.story.baby";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baby_oppo";
  public static final int VERSION_CODE = 211;
  public static final String VERSION_NAME = "2.1.1";
}
