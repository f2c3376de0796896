package com.jalnoza.zombies;

import static org.junit.Assert.assertTrue;

import com.jalnoza.zombies.scenes.TapScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SmashTest {

    @Test
    public void tapsKillZombiesAndTappingAPersonEndsTheGame() {
        try (Device device = Phone.launch()) {
            Phone.tap(device, Phone.SMASH);
            device.awaitScene(TapScene.class, 5);
            Phone.playUntil(device, "mDeathPopup", 90, Phone::tapCells);
            device.await("the game-over popup", 15, () -> Phone.open(device, "mGameOverPopup"));
            assertTrue(device.game().getData().B_SMASH > 0);
            assertTrue(device.game().getData().tutorialTap >= 3);
        }
    }
}
