/*
 * Calls the activity's platform methods while the game is still in its preloader, and checks the
 * results through Robolectric's shadows. The calls cover toast, progress dialog, link opening,
 * language, network state, restart, analytics screen and house-ad click events. The default locale
 * is put back at the end because setLanguage changes it for the whole JVM.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalnoza.zombies.scenes.PreloaderScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Test
    public void platformCallsOfTheActivity() throws InterruptedException {
        Locale locale = Locale.getDefault();
        try (Device device = Phone.start()) {
            device.awaitScene(PreloaderScene.class, 20);
            AndroidActivity activity = device.activity;

            activity.showToast("hello");
            device.pass(0.1);
            assertEquals("hello", ShadowToast.getTextOfLatestToast());

            activity.showProgressDialog("wait");
            device.pass(0.1);
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            activity.removeProgressDialog();
            assertFalse(dialog.isShowing());
            // A show followed by a remove from a thread other than the main one must still leave
            // the dialog closed once the pass lets their work run.
            Thread render = new Thread(() -> {
                activity.showProgressDialog("wait");
                activity.removeProgressDialog();
            });
            render.start();
            render.join();
            device.pass(0.1);
            assertFalse(dialog.isShowing());

            activity.openUrl("https://example.com/page");
            device.pass(0.1);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://example.com/page", page.getDataString());

            // en_US is Robolectric's default locale.
            assertEquals("en_US", activity.getLanguage());
            activity.setLanguage("ru", "");
            assertEquals("ru", Locale.getDefault().getLanguage());
            assertEquals("ru", activity.getResources().getConfiguration().locale.getLanguage());

            // Robolectric reports an active network until setActiveNetworkInfo(null) takes it
            // away; with true, going offline also shows the connection toast.
            assertTrue(activity.getNetworkState(true));
            ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(null);
            assertFalse(activity.getNetworkState(true));
            device.pass(0.1);
            assertEquals(Language.INTERNET_CONNECTION, ShadowToast.getTextOfLatestToast());

            activity.restart();
            Intent launch = shadowOf(activity).getNextStartedActivity();
            assertEquals(AndroidActivity.class.getName(), launch.getComponent().getClassName());
            assertNotEquals(0, launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.setAnalyticsScreen("SlideMode");
            // The analytics screen is checked through the exact line logged under the Tracker tag.
            assertTrue(Phone.logs("Tracker").contains("send UA-XXXXXXXX-X screen=SlideMode {&t=screenview}"));

            activity.clickHouseAdsEvent("");
            activity.clickHouseAdsEvent("com.example.other");
            // Only the click that names a package is logged, as the single logEvent entry shows.
            assertEquals(1, Phone.logged("FlurryAgent", "logEvent"));
            assertTrue(Phone.logs("FlurryAgent").contains("logEvent Click House Ads {package=com.example.other}"));
        } finally {
            // Restored in finally so a failed assertion does not leave the Russian locale to later
            // tests.
            Locale.setDefault(locale);
        }
    }
}
