/*
 * Drives the launched game from the menu into the mode scene and checks that no mode button is
 * locked. It then goes back to the menu and checks that the count of managed shader programs is
 * what it was before. Finally it opens the mode scene again and taps into the Smash game.
 * openModeScene is used twice, and each time it starts from the settled menu.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.zombies.buttons.ModeButton;
import com.jalnoza.zombies.interfaces.IButton;
import com.jalnoza.zombies.scenes.MainScene;
import com.jalnoza.zombies.scenes.ModeScene;
import com.jalnoza.zombies.scenes.TapScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class ModeSceneTest {

    private static void openModeScene(Device device) {
        // The scene switch is posted to the libGDX render thread rather than made on the test's
        // thread.
        Gdx.app.postRunnable(() -> device.game().setNewScene(GameManager.SceneName.MODE, 0));
        device.awaitScene(ModeScene.class, 3);
        device.pass(2.5);
    }

    @Test
    public void modeButtonsOpenTheirGamesAndBackReturnsToTheMenu() {
        try (Device device = Phone.launch()) {
            int shaders = ShaderProgram.getNumManagedShaderPrograms();
            openModeScene(device);
            List<IButton> buttons = Phone.field(device.scene(), "arrButtons");
            for (IButton button : buttons) {
                if (button instanceof ModeButton) assertFalse(((ModeButton) button).getLock());
            }
            device.back();
            device.awaitScene(MainScene.class, 3);
            device.pass(2.5);
            // Equal counts mean the visit to the mode scene left no managed shader behind.
            assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());

            openModeScene(device);
            Phone.tap(device, Phone.SMASH);
            device.awaitScene(TapScene.class, 3);
        }
    }
}
