/*
 * Places a Google Mobile Ads banner and interstitial in the game's RelativeLayout and fetches
 * house ads from a configured server. Banner and interstitial calls post their work to the UI
 * thread, where it runs later in call order. Banner calls do nothing until initAdvt has run, and
 * an interstitial shows only after loadInterstitialAd has loaded one. A house ad is downloaded on
 * its own thread; its bitmap goes to IPluginAds and its package is kept for openAppUrl.
 */
package com.jalnoza.pl_ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Banner and interstitial ads, plus house ads: another app of ours advertised by its store page.
 * The game calls from its GL thread, so all view work is posted to the UI thread.
 */
public class PluginAds {

    /**
     * Doubles as the log tag and as the name of the SharedPreferences file that getHouseAds reads.
     */
    static final String TAG = "pl_ads";

    // Positions, as in the game's AdsData.ADS_POS_*
    public static final int POS_BOTTOM_LEFT = 3;
    public static final int POS_BOTTOM_CENTER = 4;
    public static final int POS_BOTTOM_RIGHT = 5;
    public static final int POS_TOP_LEFT = 6;
    public static final int POS_TOP_CENTER = 7;
    public static final int POS_TOP_RIGHT = 8;

    // Messages sent to IPluginAds, as in the game's AdsData.HOUSE_ADS_*
    public static final int HOUSE_ADS_OK = 100;
    /**
     * Sent with an empty value when the downloaded image bytes do not decode.
     */
    public static final int HOUSE_ADS_BAD_IMAGE = 101;

    public enum Market {
        GOOGLE
    }

    private final Activity mActivity;
    private final RelativeLayout mLayout;
    private final String mPackageName;
    private final Market mMarket;
    private final String mBannerId;
    private final String mInterstitialId;
    private final AdSize mAdSize;
    private final int mAppId;
    /**
     * Receives the house-ad results on the background fetch thread, not on the UI thread.
     */
    private final IPluginAds pIPlugin;

    /**
     * Null until initAdvt runs and again after closeAdvt; every banner call checks it, so calls
     * made meanwhile do nothing.
     */
    private AdView mAdView;
    /**
     * Replaced by each loadInterstitialAd call, so only the most recent request can be shown.
     */
    private InterstitialAd mInterstitial;
    // Package advertised by the last house ad
    private String mHouseAdsPackage = "";

    public PluginAds(Activity act, RelativeLayout layout, String packageName, Market market,
                     String bannerId, String interstitialId, AdSize adSize, int appId, IPluginAds ipl) {
        mActivity = act;
        mLayout = layout;
        mPackageName = packageName;
        mMarket = market;
        mBannerId = bannerId;
        mInterstitialId = interstitialId;
        mAdSize = adSize;
        mAppId = appId;
        pIPlugin = ipl;
    }

    // ===================BANNER===========================

    public void initAdvt(final int position) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first call creates, attaches and loads the banner; later calls only move it
                // and request no new ad.
                if (mAdView == null) {
                    mAdView = new AdView(mActivity);
                    mAdView.setAdUnitId(mBannerId);
                    mAdView.setAdSize(mAdSize);
                    mLayout.addView(mAdView, layoutParams(position));
                    mAdView.loadAd(new AdRequest.Builder().build());
                } else {
                    mAdView.setLayoutParams(layoutParams(position));
                }
            }
        });
    }

    public void getAdvt() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    public void setPositionAdvt(final int position) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.setLayoutParams(layoutParams(position));
                }
            }
        });
    }

    public void setVisibleAdvt(final boolean visible) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    // GONE rather than INVISIBLE, so the hidden banner takes no room in the
                    // RelativeLayout.
                    mAdView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void closeAdvt() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mLayout.removeView(mAdView);
                    mAdView.destroy();
                    mAdView = null;
                }
            }
        });
    }

    public void pauseAdvt() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void resumeAdvt() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void destroyAdvt() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    static RelativeLayout.LayoutParams layoutParams(int position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Codes up to POS_BOTTOM_RIGHT dock at the bottom and all larger ones at the top; for
        // example, 7 is above 5, so it gets ALIGN_PARENT_TOP, while an unknown 2 docks at the
        // bottom.
        params.addRule(position <= POS_BOTTOM_RIGHT ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
        switch (position) {
            case POS_BOTTOM_LEFT:
            case POS_TOP_LEFT:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case POS_BOTTOM_RIGHT:
            case POS_TOP_RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            // Covers both centre codes, 4 and 7, and any unknown code; all of them centre
            // horizontally.
            default:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        return params;
    }

    // ===================INTERSTITIAL===========================

    public void loadInterstitialAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitial = new InterstitialAd(mActivity);
                mInterstitial.setAdUnitId(mInterstitialId);
                mInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void showInterstitialAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A show requested before the load completes does nothing and is not retried.
                if (mInterstitial != null && mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }
            }
        });
    }

    // ===================HOUSE ADS===========================

    /**
     * Fetches, off the UI thread, the house ad described at the "house_ads_url" setting of the
     * plug-in's preferences: {"package": "...", "image": "<image url>"}. With no setting nothing
     * is fetched.
     */
    public void getHouseAds() {
        // Read on the calling thread; an empty setting means no house-ad server is configured.
        final String url = mActivity.getSharedPreferences(TAG, Activity.MODE_PRIVATE).getString("house_ads_url", "");
        if (url.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The package name and app id go to the server as query parameters. The reply
                    // must be JSON with the fields image and package, or getString throws and the
                    // catch below ends the fetch.
                    JSONObject ad = new JSONObject(new String(read(url + "?package=" + mPackageName + "&id=" + mAppId), "UTF-8"));
                    // The image path is resolved against the settings URL, so a relative path is
                    // taken from the same directory, while an absolute URL replaces it.
                    byte[] image = read(new URL(new URL(url), ad.getString("image")).toString());
                    Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                    // BitmapFactory returns null for bytes it cannot decode; the game then hears
                    // HOUSE_ADS_BAD_IMAGE, and mHouseAdsPackage keeps its previous value.
                    if (bitmap == null) {
                        pIPlugin.sendPluginMessage(HOUSE_ADS_BAD_IMAGE, "");
                        return;
                    }
                    // Stored before the callbacks, so an openAppUrl made in response to
                    // HOUSE_ADS_OK opens this package's page.
                    mHouseAdsPackage = ad.getString("package");
                    pIPlugin.setWebImage(bitmap);
                    pIPlugin.sendPluginMessage(HOUSE_ADS_OK, mHouseAdsPackage);
                } catch (Exception e) {
                    Log.w(TAG, "no house ad: " + e);
                }
            }
        }).start();
    }

    public void showHouseAds() {
        Log.i(TAG, "house ad shown: " + mHouseAdsPackage);
    }

    public void openAppUrl() {
        // Only the GOOGLE market has a store link; if no house ad has been fetched yet, the link
        // carries an empty package.
        if (mMarket != Market.GOOGLE) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mHouseAdsPackage));
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // startActivity throws when no installed app handles the store link; the failure
                // is logged instead of escaping on the UI thread.
                try {
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    Log.w(TAG, "no store app: " + e);
                }
            }
        });
    }

    /**
     * Reads the whole response into memory in 4096-byte chunks; the finally block closes the
     * stream whether reading succeeds or throws.
     */
    static byte[] read(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
