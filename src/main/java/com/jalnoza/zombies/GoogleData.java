/*
 * Holds the message codes, the leaderboard and achievement identifiers, and two pieces of sign-in
 * state shared with the platform's Google services side. GameManager.googleMessage sets isSigned
 * on RC_SIGNED and replaces VARIANT with the parsed data on RC_VARIANT. logGoogleMessage only
 * writes a readable trace of a message and changes no state.
 */
package com.jalnoza.zombies;

import com.badlogic.gdx.Gdx;

public final class GoogleData {
	
	/**
	 * The fifteen codes are distinct values from 1 to 15. GameManager.googleMessage and
	 * logGoogleMessage switch on them, so changing a value changes how both read that message.
	 */
	public static final int
		RC_SIGNED			= 1,
		RC_CONNECT			= 2,
		RC_IN_GAME			= 3,
		RC_START			= 4,
		RC_GAME				= 5,
		RC_ON_STOP			= 6,
		RC_NAME				= 7,
		RC_INVITATION		= 8,
		RC_VARIANT			= 9,
		RC_LEFT_ROOM		= 10,
		RC_RESTART			= 11,
		RC_PEER_LEFT		= 12,
		RC_GET_SCORE		= 13,
		RC_SUBMITTED_SCORE	= 14,
		RC_GET_RANK			= 15;
	
	public final static String ACHIEVEMENT_1		= "YOUR_ACHIEVEMENT_1_ID";
	public final static String ACHIEVEMENT_2		= "YOUR_ACHIEVEMENT_2_ID";
	public final static String ACHIEVEMENT_3		= "YOUR_ACHIEVEMENT_3_ID";
	public final static String ACHIEVEMENT_4		= "YOUR_ACHIEVEMENT_4_ID";
	public final static String ACHIEVEMENT_5		= "YOUR_ACHIEVEMENT_5_ID";
	public final static String LEAD_SLIDE_HIGHSCORES = "YOUR_SLIDE_LEADERBOARD_ID";
	public final static String LEAD_SMASH_HIGHSCORES = "YOUR_SMASH_LEADERBOARD_ID";
	public final static String LEAD_SURVIVAL_HIGHSCORES = "YOUR_SURVIVAL_LEADERBOARD_ID";

	/**
	 * Set to true by GameManager on RC_SIGNED; nothing shown here resets it.
	 */
	public static boolean isSigned = false;
	/**
	 * Stays 1 until an RC_VARIANT message arrives with an integer in its data.
	 */
	public static int VARIANT = 1;

	/**
	 * Logs under Dynamics.TAG with the code's name and the raw data; codes outside the list print
	 * nothing.
	 */
	public static void logGoogleMessage(int whatId, String data) {
		switch (whatId) {
		case GoogleData.RC_SIGNED:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_SIGNED: " + data);
			break;
		case GoogleData.RC_CONNECT:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_CONNECT: " + data);
			break;
		case GoogleData.RC_IN_GAME:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_IN_GAME: " + data);
			break;
		case GoogleData.RC_START:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_START: " + data);
			break;
		case GoogleData.RC_GAME:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_GAME: " + data);
			break;
		case GoogleData.RC_ON_STOP:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_ON_STOP: " + data);
			break;
		case GoogleData.RC_NAME:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_NAME: " + data);
			break;
		case GoogleData.RC_INVITATION:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_INVITATION: " + data);
			break;
		case GoogleData.RC_VARIANT:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_VARIANT: " + data);
			break;
		case GoogleData.RC_LEFT_ROOM:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_LEFT_ROOM: " + data);
			break;
		case GoogleData.RC_RESTART:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_RESTART: " + data);
			break;
		case GoogleData.RC_PEER_LEFT:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_PEER_LEFT: " + data);
			break;
		case GoogleData.RC_GET_SCORE:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_GET_SCORE: " + data);
			break;
		case GoogleData.RC_SUBMITTED_SCORE:
			Gdx.app.log(Dynamics.TAG, "-----Google: RC_SUBMITTED_SCORE: " + data);
			break;
		default:
			break;
		}
	}
}
