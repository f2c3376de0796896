/*
 * Tests smash mode in TapScene. One test taps cells until a person is hit, then expects a best
 * score and tutorial progress of at least 3. The other hits the panel twice on the render thread
 * and checks that health drops by exactly the damage, and that the hit reaching 0 opens the death
 * popup.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.jalnoza.zombies.objects.Panel;
import com.jalnoza.zombies.scenes.TapScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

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

    @Test
    public void aHitCostsItsDamageOnceAndTheOneThatEmptiesTheBarEndsTheGame() {
        try (Device device = Phone.launch()) {
            Phone.tap(device, Phone.SMASH);
            device.awaitScene(TapScene.class, 5);
            Panel panel = Phone.field(device.scene(), "mPanel");
            int[] health = new int[2];
            AtomicBoolean hit = new AtomicBoolean();
            // postRunnable runs the hits on libGDX's render thread; the array and the
            // AtomicBoolean carry the readings back to the test thread.
            Gdx.app.postRunnable(() -> {
                health[0] = Phone.<Integer>field(panel, "HP");
                panel.minusHealth(10);
                health[1] = Phone.<Integer>field(panel, "HP");
                // The second hit equals the health left, so if HP starts at 100 it reads 90 after
                // the first hit and 0 after the second.
                panel.minusHealth(health[1]);
                hit.set(true);
            });
            device.await("the hits", 5, hit::get);
            assertEquals(health[0] - 10, health[1]);
            assertEquals(0, (int) Phone.<Integer>field(panel, "HP"));
            device.await("the death popup", 5, () -> Phone.open(device, "mDeathPopup"));
        }
    }
}
