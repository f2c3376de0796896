/*
 * Plays two Smash games under Robolectric and checks where the banner sits, when the interstitial
 * is loaded and shown, and that the banner hides on the main menu.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.jalnoza.zombies.scenes.MainScene;
import com.jalnoza.zombies.scenes.TapScene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Looks through the direct children of the content view's first child and returns the first
     * AdView, or null when there is none.
     */
    private static AdView banner(Device device) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) device.activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof AdView) return (AdView) layout.getChildAt(i);
        }
        return null;
    }

    /** A player who has rated the game, so that game over shows the interstitial. */
    @Before
    public void rated() {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)
                .edit().putBoolean("isRate", true).commit();
    }

    @Test
    public void bannerShowsInGamesAndAnInterstitialComesEveryOtherGame() {
        try (Device device = Phone.launch()) {
            Phone.tap(device, Phone.SMASH);
            device.awaitScene(TapScene.class, 5);
            device.pass(0.3);
            AdView banner = banner(device);
            assertEquals(View.VISIBLE, banner.getVisibility());
            int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
            // getRules holds a non-zero value for each rule that is set, so these two checks prove
            // bottom-centre placement.
            assertNotEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
            assertNotEquals(0, rules[RelativeLayout.CENTER_HORIZONTAL]);
            // The first game loads no interstitial; the restart below starts a second game, which
            // must load exactly one.
            assertEquals(0, Phone.logged("InterstitialAd", "loadAd"));

            Phone.tap(device, Phone.PAUSE);
            device.pass(1);
            Phone.tap(device, Phone.RESTART);
            device.await("the interstitial of the second game", 5, () -> Phone.logged("InterstitialAd", "loadAd") == 1);
            Phone.playUntil(device, "mDeathPopup", 90, Phone::tapCells);
            // Once the death popup ends the second game, the interstitial must have been shown
            // exactly once within 15 more.
            device.await("the interstitial at game over", 15, () -> Phone.logged("InterstitialAd", "show") == 1);

            device.pass(1.5);
            Phone.tap(device, Phone.GO_MENU);
            device.awaitScene(MainScene.class, 5);
            device.pass(0.3);
            // The banner taken during the first game must now be GONE.
            assertEquals(View.GONE, banner.getVisibility());
        }
    }
}
