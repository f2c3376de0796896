// Stand-in for Google Play services' sign-in client (not served as a jar). Each client is one
// player of this process; connect always succeeds and calls back on the main looper, as the
// service does on success, with any invitation waiting for the player in the connection hint.
// Calls are logged under the tag "GoogleApiClient".
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.games.Games;

public class GoogleApiClient {
    private static int players = 0;

    private final ConnectionCallbacks callbacks;
    private final String playerId;
    private boolean connected;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    private GoogleApiClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
        synchronized (GoogleApiClient.class) {
            playerId = "player" + (++players);
        }
    }

    public String getPlayerId() {
        return playerId;
    }

    public void connect() {
        Log.i("GoogleApiClient", "connect " + playerId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected) return;
                connected = true;
                callbacks.onConnected(Games.connectionHint(GoogleApiClient.this));
            }
        });
    }

    public void disconnect() {
        Log.i("GoogleApiClient", "disconnect " + playerId);
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private final ConnectionCallbacks callbacks;

        /**
         * The failedListener is dropped, so no failure is ever reported; the real client calls it
         * when connect fails.
         */
        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.callbacks = callbacks;
        }

        /**
         * The API is ignored, and build works with no API added, where the real Builder throws
         * IllegalStateException.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks);
        }
    }
}
