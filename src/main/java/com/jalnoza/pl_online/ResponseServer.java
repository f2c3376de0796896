/*
 * Plain holder for the two scores that JSONParserServer fills in.
 */
package com.jalnoza.pl_online;

/**
 * The scores the score server reports for the Android and the iOS players.
 */
public class ResponseServer {
    public int scoreAndroid = 0;
    public int scoreIOS = 0;
}
