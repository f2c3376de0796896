/*
 * Integer codes that PluginOnline passes as the type argument of IPluginOnline.sendPluginMessage,
 * naming the event its string reports.
 */
package com.jalnoza.pl_online;

public final class GoogleData {
    // Message codes passed to IPluginOnline.sendPluginMessage:
    public static final int RC_SIGNED = 1;
    public static final int RC_CONNECT = 2;
    public static final int RC_IN_GAME = 3;
    public static final int RC_START = 4;
    public static final int RC_GAME = 5;
    public static final int RC_ON_STOP = 6;
    /**
     * RC_NAME, RC_START, RC_GAME, RC_IN_GAME and RC_RESTART carry the payload of a received room
     * message, with its type byte removed.
     */
    public static final int RC_NAME = 7;
    public static final int RC_INVITATION = 8;
    public static final int RC_VARIANT = 9;
    public static final int RC_LEFT_ROOM = 10;
    public static final int RC_RESTART = 11;
    public static final int RC_PEER_LEFT = 12;
    public static final int RC_GET_SCORE = 13;
    public static final int RC_SUBMITTED_SCORE = 14;
    public static final int RC_GET_RANK = 15;

    /**
     * Each server code carries the parsed reply as the Android score, a space, then the iOS score.
     */
    public static final int RC_SERVER_GET_SCORE = 101;
    public static final int RC_SERVER_SET_SCORE = 102;
    public static final int RC_SERVER_INC_SCORE = 103;

}
