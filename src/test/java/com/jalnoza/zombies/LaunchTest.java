/*
 * Checks the preloader: a tap leads to the main menu with every asset region loaded, and without a
 * tap the logo stays for about five seconds.
 */
package com.jalnoza.zombies;

import com.jalnoza.zombies.scenes.MainScene;
import com.jalnoza.zombies.scenes.PreloaderScene;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void preloaderLoadsEveryAssetAndOpensTheMainMenu() {
        try (Device device = Phone.start()) {
            device.awaitScene(PreloaderScene.class, 20);
            device.pass(0.5);
            // A tap half a second into the preloader must be followed by the main menu within 30.
            device.tap(300, 500);
            device.awaitScene(MainScene.class, 30);
            assertEveryRegionIsThere(device.game().getResources(), "res");
        }
    }

    /** Every region, frame list and texture that Resources holds was found in the assets. */
    private static void assertEveryRegionIsThere(Object value, String name) {
        assertNotNull(name, value);
        if (value instanceof Object[]) {
            Object[] items = (Object[]) value;
            assertTrue(name + " is empty", items.length > 0);
            for (int i = 0; i < items.length; i++) assertEveryRegionIsThere(items[i], name + "[" + i + "]");
        } else if (value instanceof Resources) {
            for (java.lang.reflect.Field f : Resources.class.getFields()) {
                // Array fields are included too, since a TextureRegion[] type name also contains
                // Region.
                if (f.getType().getName().contains("Region") || f.getType().getName().contains("Texture")) {
                    try {
                        assertEveryRegionIsThere(f.get(value), f.getName());
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        } else if (value instanceof com.badlogic.gdx.graphics.g2d.TextureRegion) {
            assertNotNull(name, ((com.badlogic.gdx.graphics.g2d.TextureRegion) value).getTexture());
        }
    }

    @Test
    public void withoutATapThePreloaderShowsTheLogoForItsWholeTime() {
        try (Device device = Phone.start()) {
            device.awaitScene(PreloaderScene.class, 20);
            long shown = System.nanoTime();
            device.awaitScene(MainScene.class, 40);
            // At least 4.9 seconds must pass between first seeing the preloader and reaching the
            // main menu.
            assertTrue((System.nanoTime() - shown) / 1e9 >= 4.9);
        }
    }
}
