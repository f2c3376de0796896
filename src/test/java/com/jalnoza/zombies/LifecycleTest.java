/*
 * Drives the activity through focus, sign-in, invitation, stop, restart and finish, checking that
 * each step reaches the game or a plug-in.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnoza.pl_online.GoogleData;
import com.jalnoza.zombies.scenes.PreloaderScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void lifecycleReachesThePlugInsAndTheGame() {
        try (Device device = Phone.start()) {
            device.awaitScene(PreloaderScene.class, 20);
            Phone.Messages messages = new Phone.Messages(device);
            // One FlurryAgent session has started by the time the preloader shows.
            assertEquals(1, Phone.logged("FlurryAgent", "onStartSession"));

            device.controller.windowFocusChanged(false);
            assertFalse(Phone.<Boolean>field(device.game(), "isWindowFocusChanged"));
            device.controller.windowFocusChanged(true);
            assertTrue(Phone.<Boolean>field(device.game(), "isWindowFocusChanged"));

            device.activity.signIn();
            device.pass(0.1);
            Data.openRoom = true;
            device.activity.invitePlayers();
            Intent select = shadowOf(device.activity).getNextStartedActivity();
            // Cancelling the player picker must clear Data.openRoom, which was set just before the
            // invitation.
            shadowOf(device.activity).receiveResult(select, Activity.RESULT_CANCELED, null);
            assertFalse(Data.openRoom);

            // Pause and stop must end the session, disconnect the client once and send the game an
            // RC_ON_STOP message with an empty value.
            device.controller.pause().stop();
            assertEquals(1, Phone.logged("FlurryAgent", "onEndSession"));
            assertEquals(1, Phone.logged("GoogleApiClient", "disconnect"));
            assertTrue(messages.has(GoogleData.RC_ON_STOP, ""));
            device.controller.start().resume();
            assertEquals(2, Phone.logged("FlurryAgent", "onStartSession"));

            // A banner made just before finish is destroyed once when the activity finishes, and a
            // second time by the time the device closes.
            device.activity.initAdvt(AdsData.ADS_POS_BOTTOM_CENTER);
            device.pass(0.1);
            device.activity.finish();
            assertEquals(1, Phone.logged("AdView", "destroy"));
        }
        assertEquals(2, Phone.logged("AdView", "destroy"));
    }
}
