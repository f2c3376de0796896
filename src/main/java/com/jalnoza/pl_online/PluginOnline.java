/*
 * Connects an Android activity to Google Play Games real-time rooms, leaderboards and
 * achievements, and to a remote score service reached by URL, reporting each outcome to an
 * IPluginOnline as a GoogleData code plus a string. The host must forward onStart, onStop and
 * activity results (through onPluginActivityResult), and GameHelper drives sign-in. A match runs
 * from quickGame, invitePlayers or an accepted invitation to room creation or joining, then the
 * waiting-room activity, then startGame. Room callbacks fill mRoomId, mParticipants, mMyId and
 * arrIds, which the send methods read. Server score requests run one after another on a private
 * handler thread, since each waits for its reply.
 */
package com.jalnoza.pl_online;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Every room builder sets this object as its room, message and status listener, and sign-in
 * registers it for invitations, so all room events end up in this one object.
 */
public class PluginOnline implements GameHelper.GameHelperListener,
        RealTimeMessageReceivedListener, RoomStatusUpdateListener,
        RoomUpdateListener, OnInvitationReceivedListener {

    static final String TAG = "pl_google_2.0";

    private Activity mActivity;
    private Handler handlerClient;

    // Debug flag
    static final boolean ENABLE_DEBUG = true;

    // Request codes for activities:
    final static int RC_SELECT_PLAYERS = 10000;
    final static int RC_INVITATION_INBOX = 10001;
    final static int RC_WAITING_ROOM = 10002;
    /**
     * REQUEST_ACHIEVEMENTS and REQUEST_LEADERBOARD have no case in onPluginActivityResult, so only
     * mHelper sees their results.
     */
    final static int REQUEST_ACHIEVEMENTS = 10003;
    final static int REQUEST_LEADERBOARD = 10004;

    public static final int CLIENT_GAMES = 0x1;
    public static final int CLIENT_PLUS = 0x2;
    public static final int CLIENT_ALL = 11;

    // Clients requested from the GameHelper
    protected int mRequestedClients = CLIENT_GAMES;

    // setting
    private int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1, N_PLAYERS = 1;
    /**
     * MODE is the variant set on rooms this side creates. MODE_INVITATION holds the variant of the
     * last invitation received or chosen, and it is reported as RC_VARIANT before joining.
     */
    private int MODE = 1, MODE_INVITATION = 1;

    // ondata
    private String mRoomId = null;
    /**
     * Filled by onConnectedToRoom and refreshed by updateRoom. It keeps the room's own order, not
     * the sorted order of arrIds.
     */
    private ArrayList<Participant> mParticipants = null;
    /**
     * This player's participant id in the current room; the send and index code compare against it
     * to skip or find ourselves.
     */
    private String mMyId = null;
    /**
     * Id of the newest invitation received while signed in. It is cleared when that invitation is
     * withdrawn or when acceptInvitation runs.
     */
    private String mIncomingInvitationId = null;
    /**
     * Position of mMyId in arrIds, set by startGame.
     */
    private int mIndex = 0;
    /**
     * Participant ids sorted ascending. A player's position here is the index the plugin sees in
     * RC_CONNECT and RC_PEER_LEFT and passes to sendUnreliableMessageId.
     */
    private String[] arrIds = null;

    // byte array message
    private byte[] mMsgBuf;

    // GameHelper object
    protected GameHelper mHelper;

    // plugin object
    private IPluginOnline pIPlugin;

    /**
     * opp_min and opp_max become the opponent bounds used by quickGame(long) and invitePlayers.
     * setup registers this object for GameHelper's sign-in callbacks.
     */
    public PluginOnline(Activity act, int opp_min, int opp_max,
                        IPluginOnline ipl) {
        mActivity = act;
        pIPlugin = ipl;
        // Score requests wait for their answer, so they run on a thread of their own, in order.
        HandlerThread client = new HandlerThread("pl_online client");
        client.start();
        handlerClient = new Handler(client.getLooper());

        MIN_OPPONENTS = opp_min;
        MAX_OPPONENTS = opp_max;
        mMsgBuf = new byte[11];

        // create the GameHelper if necessary
        if (mHelper == null) {
            mHelper = new GameHelper(act, mRequestedClients);
            mHelper.enableDebugLog(ENABLE_DEBUG);
        }
        mHelper.setup(this);
    }

    public void onStart() {
        mHelper.onStart(mActivity);
    }

    /**
     * The room is left and the plugin told of the stop before mHelper.onStop, so the leave is
     * issued while the helper is still started. With no room, leaveRoom also sends RC_LEFT_ROOM
     * first.
     */
    public void onStop() {
        leaveRoom();
        pIPlugin.sendPluginMessage(GoogleData.RC_ON_STOP, "");

        mHelper.onStop();
    }

    public void onPluginActivityResult(int request, int response, Intent data) {
        // mHelper sees every result first, including request codes this switch ignores.
        mHelper.onActivityResult(request, response, data);

        switch (request) {
            case RC_SELECT_PLAYERS:
                // we got the result from the "select players" UI -- ready to
                // create the room
                handleSelectPlayersResult(response, data);

                // A cancelled picker creates no room, so no room callback will report anything;
                // RC_LEFT_ROOM is sent here instead.
                if (response == Activity.RESULT_CANCELED)
                    pIPlugin.sendPluginMessage(GoogleData.RC_LEFT_ROOM, "");
                break;

            case RC_INVITATION_INBOX:
                // we got the result from the "select invitation" UI (invitation
                // inbox). We're
                // ready to create the room.
                handleInvitationInboxResult(response, data);

                if (response == Activity.RESULT_CANCELED)
                    pIPlugin.sendPluginMessage(GoogleData.RC_LEFT_ROOM, "");

                break;
            // OK starts the match, and the leave and cancel responses leave the room. Any other
            // response is ignored and the room stays open.
            case RC_WAITING_ROOM:
                // we got the result from the "waiting room" UI.
                if (response == Activity.RESULT_OK) {
                    // ready to start playing
                    startGame();
                } else if (response == 10005) {
                    // player indicated that they want to leave the room
                    leaveRoom();
                } else if (response == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for
                    // instance). In our game,
                    // this means leaving the room too. In more elaborate games,
                    // this could mean
                    // something else (like minimizing the waiting room UI).
                    leaveRoom();
                }
                break;
        }
    }

    // The first byte of a message is its type, the rest is the payload.
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        byte[] buf;
        String data;
        buf = rtm.getMessageData();

        // An empty buffer has no type byte, so it is dropped. A one-byte buffer passes an empty
        // payload.
        if (buf == null || buf.length == 0) {
            return;
        }

        // Bytes after the type are decoded with the platform default charset. For example, bytes
        // "G42" give the plugin RC_GAME with "42".
        data = new String(buf, 1, buf.length - 1);

        // Types other than G, I, S, N and R produce no plugin message.
        if (buf[0] == 'G') {
            pIPlugin.sendPluginMessage(GoogleData.RC_GAME, data);
        } else if (buf[0] == 'C') {
            // ignored
        } else if (buf[0] == 'I') {
            pIPlugin.sendPluginMessage(GoogleData.RC_IN_GAME, data);
        } else if (buf[0] == 'S') {
            // send message to client set start game
            pIPlugin.sendPluginMessage(GoogleData.RC_START, data);
        } else if (buf[0] == 'N') {
            // send message to change name
            pIPlugin.sendPluginMessage(GoogleData.RC_NAME, data);
        } else if (buf[0] == 'Q') {
            // ignored
        } else if (buf[0] == 'R') {
            // send message to restart game
            pIPlugin.sendPluginMessage(GoogleData.RC_RESTART, data);
        }
    }

    // Server event
    public void requestServerScore(final int code, final String urlData) {
        String result = "";
        // The base address comes from the "server" shared preference, or a built-in default. A
        // fixed script path and query follow it, then urlData.
        String reg = mActivity.getSharedPreferences("pl_online", Activity.MODE_PRIVATE).getString("server", "http://scores.example") + "/get_score_seabattle.php?t=YOUR_SERVER_TOKEN"
                + urlData;
        try {
            // get() waits for the request's result, so this must not run on the UI thread. That is
            // why the public score methods post it to handlerClient.
            result = new ClientRequest().execute(reg).get();
        } catch (InterruptedException e) {
            if (ENABLE_DEBUG) {
                e.printStackTrace();
            }
        } catch (ExecutionException e) {
            if (ENABLE_DEBUG) {
                e.printStackTrace();
            }
        }

        JSONParserServer parser = new JSONParserServer();
        ResponseServer mResponse = parser.ParseResponse(result);
        // send message
        pIPlugin.sendPluginMessage(code, mResponse.scoreAndroid + " "
                + mResponse.scoreIOS);
    }

    /**
     * Queues an increment. Action "win" and platform "ios" append "&action=win&platform=ios", and
     * the reply comes back as RC_SERVER_INC_SCORE.
     */
    public void incServerScore(final String action, final String platform) {
        final String urlData = "&action=" + action + "&platform=" + platform;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                requestServerScore(GoogleData.RC_SERVER_INC_SCORE, urlData);
            }
        };

        handlerClient.post(r);
    }

    /**
     * Queues a request that sends both totals. pl1_score 4 and pl2_score 2 add
     * "&android_score=4&ios_score=2", and the reply comes back as RC_SERVER_SET_SCORE.
     */
    public void setServerScore(final String action, final int pl1_score,final int pl2_score) {
        final String urlData = "&action=" + action + "&android_score="+ pl1_score + "&ios_score=" + pl2_score;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                requestServerScore(GoogleData.RC_SERVER_SET_SCORE, urlData);
            }
        };
        handlerClient.post(r);
    }

    /**
     * Queues a fetch with no extra query; the totals arrive as RC_SERVER_GET_SCORE.
     */
    public void getServerScore() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                requestServerScore(GoogleData.RC_SERVER_GET_SCORE, "");
            }
        };

        handlerClient.post(r);
    }

    // Google Play event
    public boolean isPlayServicesInstalled() {
        final int status = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(mActivity);

        // Any status other than SUCCESS returns false at once. Play services' own error dialog is
        // created and shown through runOnUiThread, so this method may be called off the UI thread.
        if (status != ConnectionResult.SUCCESS) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog d = GooglePlayServicesUtil.getErrorDialog(status,
                            mActivity, 69);
                    d.show();
                }
            });

            return false;
        }

        return true;
    }

    public void signIn() {
        // Interactive sign-in starts only when Play services are usable; the outcome arrives
        // through this object's GameHelperListener callbacks.
        if (isPlayServicesInstalled()) {
            mHelper.beginUserInitiatedSignIn();
        }
    }

    public void signOut() {
        mHelper.signOut();
    }

    public boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    // Start a quick game with automatch.
    public void quickGame(long variant) {
        // The third argument goes into the auto-match criteria, while MODE separately sets the
        // room variant.
        startQuickGame(MIN_OPPONENTS, MAX_OPPONENTS, variant);
    }

    /**
     * Uses the given opponent bounds for this one match; the bounds stored by the constructor are
     * unchanged.
     */
    public void quickGame(int opp_min, int opp_max, long variant) {
        startQuickGame(opp_min, opp_max, variant);
    }

    public void invitePlayers() {
        // Does nothing unless signed in. The chosen players come back through
        // onPluginActivityResult under RC_SELECT_PLAYERS.
        if (!mHelper.isSignedIn()) {
            return;
        }
        Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(
                mHelper.getApiClient(), MIN_OPPONENTS, MAX_OPPONENTS);

        mActivity.startActivityForResult(intent, RC_SELECT_PLAYERS);
    }

    public void seeInvitations() {
        // The picked invitation comes back through onPluginActivityResult under
        // RC_INVITATION_INBOX.
        if (!mHelper.isSignedIn()) {
            return;
        }
        Intent intent = Games.Invitations.getInvitationInboxIntent(mHelper
                .getApiClient());
        mActivity.startActivityForResult(intent, RC_INVITATION_INBOX);
    }

    public void acceptInvitation() {
        // Joins the invitation last announced by RC_INVITATION, if any. The id is cleared either
        // way, so a second call does nothing.
        if (mIncomingInvitationId != null) {
            acceptInviteToRoom(mIncomingInvitationId);
        }

        mIncomingInvitationId = null;
    }

    public void setMode(int mode) {
        // Applies to rooms this side creates from now on. Rooms joined by invitation take no
        // variant from it.
        MODE = mode;
    }

    public void showAchievements() {
        if (mHelper.isSignedIn()) {
            mActivity
                    .startActivityForResult(
                            Games.Achievements
                                    .getAchievementsIntent(mHelper.getApiClient()),
                            REQUEST_ACHIEVEMENTS);
        }
    }

    public void unlockAchievement(String id) {
        if (mHelper.isSignedIn()) {
            Games.Achievements.unlock(mHelper.getApiClient(), id);
        }
    }

    public void showLeaderboards() {
        if (!mHelper.isSignedIn()) {
            return;
        }
        mActivity
                .startActivityForResult(
                        Games.Leaderboards.getAllLeaderboardsIntent(mHelper
                                .getApiClient()), REQUEST_LEADERBOARD);
    }

    public void showLeaderboard(String board) {
        if (!mHelper.isSignedIn()) {
            return;
        }
        mActivity.startActivityForResult(Games.Leaderboards
                .getLeaderboardIntent(mHelper.getApiClient(), board),
                REQUEST_LEADERBOARD);
    }

    public void submitScore(String leaderboard, long score) {
        // Ignored when not signed in, and nothing is reported back to the plugin.
        if (mHelper.isSignedIn()) {
            Games.Leaderboards.submitScore(mHelper.getApiClient(), leaderboard,
                    score);
        }
    }

    public void getScore(String leaderboard) {
        // getScore and getRank share loadPlayerScore and differ only in the code, which picks raw
        // score or rank. Neither sends anything when not signed in.
        if (!mHelper.isSignedIn()) {
            return;
        }
        loadPlayerScore(leaderboard, GoogleData.RC_GET_SCORE);
    }

    public void getRank(String leaderboard) {
        if (!mHelper.isSignedIn()) {
            return;
        }
        loadPlayerScore(leaderboard, GoogleData.RC_GET_RANK);
    }

    public void getTopScore(String leaderboard) {
        if (!mHelper.isSignedIn()) {
            return;
        }
        // Asks for the single best public all-time score. The reply uses the RC_GET_SCORE code,
        // and an empty board is sent as "0".
        Games.Leaderboards.loadTopScores(mHelper.getApiClient(), leaderboard,
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 1)
                .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadScoresResult result) {
                        LeaderboardScoreBuffer scores = result.getScores();
                        pIPlugin.sendPluginMessage(GoogleData.RC_GET_SCORE,
                                scores.getCount() == 0 ? "0" : scores.get(0).getRawScore() + "");
                    }
                });
    }

    // Send the player's all-time score (RC_GET_SCORE) or rank (RC_GET_RANK) on the board, 0 when
    // the player has none.
    void loadPlayerScore(String leaderboard, final int code) {
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mHelper.getApiClient(), leaderboard,
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                        LeaderboardScore score = result.getScore();
                        // The result arrives in a later callback, so this message comes after
                        // loadPlayerScore has returned.
                        long value = score == null ? 0
                                : code == GoogleData.RC_GET_RANK ? score.getRank() : score.getRawScore();
                        pIPlugin.sendPluginMessage(code, value + "");
                    }
                });
    }

    public int getCountPlayers() {
        // Counts every participant in the last room snapshot, whatever their status. It stays 1
        // until a room is seen.
        return N_PLAYERS;
    }

    public void leaveGame() {
        // RC_LEFT_ROOM follows, either sent directly or from onLeftRoom.
        leaveRoom();
    }

    // Tell the plugin our index among the sorted participant ids.
    void startGame() {
        int i;

        // Needs arrIds from onConnectedToRoom. If mMyId is not found, the loop ends with i equal
        // to arrIds.length, and that value is reported.
        for (i = 0; i < arrIds.length; i++) {
            if (arrIds[i].equals(mMyId)) {
                break;
            }
        }

        mIndex = i;

        // With sorted ids ["a","b","c"] and mMyId "b", the plugin gets "1".
        pIPlugin.sendPluginMessage(GoogleData.RC_CONNECT, "" + mIndex);
    }

    // Leave the room.
    void leaveRoom() {
        // With a room, RC_LEFT_ROOM comes later from onLeftRoom; without one it is sent at once,
        // so the plugin hears it either way. mRoomId is cleared right away, so a second call does
        // not leave again.
        if (mRoomId != null) {
            Games.RealTimeMultiplayer.leave(mHelper.getApiClient(), this,
                    mRoomId);
            mRoomId = null;
        } else
            pIPlugin.sendPluginMessage(GoogleData.RC_LEFT_ROOM, "");
    }

    // Show the waiting room UI to track the progress of other players as they
    // enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
        // minimum number of players required for our game
        // (For simplicity, we require everyone to join the game before we start
        // it
        // (this is signaled by Integer.MAX_VALUE).
        final int MIN_PLAYERS = Integer.MAX_VALUE;
        // The waiting room's result returns under RC_WAITING_ROOM, and its OK case calls
        // startGame.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(
                mHelper.getApiClient(), room, MIN_PLAYERS);

        // show waiting room UI
        mActivity.startActivityForResult(i, RC_WAITING_ROOM);
    }

    // Start a quick game with automatch.
    void startQuickGame(int opp_min, int opp_max, long variant) {
        if (!mHelper.isSignedIn()) {
            return;
        }
        // variant fills the library's exclusive bit mask argument of the auto-match criteria. This
        // is separate from the room variant MODE.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(opp_min,
                opp_max, variant);

        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        rtmConfigBuilder.setVariant(MODE);

        // The creation result arrives in onRoomCreated.
        Games.RealTimeMultiplayer.create(mHelper.getApiClient(),
                rtmConfigBuilder.build());
    }

    /*
	 * BASE GAME LOGIC
	 */

    // Handle the result of the "Select players" UI. We react by creating a
    // room with those players.
    private void handleSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            return;
        }

        // get the invitee list
        ArrayList<String> invitees = data
                .getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra(
                Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(
                Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

        // Auto-match slots are requested only when the picker asked for them. With both counts 0,
        // the room holds just the invitees and the mask is 0.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
        }

        // create the room
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setVariant(MODE);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }

        Games.RealTimeMultiplayer.create(mHelper.getApiClient(),
                rtmConfigBuilder.build());
    }

    // Handle the result of the invitation inbox UI, where the player can pick
    // an invitation
    // to accept. We react by accepting the selected invitation, if any.
    private void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            return;
        }

        Invitation inv = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);
        // Set before acceptInviteToRoom, so the RC_VARIANT it sends reports the chosen
        // invitation's variant.
        MODE_INVITATION = inv.getVariant();

        // accept invitation
        acceptInviteToRoom(inv.getInvitationId());
    }

    // Accept the given invitation.
    void acceptInviteToRoom(String invId) {
        // The plugin learns the variant before the join is requested. No variant is set on this
        // builder, and the join's outcome arrives in onJoinedRoom.
        pIPlugin.sendPluginMessage(GoogleData.RC_VARIANT, MODE_INVITATION + "");

        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setInvitationIdToAccept(invId)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);

        Games.RealTimeMultiplayer.join(mHelper.getApiClient(),
                roomConfigBuilder.build());
    }

    // Send a reliable message to all other participants playing in this room.
    public void sendReliableMessage(String msg) {
        // Needs mParticipants from a connected room. It skips this player and anyone not joined,
        // and passes no callback, so delivery is not reported. msg should begin with its type
        // letter, because onRealTimeMessageReceived reads the first byte as the type.
        for (Participant p : mParticipants) {
            if (p.getParticipantId().equals(mMyId)) {
                continue;
            }
            if (p.getStatus() != Participant.STATUS_JOINED) {
                continue;
            }

            Games.RealTimeMultiplayer.sendReliableMessage(
                    mHelper.getApiClient(), null, msg.getBytes(), mRoomId,
                    p.getParticipantId());
        }
    }

    // Broadcast an unreliable message to all other peers.
    public void sendUnreliableMessage(String msg) {
        // Goes to every other participant in mRoomId without delivery confirmation. The first
        // letter still selects the type on the receiving side.
        Games.RealTimeMultiplayer.sendUnreliableMessageToOthers(
                mHelper.getApiClient(), msg.getBytes(), mRoomId);
    }

    public void sendUnreliableMessageId(String msg, int id) {
        // id is an index into the sorted arrIds, the numbering used by RC_CONNECT and
        // RC_PEER_LEFT; id 0 targets the smallest participant id.
        Games.RealTimeMultiplayer.sendUnreliableMessage(
                mHelper.getApiClient(), msg.getBytes(), mRoomId,
                arrIds[id]);
    }

    // Update the room object by checking active participants.
    void updateRoom(Room room) {
        // A null room keeps the previous list, and the count includes participants of every
        // status.
        if (room != null) {
            mParticipants = room.getParticipants();
        }

        if (mParticipants != null) {
            N_PLAYERS = mParticipants.size();
        }
    }

    // Show an error message.
    void showGameError(String text) {
        showToast(text, true);
    }

    public void showToast(final String text, final boolean mode) {
        // mode true shows a long toast and false a short one. The toast is posted to the UI
        // thread, so any thread may call this.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, text,
                        mode ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
	 * CALLBACKS SECTION. This section shows how we implement the several games
	 * API callbacks.
	 */
    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
        pIPlugin.sendPluginMessage(GoogleData.RC_SIGNED, "");

        // Invitations arriving from now on reach onInvitationReceived.
        Games.Invitations.registerInvitationListener(mHelper.getApiClient(),
                this);

        // An invitation delivered with the sign-in is joined immediately. Its variant is stored
        // first so RC_VARIANT reports it.
        if (mHelper.getInvitationId() != null) {
            MODE_INVITATION = mHelper.getInvitation().getVariant();
            acceptInviteToRoom(mHelper.getInvitationId());
        }
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
        // Only the newest invitation is kept. The plugin gets the inviter's display name and can
        // accept through acceptInvitation.
        mIncomingInvitationId = invitation.getInvitationId();

        MODE_INVITATION = invitation.getVariant();

        // Show incoming invitation.
        pIPlugin.sendPluginMessage(GoogleData.RC_INVITATION, invitation
                .getInviter().getDisplayName());
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        // Clears the pending id only when the withdrawn invitation is the one being held.
        if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId))
            mIncomingInvitationId = null;
    }

    // Called when we are connected to the room. We're not ready to play yet!
    // (maybe not everybody
    // is connected yet).
    @Override
    public void onConnectedToRoom(Room room) {
        mRoomId = room.getRoomId();
        mParticipants = room.getParticipants();
        N_PLAYERS = mParticipants.size();
        // Maps the signed-in player's id to this room's participant id.
        mMyId = room.getParticipantId(Games.Players
                .getCurrentPlayerId(mHelper.getApiClient()));
        arrIds = new String[mParticipants.size()];

        for (int i = 0; i < arrIds.length; i++) {
            arrIds[i] = mParticipants.get(i).getParticipantId();
        }

        // Sorting makes the order independent of how the room lists participants. For example, ids
        // "p_9","p_2" become ["p_2","p_9"], so player "p_9" is index 1, while mParticipants keeps
        // the room's order.
        Arrays.sort(arrIds);
    }

    // Called when we've successfully left the room (this happens a result of
    // voluntarily leaving
    // via a call to leaveRoom(). If we get disconnected, we get
    // onDisconnectedFromRoom()).
    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        // we have left the room; notify the plugin.
        pIPlugin.sendPluginMessage(GoogleData.RC_LEFT_ROOM, "");
    }

    // Called when we get disconnected from the room.
    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Only the room id is cleared, so a later leaveRoom sends RC_LEFT_ROOM directly instead of
        // calling leave. The participant fields keep their last values.
        mRoomId = null;
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        // A failed create shows the error toast and sends RC_LEFT_ROOM, since no further room
        // callback reports it. Success opens the waiting room.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            showGameError(mActivity.getResources()
                    .getText(R.string.gamehelper_game_error).toString());
            pIPlugin.sendPluginMessage(GoogleData.RC_LEFT_ROOM, "");

            return;
        }

        // show the waiting room UI
        showWaitingRoom(room);
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        // On success only the participant snapshot is refreshed; the match itself starts from the
        // waiting room's OK result.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            showGameError(mActivity.getResources()
                    .getText(R.string.gamehelper_game_error).toString());
            pIPlugin.sendPluginMessage(GoogleData.RC_LEFT_ROOM, "");

            return;
        }

        updateRoom(room);
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        // Mirrors onRoomCreated: failure reports RC_LEFT_ROOM, and success shows the waiting room.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            showGameError(mActivity.getResources()
                    .getText(R.string.gamehelper_game_error).toString());
            pIPlugin.sendPluginMessage(GoogleData.RC_LEFT_ROOM, "");

            return;
        }

        // show the waiting room UI
        showWaitingRoom(room);
    }

    // We treat most of the room update callbacks in the same way: we update our
    // list of
    // participants.
    @Override
    public void onPeerDeclined(Room room, List<String> peers) {
        updateRoom(room);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> peers) {
        updateRoom(room);
    }

    @Override
    public void onPeerJoined(Room room, List<String> peers) {
        updateRoom(room);
    }

    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        // Each departed peer is reported by its index in the sorted arrIds. A peer not found gets
        // arrIds.length, for example 2 in a two-player room, and nothing is reported before
        // onConnectedToRoom fills arrIds.
        if ((arrIds != null) && (arrIds.length > 0)) {
            for (String peer : peersWhoLeft) {
                int d;

                for (d = 0; d < arrIds.length; d++) {
                    if (arrIds[d].equals(peer)) {
                        break;
                    }
                }

                pIPlugin.sendPluginMessage(GoogleData.RC_PEER_LEFT, d + "");
            }
        }

        // arrIds is not rebuilt here, so the indices reported above keep meaning the same players.
        updateRoom(room);
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        updateRoom(room);
    }

    @Override
    public void onRoomConnecting(Room room) {
        updateRoom(room);
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        updateRoom(room);
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
        // Disconnected peers are reported with RC_PEER_LEFT exactly as in onPeerLeft, so the
        // plugin cannot tell the two cases apart.
        if ((arrIds != null) && (arrIds.length > 0)) {
            for (String peer : peers) {
                int d;

                for (d = 0; d < arrIds.length; d++) {
                    if (arrIds[d].equals(peer)) {
                        break;
                    }
                }

                pIPlugin.sendPluginMessage(GoogleData.RC_PEER_LEFT, d + "");
            }
        }

        updateRoom(room);
    }

    @Override
    public void onP2PConnected(String participant) {
    }

    @Override
    public void onP2PDisconnected(String participant) {
    }
}
