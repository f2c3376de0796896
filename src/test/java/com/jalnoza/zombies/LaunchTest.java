package com.jalnoza.zombies;

import com.jalnoza.zombies.scenes.MainScene;
import com.jalnoza.zombies.scenes.PreloaderScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void preloaderLoadsEveryAssetAndOpensTheMainMenu() {
        try (Device device = Device.start()) {
            device.awaitScene(PreloaderScene.class, 20);
            device.pass(0.5);
            device.tap(300, 500);
            device.awaitScene(MainScene.class, 30);
        }
    }
}
