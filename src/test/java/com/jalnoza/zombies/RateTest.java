/*
 * Plays a second Smash game to its end so that the rate popup shows. It then checks that rating
 * opens the store page, and that either answer stores isRate as true in the pref preferences once
 * the app is paused. The preferences are written before launch so the game reads them at start.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalnoza.zombies.scenes.TapScene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    private SharedPreferences pref;

    /** A player whose earlier Smash game was counted, so this one is the second. */
    @Before
    public void secondGame() {
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are in place before the launch reads them.
        pref.edit().putBoolean("isRate", false).putInt("N_TAP", 1).putInt("tutorialTap", 5).commit();
    }

    private Device toRatePopup() {
        Device device = Phone.launch();
        Phone.tap(device, Phone.SMASH);
        device.awaitScene(TapScene.class, 5);
        // Tapping cells ends the game within 90 seconds, and the rate popup follows the death
        // popup.
        Phone.playUntil(device, "mDeathPopup", 90, Phone::tapCells);
        device.await("the rate popup", 15, () -> Phone.open(device, "mRatePopup"));
        // The extra second lets the popup settle before its buttons are tapped.
        device.pass(1);
        return device;
    }

    @Test
    public void rateOpensTheStorePageAndIsNeverAskedAgain() {
        try (Device device = toRatePopup()) {
            Phone.tap(device, Phone.RATE_YES);
            device.await("the game-over popup", 5, () -> Phone.open(device, "mGameOverPopup"));
            Intent store = shadowOf(device.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Rating opens the app's own store page with ACTION_VIEW.
            assertEquals("market://details?id=com.jalnoza.zombies", store.getDataString());
            Phone.pause(device);
            assertTrue(pref.getBoolean("isRate", false));
            Phone.resume(device);
        }
    }

    @Test
    public void laterStopsTheAskingOnceTheAppIsPaused() {
        try (Device device = toRatePopup()) {
            Phone.tap(device, Phone.RATE_LATER);
            device.await("the game-over popup", 5, () -> Phone.open(device, "mGameOverPopup"));
            // After the later choice, the game's own isRate stays false, yet pausing still writes
            // true.
            assertFalse(device.game().getData().isRate);
            Phone.pause(device);
            assertTrue(pref.getBoolean("isRate", false));
            Phone.resume(device);
        }
    }
}
