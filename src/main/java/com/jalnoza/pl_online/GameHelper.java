/*
 * Connects a GoogleApiClient for the Games API and turns its connection callbacks into sign-in
 * success or failure for a GameHelperListener. setup must run before any other call, since the
 * client is built there. mConnectOnStart records that the player asked to sign in, so onStart
 * reconnects until a failure, a cancelled resolution or signOut clears it. A failure that has a
 * resolution launches it, and onActivityResult picks up the outcome.
 */
package com.jalnoza.pl_online;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * Signs the player in to Play Games through a GoogleApiClient and tells the listener how it went.
 * An invitation that arrives with the connection is kept for getInvitation and getInvitationId.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    // Request code of the activity that resolves a failed connection
    static final int RC_RESOLVE = 9001;

    private Activity mActivity;
    private GoogleApiClient mGoogleApiClient;
    private GameHelperListener mListener;
    private boolean mDebugLog = false;
    // Connect on start once the player has signed in, until the player signs out
    private boolean mConnectOnStart = false;
    /**
     * True only while a resolution activity started here is open; onActivityResult ignores results
     * that arrive at any other time.
     */
    private boolean mResolving = false;
    private Invitation mInvitation;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity, this, this).addApi(Games.API).build();
    }

    /**
     * The activity is refreshed first, since resolutions are launched from whichever activity was
     * started last.
     */
    public void onStart(Activity activity) {
        mActivity = activity;
        if (mConnectOnStart) {
            mGoogleApiClient.connect();
        }
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    public void onActivityResult(int request, int response, Intent data) {
        if (request != RC_RESOLVE || !mResolving) {
            return;
        }
        mResolving = false;
        // A successful resolution retries the connection; any other result clears the sign-in wish
        // and reports failure.
        if (response == Activity.RESULT_OK) {
            mGoogleApiClient.connect();
        } else {
            mConnectOnStart = false;
            mListener.onSignInFailed();
        }
    }

    public void beginUserInitiatedSignIn() {
        // Set before connecting, so every later onStart reconnects until sign-in fails or signOut
        // runs.
        mConnectOnStart = true;
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    public void signOut() {
        mConnectOnStart = false;
        mInvitation = null;
        mGoogleApiClient.disconnect();
    }

    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public Invitation getInvitation() {
        return mInvitation;
    }

    public String getInvitationId() {
        return mInvitation == null ? null : mInvitation.getInvitationId();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        debugLog("onConnected");
        // The invitation is taken only from a non-null hint; otherwise the one from an earlier
        // connection is kept.
        if (connectionHint != null) {
            mInvitation = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
        }
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        debugLog("onConnectionFailed " + result.getErrorCode());
        if (result.hasResolution()) {
            try {
                // Set before launching so that the returned result is accepted; if the launch
                // throws, the flag is cleared and the failure path below runs.
                mResolving = true;
                result.startResolutionForResult(mActivity, RC_RESOLVE);
                return;
            } catch (IntentSender.SendIntentException e) {
                mResolving = false;
            }
        }
        mConnectOnStart = false;
        mListener.onSignInFailed();
    }

    void debugLog(String message) {
        if (mDebugLog) {
            Log.d(PluginOnline.TAG, "GameHelper: " + message);
        }
    }
}
