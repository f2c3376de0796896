package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.Games;
import com.jalnoza.pl_online.GameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent shown(Activity activity, String what) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Games.ACTION_PREFIX + what, intent.getAction());
        return intent;
    }

    @Test
    public void twoPlayersOfAQuickGameConnectTalkAndLeave() {
        AndroidActivity a = Device.withoutGame(), b = Device.withoutGame();
        Phone.Messages toA = new Phone.Messages(a), toB = new Phone.Messages(b);
        a.signIn();
        b.signIn();
        idle();
        assertTrue(toA.has(GoogleData.RC_SIGNED, "") && toB.has(GoogleData.RC_SIGNED, ""));
        assertTrue(GoogleData.isSigned);
        assertTrue(a.isSignedIn());

        a.quickGame(7);
        b.quickGame(7);
        idle();
        shadowOf(a).receiveResult(shown(a, "WAITING_ROOM"), Activity.RESULT_OK, null);
        shadowOf(b).receiveResult(shown(b, "WAITING_ROOM"), Activity.RESULT_OK, null);
        assertTrue(toA.has(GoogleData.RC_CONNECT, "0"));
        assertTrue(toB.has(GoogleData.RC_CONNECT, "1"));
        assertEquals(2, a.getCountPlayers());

        a.sendReliableMessage("GHello");
        a.sendUnreliableMessage("Iready");
        idle();
        assertTrue(toB.has(GoogleData.RC_GAME, "Hello"));
        assertTrue(toB.has(GoogleData.RC_IN_GAME, "ready"));

        Data.openRoom = true;
        a.leaveGame();
        idle();
        assertTrue(toA.has(GoogleData.RC_LEFT_ROOM, ""));
        assertFalse(Data.openRoom);
        assertTrue(toB.has(GoogleData.RC_PEER_LEFT, "0"));

        a.unlockAchievement(GoogleData.ACHIEVEMENT_1);
        a.submitScore(GoogleData.LEAD_SLIDE_HIGHSCORES, 30);
        assertTrue(Phone.logged("Games", "unlock " + GoogleData.ACHIEVEMENT_1) > 0);
        assertTrue(Phone.logged("Games", "submitScore " + GoogleData.LEAD_SLIDE_HIGHSCORES + " 30") > 0);
        a.showAchievements();
        shown(a, "ACHIEVEMENTS");
        a.showLeaderboards();
        shown(a, "LEADERBOARDS");
        a.showLeaderboard(GoogleData.LEAD_SMASH_HIGHSCORES);
        assertEquals(GoogleData.LEAD_SMASH_HIGHSCORES, shown(a, "LEADERBOARD").getStringExtra("leaderboard_id"));
        a.showInvitations();
        shown(a, "INVITATION_INBOX");

        a.signOut();
        assertFalse(a.isSignedIn());
    }

    @Test
    public void anInvitedPlayerSigningInAcceptsTheInvitationsVariant() {
        AndroidActivity a = Device.withoutGame(), b = Device.withoutGame();
        Phone.Messages toB = new Phone.Messages(b);
        a.signIn();
        idle();
        a.setMode(5);
        a.invitePlayers();
        GameHelper helperOfB = Phone.field(Phone.field(b, "mPluginOnline"), "mHelper");
        Intent invitees = new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
                new ArrayList<>(Collections.singletonList(helperOfB.getApiClient().getPlayerId())));
        shadowOf(a).receiveResult(shown(a, "SELECT_OPPONENTS"), Activity.RESULT_OK, invitees);
        idle();

        b.signIn();
        idle();
        assertTrue(toB.has(GoogleData.RC_VARIANT, "5"));
        assertEquals(5, GoogleData.VARIANT);
        shown(b, "WAITING_ROOM");
    }
}
