/*
 * Shared ad state and numeric codes: three mutable static fields hold house-ad status and the
 * target app's package, and the constants number ad actions, banner positions, visibility states
 * and house-ad results.
 */
package com.jalnoza.zombies;

public final class AdsData {
    public static boolean IS_HOUSE_ADS = false;
    public static boolean IS_BAD_IMAGE = false;
    public static String ADS_APP_PACKAGE = "";

    public static final int ADS_INIT = 2;
    public static final int ADS_POS_BOTTOM_LEFT = 3;
    public static final int ADS_POS_BOTTOM_CENTER = 4;
    public static final int ADS_POS_BOTTOM_RIGHT = 5;
    public static final int ADS_POS_TOP_LEFT = 6;
    public static final int ADS_POS_TOP_CENTER = 7;
    public static final int ADS_POS_TOP_RIGHT = 8;
    public static final int ADS_INTERSTITIAL_INIT = 9;
    public static final int ADS_INTERSTITIAL_LOAD = 10;
    public static final int ADS_INTERSTITIAL_SHOW = 11;
    public static final int ADS_CLOSE = 12;
    /**
     * The visibility values 0 and 1 and the action and position codes 2 to 12 are all distinct, so
     * a single int can carry any of them.
     */
    public static final int ADS_VISIBLE_OFF = 0;
    public static final int ADS_VISIBLE_ON = 1;
    /**
     * House-ad results start at 100, so they never collide with the action, position or visibility
     * codes.
     */
    public static final int HOUSE_ADS_OK = 100;
    public static final int HOUSE_ADS_BAD_IMAGE = 101;
}
