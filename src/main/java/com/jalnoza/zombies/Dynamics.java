/*
 * String constants for the app: a tag, a version number, the package name and store URLs built
 * from them.
 */
package com.jalnoza.zombies;

public final class Dynamics {
    public static final String TAG = "com.jalnoza.zombies";
    public static final String VERSION_NUMBER = "1.0.3";
    public static final String PACKAGE_NAME = "com.jalnoza.zombies";

    public static final String RATE_IT_URL = "market://details?id=" + PACKAGE_NAME;
    /**
     * This URL ends at "id=", so a package name must be appended to form a complete store link.
     */
    public static final String ADS_APP_URL = "market://details?id=";
    public static final String ABOUT_URL = "market://search?q=pub:\"Example Games\"";
}
