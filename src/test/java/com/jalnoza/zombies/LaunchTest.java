package com.jalnoza.zombies;

import com.jalnoza.zombies.scenes.MainScene;
import com.jalnoza.zombies.scenes.PreloaderScene;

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
            device.tap(300, 500);
            device.awaitScene(MainScene.class, 30);
        }
    }

    @Test
    public void withoutATapThePreloaderShowsTheLogoForItsWholeTime() {
        try (Device device = Phone.start()) {
            device.awaitScene(PreloaderScene.class, 20);
            long shown = System.nanoTime();
            device.awaitScene(MainScene.class, 40);
            assertTrue((System.nanoTime() - shown) / 1e9 >= 4.9);
        }
    }
}
