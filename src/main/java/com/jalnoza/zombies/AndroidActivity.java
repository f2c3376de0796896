/*
 * Hosts the libGDX game on Android and serves as its platform bridge. onCreate builds a
 * RelativeLayout, creates the ad and online plugins, and adds the game view made from a
 * GameManager that is handed this activity. The game calls back through the resolver interfaces,
 * and most of those calls forward straight to PluginAds or PluginOnline. Messages flowing back
 * from the plugins, and window focus changes, reach the game through pIGlobalResolver, which
 * setGlobal stores. Until that is set, every such message is dropped. Toasts, the progress dialog
 * and browser launches are posted with runOnUiThread so they work when called from the libGDX
 * render thread.
 */
package com.jalnoza.zombies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.pl_ads.IPluginAds;
import com.jalnoza.pl_ads.PluginAds;
import com.jalnoza.pl_online.IPluginOnline;
import com.jalnoza.pl_online.PluginOnline;
import com.jalnoza.zombies.interfaces.IActionResolver;
import com.jalnoza.zombies.interfaces.IAdsResolver;
import com.jalnoza.zombies.interfaces.IGlobalResolver;
import com.jalnoza.zombies.interfaces.IGoogle;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AndroidActivity extends AndroidApplication implements IActionResolver, IAdsResolver, IGoogle {

    private Activity mActivity;
    private IGlobalResolver pIGlobalResolver;
    private PluginAds mPluginAds;
    private PluginOnline mPluginOnline;
    private GoogleAnalytics analytics;
    private Tracker gTracker;
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    private RelativeLayout layout;
    private ProgressDialog mProgressDialog;

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android throws if a window feature is requested after content has been set, so this runs
        // before anything else.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mActivity = this;
        // A single dialog is created here and reused by showProgressDialog and
        // removeProgressDialog.
        mProgressDialog = new ProgressDialog(mActivity);

        // The same layout instance is handed to PluginAds and later receives the game view, so the
        // plugin and the game share one container.
        layout = new RelativeLayout(this);
        mPluginAds = new PluginAds(this, layout, Dynamics.PACKAGE_NAME, PluginAds.Market.GOOGLE,
                "YOUR_BANNER_AD_UNIT_ID", "YOUR_INTERSTITIAL_AD_UNIT_ID", AdSize.SMART_BANNER, 583, new IPluginAds() {
            @Override
            public void setWebImage(Bitmap icon) {
                if (pIGlobalResolver != null) {
                    pIGlobalResolver.setWebImage(bitmapToPixmap(icon));
                }
            }

            @Override
            public void sendPluginMessage(int action, String value) {
                if (pIGlobalResolver != null) {
                    pIGlobalResolver.adsMessage(action, value);
                }
            }
        });

        // Online plugin callbacks are routed through readGoogleMessage to googleMessage on the
        // game's resolver.
        mPluginOnline = new PluginOnline(this, 1, 3, new IPluginOnline() {
            @Override
            public void sendPluginMessage(int action, String value) {
                readGoogleMessage(action, value);
            }
        });

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // Immersive mode together with the fullscreen flag hides both the system bars and the
        // status bar while the game runs.
        cfg.useImmersiveMode = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The activity is passed as both GameManager constructor arguments, and the returned view
        // is added before the layout becomes the content view.
        View gameView = initializeForView(new GameManager(this, this), cfg);
        layout.addView(gameView);
        setContentView(layout);

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        analytics = GoogleAnalytics.getInstance(this);
        gTracker = analytics.newTracker("UA-XXXXXXXX-X");
        // One app-view hit is sent at launch; later hits come from setAnalyticsScreen.
        gTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onPause() {
        // Ads are paused before super.onPause and resumed after super.onResume, so the ad plugin
        // is active only while the activity is resumed.
        mPluginAds.pauseAdvt();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPluginAds.resumeAdvt();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keep screen always on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The online plugin's session and the analytics session are tied to onStart and onStop.
        mPluginOnline.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    public void onStop() {
        // Allow screen to turn off when the user is inactive
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mPluginOnline.onStop();
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    public void finish() {
        // Runs the same teardown as onDestroy at the moment finish is requested.
        mPluginAds.destroyAdvt();
        if (pIGlobalResolver != null) {
            pIGlobalResolver.onDestroy();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mPluginAds.destroyAdvt();
        if (pIGlobalResolver != null) {
            pIGlobalResolver.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Every activity result is passed to PluginOnline, whatever its request code.
        mPluginOnline.onPluginActivityResult(request, response, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The focus flag is sent as the text "true" or "false" on the global message channel.
        sendGlobalMessage(hasFocus + "");
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Returning true consumes a long press on the search key, so the system's default action
        // for it does not run.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    public void sendGlobalMessage(String message) {
        if (pIGlobalResolver != null) {
            pIGlobalResolver.globalMessage(message);
        }
    }

    @Override
    public void setGlobal(IGlobalResolver pIGlobalResolver) {
        this.pIGlobalResolver = pIGlobalResolver;
    }

    @Override
    public void initAdvt(int advBoxPos) {
        mPluginAds.initAdvt(advBoxPos);
    }

    @Override
    public void getAdvt() {
        mPluginAds.getAdvt();
    }

    @Override
    public void setPositionAdvt(int advBoxPos) {
        mPluginAds.setPositionAdvt(advBoxPos);
    }

    @Override
    public void setVisibleAdvt(boolean visible) {
        mPluginAds.setVisibleAdvt(visible);
    }

    @Override
    public void closeAdvt() {
        mPluginAds.closeAdvt();
    }

    @Override
    public void showInterstitialAd() {
        mPluginAds.showInterstitialAd();
    }

    @Override
    public void getInterstitialAd() {
        mPluginAds.loadInterstitialAd();
    }

    @Override
    public void getHouseAds() {
        mPluginAds.getHouseAds();
    }

    @Override
    public void showHouseAds() {
        mPluginAds.showHouseAds();
    }

    @Override
    public void openAppUrl() {
        mPluginAds.openAppUrl();
    }

    /**
     * Converts by encoding the bitmap to PNG in memory and decoding those bytes into a Pixmap. PNG
     * is lossless, so the quality argument of 0 has no effect. The buffer starts at width*height*2
     * bytes, for example 10000 for a 100x50 image, and it still grows as needed. If compress
     * reports failure, the estimate rises by half (10000 to 15000) and the encoding is retried.
     */
    public Pixmap bitmapToPixmap(Bitmap bitmap) {
        int sizeEstimate = bitmap.getWidth() * bitmap.getHeight() * 2;
        do {
            ByteArrayOutputStream pngData = new ByteArrayOutputStream(sizeEstimate);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 0, pngData)) {
                byte[] byteArray = pngData.toByteArray();
                return new Pixmap(byteArray, 0, byteArray.length);
            }
            sizeEstimate = sizeEstimate * 3 / 2;
        } while (true);
    }

    @Override
    public void openUrl(final String mUrl) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from startActivity is discarded, so a URL that no app can open
                // does nothing.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                try {
                    mActivity.startActivity(browserIntent);
                } catch (Exception exp) {
                }
            }
        });
    }

    @Override
    public String getLanguage() {
        Configuration sysConfig = getResources().getConfiguration();
        Locale curLocale = sysConfig.locale;
        // Locale.toString gives the language, then an underscore and the country when one is set,
        // for example en_US.
        return curLocale.toString();
    }

    @Override
    public void setLanguage(String language, String country) {
        // Both the JVM default locale and the app's resources are switched, and only the locale is
        // set on the fresh Configuration passed to updateConfiguration.
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    @Override
    public void showToast(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean getNetworkState(boolean popUp) {
        // Returns true only when an active network exists and is both available and connected; any
        // other state returns false and, if popUp is set, shows the connection message as a toast.
        ConnectivityManager ConnMgr = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = ConnMgr.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            return true;
        } else {
            if (popUp) {
                showToast(Language.INTERNET_CONNECTION);
            }
            return false;
        }
    }

    @Override
    public void clickHouseAdsEvent(String appPackage) {
        // A null or empty package logs no event.
        if (appPackage != null && appPackage.length() != 0) {
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("package", appPackage);
            FlurryAgent.logEvent("Click House Ads", articleParams);
        }
    }

    @Override
    public void showProgressDialog(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Because the dialog is shared, each call replaces the previous message before
                // showing it.
                mProgressDialog.setMessage(message);
                mProgressDialog.show();
            }
        });
    }

    @Override
    public void removeProgressDialog() {
        // Posted like the show, so a show that is still queued is dismissed after it runs.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void restart() {
        // The app's own launch intent is started with CLEAR_TOP; this activity does not call
        // finish itself.
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void readGoogleMessage(int action, String value) {
        // Like the other callbacks, this drops the message if the game has not yet called
        // setGlobal.
        if (pIGlobalResolver != null) {
            pIGlobalResolver.googleMessage(action, value);
        }
    }

    @Override
    public void signIn() {
        mPluginOnline.signIn();
    }

    @Override
    public void signOut() {
        mPluginOnline.signOut();
    }

    @Override
    public boolean isSignedIn() {
        return mPluginOnline.isSignedIn();
    }

    @Override
    public void quickGame(long role) {
        mPluginOnline.quickGame(role);
    }

    @Override
    public void quickGame(int minPlayers, int maxPlayers, long role) {
        mPluginOnline.quickGame(minPlayers, maxPlayers, role);
    }

    @Override
    public void invitePlayers() {
        mPluginOnline.invitePlayers();
    }

    @Override
    public void showInvitations() {
        // The game's showInvitations maps to the plugin's seeInvitations.
        mPluginOnline.seeInvitations();
    }

    @Override
    public void acceptInvitation() {
        mPluginOnline.acceptInvitation();
    }

    @Override
    public void setMode(int mode) {
        mPluginOnline.setMode(mode);
    }

    @Override
    public void leaveGame() {
        mPluginOnline.leaveGame();
    }

    @Override
    public void unlockAchievement(String mId) {
        mPluginOnline.unlockAchievement(mId);
    }

    @Override
    public void showAchievements() {
        mPluginOnline.showAchievements();
    }

    @Override
    public void submitScore(String id, long score) {
        mPluginOnline.submitScore(id, score);
    }

    @Override
    public void showLeaderboards() {
        mPluginOnline.showLeaderboards();
    }

    @Override
    public void showLeaderboard(String id) {
        mPluginOnline.showLeaderboard(id);
    }

    @Override
    public void getScore(String id) {
        mPluginOnline.getScore(id);
    }

    @Override
    public void sendReliableMessage(String message) {
        mPluginOnline.sendReliableMessage(message);
    }

    @Override
    public void sendUnreliableMessage(String message) {
        mPluginOnline.sendUnreliableMessage(message);
    }

    @Override
    public int getCountPlayers() {
        // The player count comes straight from PluginOnline, with no caching here.
        return mPluginOnline.getCountPlayers();
    }

    // ===================GOOGLE ANALYTIC===========================

    @Override
    public void setAnalyticsScreen(String name) {
        // The screen name stays set on the tracker, so this view hit and any later hits carry it.
        gTracker.setScreenName(name);
        gTracker.send(new HitBuilders.AppViewBuilder().build());
    }

}
