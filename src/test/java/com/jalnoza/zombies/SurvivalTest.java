package com.jalnoza.zombies;

import static org.junit.Assert.assertTrue;

import com.jalnoza.zombies.scenes.SurvivalScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SurvivalTest {

    @Test
    public void cutsKillTheRunnersAndCuttingAPersonEndsTheGame() {
        try (Device device = Phone.launch()) {
            Phone.tap(device, Phone.SURVIVAL);
            device.awaitScene(SurvivalScene.class, 5);
            Phone.playUntil(device, "mDeathPopup", 120, Phone::cutLanes);
            device.await("the game-over popup", 15, () -> Phone.open(device, "mGameOverPopup"));
            assertTrue(device.game().getData().B_SURVIVAL > 0);
            assertTrue(device.game().getData().tutorialSurvival >= 2);
        }
    }
}
