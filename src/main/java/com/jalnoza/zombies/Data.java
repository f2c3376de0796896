/*
 * Holds game settings and progress and persists them in the libGDX Preferences store named "pref".
 * Static fields hold per-session game state and are never saved. Instance fields hold scores,
 * indices, counters and tutorial flags. The constructor first applies defaults, then loads stored
 * values only if an earlier saveData wrote the "isRate" key. saveData writes every persisted field
 * and flushes.
 */
package com.jalnoza.zombies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Data {

    /**
     * These static flags and N_RATE and openRoom are not written by saveData, so they start fresh
     * on every launch.
     */
    public static boolean YOU_WIN = false, GAME_OVER = false, GAME_START = false, GAME_PAUSE = false, GAME_RESUME = false;
    public static final int N_BG = 7, N_MANS = 2, N_HUMANS = 6, N_ZOMBIES = 6;

    public static final int FONTS_SIXE[] = new int[]{46, 23};

    public static boolean isPlaySlideSound = true;
    public static int N_RATE = 0;
    public static boolean openRoom = false;

    public int INDEX_MUSIC = 0, INDEX_BG = 0;
    public int B_SLIDE = 0, B_SMASH = 0, B_SURVIVAL = 0;
    public boolean isRate = false, isRateTemp = false;
    public int N_SURVIVAL = 0, N_SLIDE = 0, N_TAP = 0;
    public boolean SEE = false;

    /**
     * tutorialTap starts at 1 while the other two start at 0, and loadData uses the same defaults
     * for missing keys.
     */
    public int tutorialSlide = 0, tutorialTap = 1, tutorialSurvival = 0;

    private Preferences pref;

    /**
     * The order matters: resetData sets defaults first, then stored values, if any, overwrite
     * them.
     */
    public Data() {
        resetData();
        pref = Gdx.app.getPreferences("pref");
        // saveData always writes "isRate", so the presence of that key shows that a save has
        // happened at least once.
        if (pref.contains("isRate")) loadData();
    }

    /**
     * Only the sound, music, vibration and rate flags are reset; indices, counters and tutorial
     * fields keep their current values.
     */
    public void resetData() {
        // кнопки
        SoundMaster.isSoundOn = true;
        SoundMaster.isMusicOn = true;
        SoundMaster.isVibroOn = true;
        isRate = isRateTemp = false;
    }

    public void loadData() {
        SoundMaster.isSoundOn = pref.getBoolean("isSoundOn", true);
        SoundMaster.isMusicOn = pref.getBoolean("isMusicOn", true);
        SoundMaster.isVibroOn = pref.getBoolean("isVibroOn", true);
        isRate = pref.getBoolean("isRate", false);
        // isRateTemp is never saved; on load it is copied from isRate.
        isRateTemp = isRate;


        INDEX_MUSIC = pref.getInteger("INDEX_MUSIC", 0);
        INDEX_BG = pref.getInteger("INDEX_BG", 0);
        B_SLIDE = pref.getInteger("B_SLIDE", 0);
        B_SMASH = pref.getInteger("B_SMASH", 0);
        B_SURVIVAL = pref.getInteger("B_SURVIVAL", 0);

        N_SURVIVAL = pref.getInteger("N_SURVIVAL", 0);
        N_SLIDE = pref.getInteger("N_SLIDE", 0);
        N_TAP = pref.getInteger("N_TAP", 0);

        tutorialSlide = pref.getInteger("tutorialSlide", 0);
        tutorialTap = pref.getInteger("tutorialTap", 1);
        tutorialSurvival = pref.getInteger("tutorialSurvival", 0);
    }

    public void saveData() {
        pref.putBoolean("isSoundOn", SoundMaster.isSoundOn);
        pref.putBoolean("isMusicOn", SoundMaster.isMusicOn);
        pref.putBoolean("isVibroOn", SoundMaster.isVibroOn);
        pref.putBoolean("isRate", isRate);

        pref.putInteger("INDEX_MUSIC", INDEX_MUSIC);
        pref.putInteger("INDEX_BG", INDEX_BG);
        pref.putInteger("B_SLIDE", B_SLIDE);
        pref.putInteger("B_SMASH", B_SMASH);
        pref.putInteger("B_SURVIVAL", B_SURVIVAL);

        pref.putInteger("N_SURVIVAL", N_SURVIVAL);
        pref.putInteger("N_SLIDE", N_SLIDE);
        pref.putInteger("N_TAP", N_TAP);

        pref.putInteger("tutorialSlide", tutorialSlide);
        pref.putInteger("tutorialTap", tutorialTap);
        pref.putInteger("tutorialSurvival", tutorialSurvival);

        // Without flush, the puts stay in memory and are lost when the app exits.
        pref.flush();
    }

}
