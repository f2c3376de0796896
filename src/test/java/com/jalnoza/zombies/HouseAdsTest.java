/*
 * Serves a house ad from a test server and follows it from fetch to the house-ads scene. Tapping
 * the ad opens its store page and logs a click, a landscape image is turned to portrait, and an
 * image that fails to decode skips the scene.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.zombies.scenes.HouseAdsScene;
import com.jalnoza.zombies.scenes.MainScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;
import standin.HouseAdsServer;
import standin.Images;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HouseAdsTest {
    private HouseAdsServer server;

    @Before
    public void serveHouseAds() throws Exception {
        // Before each test, house_ads_url in the pl_ads preferences (the file PluginAds reads) is
        // pointed at the server, so getHouseAds fetches from it.
        server = new HouseAdsServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("pl_ads", Context.MODE_PRIVATE)
                .edit().putString("house_ads_url", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void tappingTheAdOpensItsStorePageAndLogsTheClick() {
        server.serve("com.example.other", Images.png(300, 500));
        try (Device device = Phone.skipPreloader(Phone.start())) {
            device.awaitScene(HouseAdsScene.class, 30);
            device.pass(1);
            // The tap must lead back to the main menu, and the started activity must be the store
            // view for the served package, with a FlurryAgent click event naming that package.
            device.tap(300, 512);
            device.awaitScene(MainScene.class, 3);
            device.pass(0.2);
            Intent store = shadowOf(device.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.example.other", store.getDataString());
            assertTrue(Phone.logs("FlurryAgent").contains("logEvent Click House Ads {package=com.example.other}"));
        }
    }

    @Test
    public void aWideAdIsTurnedUprightAndBackLeavesIt() {
        server.serve("com.example.other", Images.png(500, 300));
        try (Device device = Phone.skipPreloader(Phone.start())) {
            device.awaitScene(HouseAdsScene.class, 30);
            Pixmap upright = Phone.field(device.scene(), "pixmap");
            // A 500 × 300 image must reach the scene as 300 wide and 500 high, so the scene's
            // pixmap has been turned upright.
            assertEquals(300, upright.getWidth());
            assertEquals(500, upright.getHeight());
            device.back();
            device.awaitScene(MainScene.class, 3);
        }
    }

    @Test
    public void anImageThatDoesNotDecodeGoesToTheMenu() {
        server.serve("com.example.other", "not an image".getBytes());
        try (Device device = Phone.skipPreloader(Phone.start())) {
            boolean[] adShown = {false};
            // The |= keeps adShown true once any watcher call has seen HouseAdsScene, so even a
            // brief appearance fails the test.
            device.watcher = () -> adShown[0] |= device.scene() instanceof HouseAdsScene;
            // Text bytes make BitmapFactory return null, and the test waits for
            // AdsData.IS_BAD_IMAGE before expecting the main menu.
            device.await("the bad image", 30, () -> AdsData.IS_BAD_IMAGE);
            device.awaitScene(MainScene.class, 30);
            assertFalse(adShown[0]);
        }
    }
}
