/*
 * Picks English or Russian for the interface and fills the public static text fields from a JSON
 * table read from the internal files json/en.json or json/ru.json. The constructor uses the index
 * saved in preferences when there is one, and otherwise looks for "ru" in the system language
 * string. setLanguage switches by index at run time. Both then reload the table, replace each text
 * field with the value under the key of the same name, and write the preference. Code that reads
 * the static fields before construction gets the English defaults written here.
 */
package com.jalnoza.zombies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnoza.zombies.interfaces.IActionResolver;

public final class Language {
	/**
	 * Current locale, shared by all callers; this class only ever assigns EN or RU.
	 */
	public static Locale language = Locale.EN;
	/**
	 * Index kept in step with language: 0 for EN, 1 for RU.
	 */
	public static int languageItem = 0;
	/**
	 * Index read from preferences at construction; -1 means nothing is saved, which sends the
	 * constructor to system-language detection.
	 */
	public static int languageSaveItem = -1;

	public static String YES = "Yes";
	public static String NO = "No";
	public static String OK = "Ok";
	public static String CANCEL = "Cancel";

	/**
	 * Only EN and RU are selected by the code below; the other constants are never assigned here.
	 */
	public enum Locale {
		EN, RU, DE, IT, FR, ES, PT, JA, KO, ZH_TW, ZH_CN
	}

	public static String PLAY = "Play";
	public static String BACK = "Back";

	public static String RATE = "If you liked this game, please rate it.";

	public static String EXIT_GAME = "Are you sure you want to quit?";

	public static String SIGN_IN = "Sign In";
	public static String SIGN_OUT = "Sign Out";

	public static String SMASH_MODE = "Smash Mode";
	public static String SLIDE_MODE = "Slide Mode";
	public static String ARCADE_MODE = "Arcade Mode";
	public static String SURVIVAL_MODE = "Survival Mode";

	public static String PAUSE = "Pause";
	public static String RESUME = "Resume";
	public static String RESTART = "Restart";
	public static String MENU = "Menu";
	public static String GAME_OVER = "Game Over";

	public static String LEVEL = "level";
	public static String SCORE = "score";
	public static String SCORE_H = "Score";
	public static String BEST_SCORE = "Best score";
	public static String SAVE_GAME = "You have a saved game. Resume game?";
	public static String INTERNET_CONNECTION = "You have no Internet connection.";

	public static String LOADING = "loading";
	public static String WAIT = "Please wait";

	public static String POPUP_SIGN_IN_A = "Sign in with Google account to get Achievements.";
	public static String POPUP_SIGN_IN_L = "Sign in with Google account to enroll in Leaderboards.";
	public static String POPUP_SIGN_IN_O = "Sign in with Google account to play online.";

	public static String LOCK_SMASH = "Get 30 points in Slide mode to unlock.";
	public static String LOCK_SURVIVAL = "Get 30 points in Smash mode to unlock.";
	public static String LOCK_ARCADE = "Coming soon.";

	private String strTranslate = "";
	/**
	 * File stem used to build "json/<path>.json", so it must match an internal asset name.
	 */
	private String path = "";

	/**
	 * Root of the parsed translation table; stays null if the first load fails, and keeps the
	 * previous table if a later reload fails.
	 */
	private JsonValue mapJson = null;

	/**
	 * Preference store "prefsLanguage", holding the single integer key "languageSaveItem".
	 */
	private Preferences prefsLanguage;

	public Language(String languageStr, IActionResolver actionResolver) {

		prefsLanguage = Gdx.app.getPreferences("prefsLanguage");

		languageSaveItem = prefsLanguage.getInteger("languageSaveItem", -1);

		// A saved index wins over the system language; any index other than 1 selects English,
		// e.g. a saved 5 gives EN.
		if (languageSaveItem != -1) {
			switch (languageSaveItem) {
			case 0:
				language = Locale.EN;
				path = "en";
				languageItem = 0;
				// Only the saved-index branch notifies actionResolver; the detection branch below
				// does not call it.
				actionResolver.setLanguage("en", "");
				break;
			case 1:
				language = Locale.RU;
				path = "ru";
				languageItem = 1;
				actionResolver.setLanguage("ru", "");
				break;
			default:
				language = Locale.EN;
				path = "en";
				languageItem = 0;
				actionResolver.setLanguage("en", "");
				break;
			}
		} else {
			// Substring match, so "ru_RU", "RU" or "ru" all give Russian and anything else gives
			// English.
			if (languageStr.indexOf("ru") != -1 || languageStr.indexOf("RU") != -1) {
				language = Locale.RU;
				path = "ru";
				languageItem = 1;
			} else {
				language = Locale.EN;
				path = "en";
				languageItem = 0;
			}
		}

		// Any read or parse exception is swallowed, leaving mapJson unchanged.
		try {
			strTranslate = Gdx.files.internal("json/" + path + ".json").readString("UTF-8");
			mapJson = new JsonReader().parse(strTranslate);
		} catch (Exception e) {
		}

		// Each field is overwritten with the JSON value under its own name; the current value
		// passed in is not used by readTranslate.
		YES = readTranslate(YES, "YES");
		NO = readTranslate(NO, "NO");
		OK = readTranslate(OK, "OK");
		CANCEL = readTranslate(CANCEL, "CANCEL");

		PLAY = readTranslate(PLAY, "PLAY");
		BACK = readTranslate(BACK, "BACK");

		RATE = readTranslate(RATE, "RATE");

		EXIT_GAME = readTranslate(EXIT_GAME, "EXIT_GAME");

		SIGN_IN = readTranslate(SIGN_IN, "SIGN_IN");
		SIGN_OUT = readTranslate(SIGN_OUT, "SIGN_OUT");

		SMASH_MODE = readTranslate(SMASH_MODE, "SMASH_MODE");
		SLIDE_MODE = readTranslate(SLIDE_MODE, "SLIDE_MODE");
		ARCADE_MODE = readTranslate(ARCADE_MODE, "ARCADE_MODE");
		SURVIVAL_MODE = readTranslate(SURVIVAL_MODE, "SURVIVAL_MODE");

		PAUSE = readTranslate(PAUSE, "PAUSE");
		RESUME = readTranslate(RESUME, "RESUME");
		RESTART = readTranslate(RESTART, "RESTART");
		MENU = readTranslate(MENU, "MENU");
		GAME_OVER = readTranslate(GAME_OVER, "GAME_OVER");

		LEVEL = readTranslate(LEVEL, "LEVEL");
		SCORE = readTranslate(SCORE, "SCORE");
		SCORE_H = readTranslate(SCORE_H, "SCORE_H");
		BEST_SCORE = readTranslate(BEST_SCORE, "BEST_SCORE");
		SAVE_GAME = readTranslate(SAVE_GAME, "SAVE_GAME");
		INTERNET_CONNECTION = readTranslate(INTERNET_CONNECTION, "INTERNET_CONNECTION");

		LOADING = readTranslate(LOADING, "LOADING");
		WAIT = readTranslate(WAIT, "WAIT");

		POPUP_SIGN_IN_A = readTranslate(POPUP_SIGN_IN_A, "POPUP_SIGN_IN_A");
		POPUP_SIGN_IN_L = readTranslate(POPUP_SIGN_IN_L, "POPUP_SIGN_IN_L");
		POPUP_SIGN_IN_O = readTranslate(POPUP_SIGN_IN_O, "POPUP_SIGN_IN_O");

		LOCK_SMASH = readTranslate(LOCK_SMASH, "LOCK_SMASH");
		LOCK_SURVIVAL = readTranslate(LOCK_SURVIVAL, "LOCK_SURVIVAL");
		LOCK_ARCADE = readTranslate(LOCK_ARCADE, "LOCK_ARCADE");

		// Writes languageSaveItem back as it was read at the top of the constructor.
		saveData();
	}

	/**
	 * Same index mapping as the constructor's saved branch, so any value other than 0 or 1 falls
	 * back to English.
	 */
	public void setLanguage(int langItem, IActionResolver actionResolver) {
		switch (langItem) {
		case 0:
			language = Locale.EN;
			path = "en";
			languageItem = 0;
			actionResolver.setLanguage("en", "");
			break;
		case 1:
			language = Locale.RU;
			path = "ru";
			languageItem = 1;
			actionResolver.setLanguage("ru", "");
			break;
		default:
			language = Locale.EN;
			path = "en";
			languageItem = 0;
			actionResolver.setLanguage("en", "");
			break;
		}

		try {
			strTranslate = Gdx.files.internal("json/" + path + ".json").readString("UTF-8");
			mapJson = new JsonReader().parse(strTranslate);
		} catch (Exception e) {
		}

		// Refreshing every static field lets screens that read them afterwards show the new
		// language without any other step.
		YES = readTranslate(YES, "YES");
		NO = readTranslate(NO, "NO");
		OK = readTranslate(OK, "OK");
		CANCEL = readTranslate(CANCEL, "CANCEL");

		PLAY = readTranslate(PLAY, "PLAY");
		BACK = readTranslate(BACK, "BACK");

		RATE = readTranslate(RATE, "RATE");

		EXIT_GAME = readTranslate(EXIT_GAME, "EXIT_GAME");

		SIGN_IN = readTranslate(SIGN_IN, "SIGN_IN");
		SIGN_OUT = readTranslate(SIGN_OUT, "SIGN_OUT");

		SMASH_MODE = readTranslate(SMASH_MODE, "SMASH_MODE");
		SLIDE_MODE = readTranslate(SLIDE_MODE, "SLIDE_MODE");
		ARCADE_MODE = readTranslate(ARCADE_MODE, "ARCADE_MODE");
		SURVIVAL_MODE = readTranslate(SURVIVAL_MODE, "SURVIVAL_MODE");

		PAUSE = readTranslate(PAUSE, "PAUSE");
		RESUME = readTranslate(RESUME, "RESUME");
		RESTART = readTranslate(RESTART, "RESTART");
		MENU = readTranslate(MENU, "MENU");
		GAME_OVER = readTranslate(GAME_OVER, "GAME_OVER");

		LEVEL = readTranslate(LEVEL, "LEVEL");
		SCORE = readTranslate(SCORE, "SCORE");
		SCORE_H = readTranslate(SCORE_H, "SCORE_H");
		BEST_SCORE = readTranslate(BEST_SCORE, "BEST_SCORE");
		SAVE_GAME = readTranslate(SAVE_GAME, "SAVE_GAME");
		INTERNET_CONNECTION = readTranslate(INTERNET_CONNECTION, "INTERNET_CONNECTION");

		LOADING = readTranslate(LOADING, "LOADING");
		WAIT = readTranslate(WAIT, "WAIT");

		POPUP_SIGN_IN_A = readTranslate(POPUP_SIGN_IN_A, "POPUP_SIGN_IN_A");
		POPUP_SIGN_IN_L = readTranslate(POPUP_SIGN_IN_L, "POPUP_SIGN_IN_L");
		POPUP_SIGN_IN_O = readTranslate(POPUP_SIGN_IN_O, "POPUP_SIGN_IN_O");

		LOCK_SMASH = readTranslate(LOCK_SMASH, "LOCK_SMASH");
		LOCK_SURVIVAL = readTranslate(LOCK_SURVIVAL, "LOCK_SURVIVAL");
		LOCK_ARCADE = readTranslate(LOCK_ARCADE, "LOCK_ARCADE");

		// Writes the current languageSaveItem, which this method does not change.
		saveData();
	}

	/**
	 * Returns the table value for key strM; str is ignored, so no default is applied.
	 */
	public String readTranslate(String str, String strM) {
		return mapJson.getString(strM);
	}

	public void saveData() {
		prefsLanguage.putInteger("languageSaveItem", languageSaveItem);
		// flush is what makes the put persist across app restarts.
		prefsLanguage.flush();
	}
}
