// Stand-in for the Google Analytics tracker: each hit is logged under the tag "Tracker" with the
// tracker id and the screen name it carries, instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "send " + trackingId + " screen=" + screenName + " " + hit);
    }
}
