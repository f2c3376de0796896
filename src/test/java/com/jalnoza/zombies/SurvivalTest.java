/*
 * Plays survival mode. It lets the game run in 0.1 s steps until the tutorial popup opens, then
 * taps through the tutorial until tutorialSurvival reaches 2 and the popup is closed. It calls
 * cutRunner with false until the panel's logit passes 0, then with true until the death popup
 * opens. Last, it checks that the game-over popup's lBScore label shows B_SURVIVAL.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.zombies.scenes.SurvivalScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SurvivalTest {

    @Test
    public void cuttingARunnerScoresAndCuttingAPersonEndsTheGame() {
        try (Device device = Phone.launch()) {
            Phone.tap(device, Phone.SURVIVAL);
            device.awaitScene(SurvivalScene.class, 5);
            Object panel = Phone.field(device.scene(), "mPanel");
            Phone.playUntil(device, "mTutorialPopup", 10, d -> d.pass(0.1));
            device.await("the tutorial to end", 30, () -> {
                // The wait's check also acts: it taps only while the popup is open, and it returns
                // true once the tutorial is done and the popup is closed.
                if (Phone.open(device, "mTutorialPopup")) device.tap(300, 500);
                return device.game().getData().tutorialSurvival >= 2 && !Phone.open(device, "mTutorialPopup");
            });
            device.await("a zombie cut", 60, () -> {
                Phone.cutRunner(device, false);
                return (Integer) Phone.field(panel, "logit") > 0;
            });
            Phone.playUntil(device, "mDeathPopup", 60, d -> Phone.cutRunner(d, true));
            device.await("the game-over popup", 15, () -> Phone.open(device, "mGameOverPopup"));

            int best = device.game().getData().B_SURVIVAL;
            assertTrue(best > 0);
            Label shown = Phone.field(Phone.field(device.scene(), "mGameOverPopup"), "lBScore");
            assertEquals(String.valueOf(best), shown.getText().toString());
        }
    }
}
