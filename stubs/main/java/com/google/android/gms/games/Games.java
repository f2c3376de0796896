// Stand-in for Play Games services (Google Play services; play-services-games is not served).
// It keeps a small game server in this process: the players are the GoogleApiClients of this
// process, create and join put the players asking for the same variant (or invited) into one
// Room, the room listeners are called on the main looper in the service's order, and a message
// sent by one participant reaches the others' RealTimeMessageReceivedListener. The show calls
// give plain Intents whose action names what they show (the invitation inbox's carries the
// player's pending invitation under Multiplayer.EXTRA_INVITATION, as the one picked there); unlock
// is logged. Leaderboards keep each player's best submitted score per board (one span and
// collection: all-time, public); the loads answer from them, ranking a score 1 + the number of
// players with a higher one, through a PendingResult.
// Every call is logged under the tag "Games".
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final String EXTRA_PLAYER_IDS = "player_ids";
    public static final String ACTION_PREFIX = "com.google.android.gms.games.";

    public static final RealTimeMultiplayerApi RealTimeMultiplayer = new RealTimeMultiplayerApi();
    public static final InvitationsApi Invitations = new InvitationsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final PlayersApi Players = new PlayersApi();

    private static final String TAG = "Games";
    private static final Map<String, OnInvitationReceivedListener> invitationListeners = new HashMap<>();
    private static final Map<String, Invitation> pendingInvitations = new HashMap<>();
    private static final Map<String, Room> roomOfInvitation = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    private static final Map<String, RoomConfig> configOfParticipant = new HashMap<>();
    private static final List<Room> waitingRooms = new ArrayList<>();
    private static final Map<String, Map<String, Long>> bestScores = new HashMap<>();
    private static int count = 0;

    private Games() {}

    /** The hint a connecting player gets: the invitation waiting for it, if any. */
    public static synchronized Bundle connectionHint(GoogleApiClient client) {
        Bundle hint = new Bundle();
        Invitation invitation = pendingInvitations.get(client.getPlayerId());
        if (invitation != null) hint.putParcelable(Multiplayer.EXTRA_INVITATION, invitation);
        return hint;
    }

    private static String name(String playerId) {
        return "Player " + playerId.substring("player".length());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static Intent show(String what) {
        Log.i(TAG, "show " + what);
        return new Intent(ACTION_PREFIX + what);
    }

    public static final class RealTimeMultiplayerApi {

        public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
            return show("SELECT_OPPONENTS");
        }

        public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
            return show("WAITING_ROOM").putExtra("room_id", room.getRoomId());
        }

        public void create(GoogleApiClient client, RoomConfig config) {
            Log.i(TAG, "create " + client.getPlayerId() + " variant " + config.variant);
            synchronized (Games.class) {
                final Room room;
                if (!config.invitees.isEmpty()) {
                    room = new Room("room" + (++count), config.variant, 1 + config.invitees.size());
                    Participant inviter = enter(room, client, config);
                    for (String invitee : config.invitees) {
                        final Invitation invitation = new Invitation("invitation" + (++count), config.variant, inviter);
                        roomOfInvitation.put(invitation.getInvitationId(), room);
                        pendingInvitations.put(invitee, invitation);
                        final OnInvitationReceivedListener listener = invitationListeners.get(invitee);
                        if (listener != null) post(() -> listener.onInvitationReceived(invitation));
                    }
                } else {
                    Room found = null;
                    for (Room r : waitingRooms) {
                        if (r.getVariant() == config.variant && r.getParticipantId(client.getPlayerId()) == null) found = r;
                    }
                    if (found == null) {
                        int opponents = config.autoMatchCriteria == null ? 1
                                : config.autoMatchCriteria.getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 1);
                        found = new Room("room" + (++count), config.variant, 1 + opponents);
                        waitingRooms.add(found);
                    }
                    room = found;
                    enter(room, client, config);
                }
                post(() -> config.roomListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room));
                connectWhenFull(room);
            }
        }

        public void join(GoogleApiClient client, RoomConfig config) {
            Log.i(TAG, "join " + client.getPlayerId() + " " + config.invitationId);
            synchronized (Games.class) {
                final Room room = roomOfInvitation.remove(config.invitationId);
                pendingInvitations.remove(client.getPlayerId());
                if (room == null) {
                    post(() -> config.roomListener.onJoinedRoom(GamesStatusCodes.STATUS_INTERNAL_ERROR, null));
                    return;
                }
                enter(room, client, config);
                post(() -> config.roomListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room));
                connectWhenFull(room);
            }
        }

        public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
            Log.i(TAG, "leave " + client.getPlayerId() + " " + roomId);
            synchronized (Games.class) {
                final Room room = rooms.get(roomId);
                final String left = room.getParticipantId(client.getPlayerId());
                waitingRooms.remove(room);
                for (Participant p : room.getParticipants()) {
                    if (p.getParticipantId().equals(left)) {
                        p.setStatus(Participant.STATUS_LEFT);
                    } else if (p.getStatus() == Participant.STATUS_JOINED) {
                        final RoomConfig other = configOfParticipant.get(p.getParticipantId());
                        post(() -> other.statusListener.onPeerLeft(room, Collections.singletonList(left)));
                    }
                }
                post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
            }
        }

        /**
         * The callback is never called here, while Play Games reports each reliable message's
         * outcome to its ReliableMessageSentCallback.
         */
        public int sendReliableMessage(GoogleApiClient client, Object callback, byte[] data, String roomId, String recipientId) {
            return send(client, data, roomId, recipientId);
        }

        public int sendUnreliableMessage(GoogleApiClient client, byte[] data, String roomId, String recipientId) {
            return send(client, data, roomId, recipientId);
        }

        public int sendUnreliableMessageToOthers(GoogleApiClient client, byte[] data, String roomId) {
            return send(client, data, roomId, null);
        }

        /** Delivers to one recipient, or to every other joined participant when it is null. */
        private int send(GoogleApiClient client, final byte[] data, String roomId, String recipientId) {
            // There is no size limit here; Play Games refuses reliable messages over 1400 bytes
            // and unreliable ones over 1168.
            Log.i(TAG, "send " + client.getPlayerId() + " " + roomId + " " + new String(data));
            synchronized (Games.class) {
                Room room = rooms.get(roomId);
                if (room == null) return -1;
                final String sender = room.getParticipantId(client.getPlayerId());
                for (Participant p : room.getParticipants()) {
                    String id = p.getParticipantId();
                    if (id.equals(sender) || p.getStatus() != Participant.STATUS_JOINED
                            || (recipientId != null && !id.equals(recipientId))) continue;
                    final RoomConfig config = configOfParticipant.get(id);
                    post(() -> config.messageListener.onRealTimeMessageReceived(new RealTimeMessage(sender, data.clone())));
                }
                return ++count;
            }
        }

        private Participant enter(Room room, GoogleApiClient client, RoomConfig config) {
            rooms.put(room.getRoomId(), room);
            Participant p = room.add(client.getPlayerId(), name(client.getPlayerId()));
            configOfParticipant.put(p.getParticipantId(), config);
            return p;
        }

        private void connectWhenFull(final Room room) {
            if (room.getParticipants().size() < room.getSize()) return;
            waitingRooms.remove(room);
            for (Participant p : room.getParticipants()) {
                final RoomConfig config = configOfParticipant.get(p.getParticipantId());
                final List<String> peers = new ArrayList<>();
                for (Participant other : room.getParticipants()) {
                    if (other != p) peers.add(other.getParticipantId());
                }
                post(() -> {
                    config.statusListener.onConnectedToRoom(room);
                    config.roomListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
                    config.statusListener.onPeersConnected(room, peers);
                });
            }
        }
    }

    public static final class InvitationsApi {
        public Intent getInvitationInboxIntent(GoogleApiClient client) {
            synchronized (Games.class) {
                return show("INVITATION_INBOX").putExtra(Multiplayer.EXTRA_INVITATION, pendingInvitations.get(client.getPlayerId()));
            }
        }

        public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
            Log.i(TAG, "registerInvitationListener " + client.getPlayerId());
            synchronized (Games.class) {
                invitationListeners.put(client.getPlayerId(), listener);
            }
        }
    }

    public static final class AchievementsApi {
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return show("ACHIEVEMENTS");
        }

        public void unlock(GoogleApiClient client, String id) {
            Log.i(TAG, "unlock " + id + " " + client.getPlayerId());
        }
    }

    public static final class LeaderboardsApi {
        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return show("LEADERBOARDS");
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return show("LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.i(TAG, "submitScore " + leaderboardId + " " + score + " " + client.getPlayerId());
            synchronized (Games.class) {
                bestScores.computeIfAbsent(leaderboardId, board -> new HashMap<>()).merge(client.getPlayerId(), score, Math::max);
            }
        }

        public PendingResult<Leaderboards.LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
                String leaderboardId, int span, int leaderboardCollection) {
            Log.i(TAG, "loadCurrentPlayerLeaderboardScore " + leaderboardId + " " + client.getPlayerId());
            final LeaderboardScore score = scoreOf(leaderboardId, client.getPlayerId());
            return new PendingResult<>(() -> score);
        }

        public PendingResult<Leaderboards.LoadScoresResult> loadTopScores(GoogleApiClient client,
                String leaderboardId, int span, int leaderboardCollection, int maxResults) {
            Log.i(TAG, "loadTopScores " + leaderboardId + " " + maxResults);
            final List<LeaderboardScore> top = new ArrayList<>();
            synchronized (Games.class) {
                for (String player : bestScores.getOrDefault(leaderboardId, Collections.emptyMap()).keySet()) {
                    top.add(scoreOf(leaderboardId, player));
                }
            }
            top.sort((x, y) -> Long.compare(y.getRawScore(), x.getRawScore()));
            // maxResults is used as given: the API allows 1 to 25, but here a larger value returns
            // every score and a negative one makes subList throw.
            final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(top.subList(0, Math.min(maxResults, top.size())));
            return new PendingResult<>(() -> buffer);
        }

        /** The player's best on the board with its rank, or null when the player has none there. */
        private LeaderboardScore scoreOf(String leaderboardId, String playerId) {
            synchronized (Games.class) {
                Map<String, Long> board = bestScores.getOrDefault(leaderboardId, Collections.emptyMap());
                Long best = board.get(playerId);
                if (best == null) return null;
                long rank = 1;
                for (long other : board.values()) {
                    if (other > best) rank++;
                }
                return new LeaderboardScore(best, rank);
            }
        }
    }

    public static final class PlayersApi {
        public String getCurrentPlayerId(GoogleApiClient client) {
            return client.getPlayerId();
        }
    }
}
