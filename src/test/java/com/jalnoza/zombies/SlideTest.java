/*
 * Plays slide mode through the Device and Phone helpers. One test dismisses the first-play
 * tutorial and cuts rows until a person is cut. It then checks the best score, the game-over
 * label, tutorial progress, the panel's score check and the saved preferences. The other opens the
 * pause popup, turns music off, resumes, then restarts into a new SlideScene and counts the second
 * game.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.zombies.objects.Panel;
import com.jalnoza.zombies.scenes.SlideScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SlideTest {

    @Test
    public void cutsKillZombiesAndCuttingAPersonEndsTheGameWithItsScore() {
        try (Device device = Phone.launch()) {
            Phone.tap(device, Phone.SLIDE);
            device.awaitScene(SlideScene.class, 5);
            device.await("the first-play tutorial", 5, () -> Phone.open(device, "mTutorialPopup"));
            device.pass(1.2);
            // After 1.2 s of game time, a tap at 300, 500 is aimed at the open tutorial popup.
            device.tap(300, 500);
            // Cuts rows for at most 90 s until the death popup opens; the game-over popup follows
            // it within 15 s.
            Phone.playUntil(device, "mDeathPopup", 90, Phone::cutRows);
            device.await("the game-over popup", 15, () -> Phone.open(device, "mGameOverPopup"));
            assertFalse("no rate popup in the first game", Phone.open(device, "mRatePopup"));

            Data data = device.game().getData();
            assertTrue(data.B_SLIDE > 0);
            Label score = Phone.field(Phone.field(device.scene(), "mGameOverPopup"), "lScore");
            assertEquals(String.valueOf(data.B_SLIDE), score.getText().toString());
            assertTrue(data.tutorialSlide >= 2);
            // A score that does not match the kills counted reads as 0.
            Panel panel = Phone.field(device.scene(), "mPanel");
            // Example: if B_SLIDE is 12, getLogit reads 12, and after setLogit(17) with no extra
            // kills it reads 0.
            assertEquals(data.B_SLIDE, panel.getLogit());
            panel.setLogit(data.B_SLIDE + 5);
            assertEquals(0, panel.getLogit());
            Phone.pause(device);
            SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
            assertEquals(data.B_SLIDE, pref.getInt("B_SLIDE", 0));
            // N_SLIDE counts games played, so it is 1 after the first one.
            assertEquals(1, pref.getInt("N_SLIDE", 0));
            Phone.resume(device);
        }
    }

    @Test
    public void pauseButtonOpensThePausePopupWithItsControls() {
        try (Device device = Phone.launch()) {
            Phone.tap(device, Phone.SLIDE);
            device.awaitScene(SlideScene.class, 5);
            Phone.tap(device, Phone.PAUSE);
            assertTrue(Phone.open(device, "mPausePopup"));
            assertTrue(Data.GAME_PAUSE);
            device.pass(1);
            // Taps the pause popup's music toggle at 147, 799; the next assertion shows music is
            // off.
            device.tap(147, 799);
            assertFalse(SoundMaster.isMusicOn);
            Phone.tap(device, Phone.RESUME);
            device.await("the pause popup to close", 3, () -> !Phone.open(device, "mPausePopup"));
            assertFalse(Data.GAME_PAUSE);

            // The current scene is kept to prove that restart builds a new one, not the same
            // object.
            Object game = device.scene();
            Phone.tap(device, Phone.PAUSE);
            device.pass(1);
            Phone.tap(device, Phone.RESTART);
            device.await("a new game", 3, () -> device.scene() != game);
            assertTrue(device.scene() instanceof SlideScene);
            assertNotSame(game, device.scene());
            // The restart counts as a second game, so N_SLIDE goes from 1 to 2.
            assertEquals(2, device.game().getData().N_SLIDE);
        }
    }
}
