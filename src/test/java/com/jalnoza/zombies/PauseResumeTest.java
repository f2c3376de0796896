/*
 * Pauses and resumes the launched game through its activity. Pausing must stop music 0 and write
 * the isRate key to the pref preferences; resuming must play the music again, clear the pause flag
 * and keep the menu.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalnoza.zombies.scenes.MainScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {

    @Test
    public void pauseSavesTheSettingsAndResumeRestoresThenGoesOn() {
        try (Device device = Phone.launch()) {
            assertTrue(SoundMaster.M.isPlaying(0));
            Phone.pause(device);
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).contains("isRate"));
            assertFalse(SoundMaster.M.isPlaying(0));

            Phone.resume(device);
            // The music only restarts after the restore, so it is polled for up to 5 seconds.
            device.await("the music to go on", 5, () -> SoundMaster.M.isPlaying(0));
            assertFalse(ManagerResources.pause);
            assertTrue(device.scene() instanceof MainScene);
        }
    }
}
