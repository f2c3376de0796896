// Stand-in for a Play Games real-time room (Google Play services, not served as a jar). Rooms
// live in this process: see Games.RealTimeMultiplayer.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Room {
    private final String roomId;
    private final int variant;
    private final int size;
    private final ArrayList<Participant> participants = new ArrayList<Participant>();
    private final Map<String, String> participantOfPlayer = new HashMap<String, String>();

    public Room(String roomId, int variant, int size) {
        this.roomId = roomId;
        this.variant = variant;
        this.size = size;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getVariant() {
        return variant;
    }

    /** How many players the room waits for before it connects. */
    public int getSize() {
        return size;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<Participant>(participants);
    }

    public String getParticipantId(String playerId) {
        return participantOfPlayer.get(playerId);
    }

    public Participant add(String playerId, String displayName) {
        Participant p = new Participant(roomId + "_p" + (participants.size() + 1), displayName);
        participants.add(p);
        participantOfPlayer.put(playerId, p.getParticipantId());
        return p;
    }
}
