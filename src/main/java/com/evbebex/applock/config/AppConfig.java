/*
 * Fixed build constants: debugging off, a release build with an empty flavor, version code 32
 * named 1.32.0, and a shared package name that the deprecated legacy constant repeats exactly.
 */
package com.evbebex.applock.config;

/**
 * Build configuration constants.
 */
public final class AppConfig {

    public static final boolean DEBUG = false;
    public static final String SHARED_PACKAGE_NAME = "com.evbebex.applock.shared";
    @Deprecated
    public static final String LEGACY_SHARED_PACKAGE_NAME = "com.evbebex.applock.shared";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 32;
    public static final String VERSION_NAME = "1.32.0";

}
