// Stand-in for a Play Games invitation (Google Play services, not served as a jar); it travels
// in Bundles and Intents, so it is Parcelable.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
    private final String invitationId;
    private final int variant;
    private final Participant inviter;

    public Invitation(String invitationId, int variant, Participant inviter) {
        this.invitationId = invitationId;
        this.variant = variant;
        this.inviter = inviter;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public int getVariant() {
        return variant;
    }

    public Participant getInviter() {
        return inviter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(invitationId);
        out.writeInt(variant);
        out.writeString(inviter.getParticipantId());
        out.writeString(inviter.getDisplayName());
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel in) {
            return new Invitation(in.readString(), in.readInt(), new Participant(in.readString(), in.readString()));
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
