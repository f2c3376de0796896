/*
 * Checks the main-menu buttons. Each game button opens its scene and the way back returns without
 * leaking shaders, settings opens and closes, and back brings an exit popup whose buttons close it
 * or end the app.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.zombies.scenes.MainScene;
import com.jalnoza.zombies.scenes.SettingsScene;
import com.jalnoza.zombies.scenes.SlideScene;
import com.jalnoza.zombies.scenes.SurvivalScene;
import com.jalnoza.zombies.scenes.TapScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    @SuppressWarnings("unchecked")
    public void buttonsOpenTheGamesAndSettings() {
        try (Device device = Phone.launch()) {
            // Baseline count of managed shaders; every round trip must return to it, so a scene
            // that loads a shader must dispose of it on leaving.
            int shaders = ShaderProgram.getNumManagedShaderPrograms();
            // Each row pairs a menu button's position with the scene it must open.
            Object[][] games = {{Phone.SLIDE, SlideScene.class}, {Phone.SMASH, TapScene.class}, {Phone.SURVIVAL, SurvivalScene.class}};
            for (Object[] game : games) {
                Phone.tap(device, (float[]) game[0]);
                device.awaitScene((Class<? extends Scene>) game[1], 5);
                // Back followed by the MENU button must bring the main menu within 5.
                device.back();
                device.pass(1);
                Phone.tap(device, Phone.MENU);
                device.awaitScene(MainScene.class, 5);
                // Gives the transition 2.5 seconds before the shaders are counted.
                device.pass(2.5);
                assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
            }
            Phone.tap(device, Phone.SETTINGS);
            device.awaitScene(SettingsScene.class, 5);
            device.pass(2.5);
            device.back();
            device.awaitScene(MainScene.class, 5);
            device.pass(0.5);
            assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
        }
    }

    @Test
    public void backOpensTheExitPopupWhoseNoClosesItAndYesEndsTheApp() {
        try (Device device = Phone.launch()) {
            device.back();
            device.await("exit popup", 2, () -> Phone.open(device, "mExitPopup"));
            device.pass(0.8);
            Phone.tap(device, Phone.EXIT_NO);
            device.await("exit popup to close", 2, () -> !Phone.open(device, "mExitPopup"));
            // NO only closes the popup; the activity keeps running.
            assertFalse(device.activity.isFinishing());

            device.back();
            device.pass(0.8);
            Phone.tap(device, Phone.EXIT_YES);
            device.await("the app to end", 5, device.activity::isFinishing);
            // YES finishes the activity while the main menu is still the current scene.
            assertTrue(device.scene() instanceof MainScene);
        }
    }
}
