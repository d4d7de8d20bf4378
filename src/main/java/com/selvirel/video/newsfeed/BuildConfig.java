package com.selvirel.video.newsfeed;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selvirel.video.newsfeed";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 41710;
  public static final String VERSION_NAME = "4.1.7.1";
}
