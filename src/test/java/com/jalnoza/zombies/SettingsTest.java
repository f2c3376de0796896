/*
 * Drives the settings screen by tapping fixed points: it turns music, sound and vibration off and
 * moves the language one step right. It then checks that the language changes only once Back
 * returns to MainScene, and that all four choices are in the preferences after Phone.pause.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoza.zombies.scenes.MainScene;
import com.jalnoza.zombies.scenes.SettingsScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Tap points handed to Phone.tap, fixed for the game's screen layout.
     */
    static final float[] BACK = {53, 81}, ARROW_RIGHT = {445, 659}, MUSIC = {57, 377}, SOUND = {261, 383}, VIBRATION = {445, 377};

    @Test
    public void togglesAreStoredAndBackCommitsTheLanguage() {
        try (Device device = Phone.launch()) {
            Phone.tap(device, Phone.SETTINGS);
            device.awaitScene(SettingsScene.class, 5);
            device.pass(2.5);
            Phone.tap(device, MUSIC);
            Phone.tap(device, SOUND);
            Phone.tap(device, VIBRATION);
            Phone.tap(device, ARROW_RIGHT);
            // The language is still English after the arrow; it only takes effect on Back.
            assertEquals("Yes", Language.YES);
            Phone.tap(device, BACK);
            device.awaitScene(MainScene.class, 5);

            assertEquals("Да", Language.YES);
            assertEquals("Вы уверены, что хотите выйти?", Language.EXIT_GAME);
            assertEquals("ru", Locale.getDefault().getLanguage());
            Phone.pause(device);
            Context app = RuntimeEnvironment.getApplication();
            // -1 is the default for a missing key, so 1 was written, and Russian matches index 1.
            assertEquals(1, app.getSharedPreferences("prefsLanguage", Context.MODE_PRIVATE).getInt("languageSaveItem", -1));
            SharedPreferences pref = app.getSharedPreferences("pref", Context.MODE_PRIVATE);
            assertFalse(pref.getBoolean("isMusicOn", true));
            assertFalse(pref.getBoolean("isSoundOn", true));
            assertFalse(pref.getBoolean("isVibroOn", true));
            Phone.resume(device);
        }
    }
}
