package com.garretro.babytracker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garretro.babytracker";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Offical";
    public static final int VERSION_CODE = 42038;
    public static final String VERSION_NAME = "4.2.0";
}
