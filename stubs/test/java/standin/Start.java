// The start: runs the game as a phone would, under Robolectric, with the device stand-in and the
// score and house-ads stand-in servers on 127.0.0.1. It prints the game's log and each scene the
// game enters, then plays the input given in -Dinput, a list of steps separated by spaces:
//   tap:X,Y   drag:X0,Y0,X1,Y1   back   wait:SECONDS
// at screen pixels of the 600x1024 screen, y from the top. -DhouseAd=PACKAGE serves a house ad.
// Run it with the README's start command (mvn test -Dtest=Start ...).
package standin;

import android.content.Context;

import com.jalnoza.zombies.Scene;
import com.jalnoza.zombies.scenes.PreloaderScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private Scene shown;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        try (ScoreServer scores = new ScoreServer(); HouseAdsServer houseAds = new HouseAdsServer()) {
            String ad = System.getProperty("houseAd", "");
            if (!ad.isEmpty()) houseAds.serve(ad, Images.png(300, 500));
            Context app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("pl_online", Context.MODE_PRIVATE).edit().putString("server", scores.url()).commit();
            app.getSharedPreferences("pl_ads", Context.MODE_PRIVATE).edit().putString("house_ads_url", houseAds.url()).commit();

            try (Device device = Device.start()) {
                device.watcher = () -> {
                    Scene scene = device.scene();
                    if (scene != shown && scene != null) {
                        shown = scene;
                        System.out.println("scene: " + scene.getClass().getSimpleName());
                    }
                };
                device.awaitScene(PreloaderScene.class, 20);
                device.await("the preloader to leave", 60, () -> !(device.scene() instanceof PreloaderScene));
                device.pass(1);
                for (String step : System.getProperty("input", "").trim().split("\\s+")) {
                    if (step.isEmpty()) continue;
                    System.out.println("input: " + step);
                    String[] n = step.contains(":") ? step.substring(step.indexOf(':') + 1).split(",") : new String[0];
                    if (step.startsWith("tap:")) device.tap(f(n[0]), f(n[1]));
                    else if (step.startsWith("drag:")) device.drag(f(n[0]), f(n[1]), f(n[2]), f(n[3]), 10);
                    else if (step.equals("back")) device.back();
                    else if (step.startsWith("wait:")) device.pass(f(n[0]));
                    else throw new IllegalArgumentException("unknown step " + step);
                }
                device.pass(1);
                System.out.println("final scene: " + (device.scene() == null ? "none" : device.scene().getClass().getSimpleName()));
            }
        }
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }
}
