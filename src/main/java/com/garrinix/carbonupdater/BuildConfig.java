package com.garrinix.carbonupdater;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garrinix.carbonupdater";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 22;
    public static final String VERSION_NAME = "";
  // Fields from build type: release
    public static final String BASE_URL = "http://updates.example/api/";
}
