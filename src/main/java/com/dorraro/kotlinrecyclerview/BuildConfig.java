package com.dorraro.kotlinrecyclerview;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.audiolibrary";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "25.0";
  public static final int VERSION_CODE = 25;
}
