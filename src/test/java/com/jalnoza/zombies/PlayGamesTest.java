/*
 * Runs Play Games flows between several activities made without a game, each with a Phone.Messages
 * that records what reaches it. The flows cover sign-in, quick games, invitations, in-game
 * messages, leaving, achievements and leaderboards. Results are delivered through the main looper,
 * so idle runs its queued work before messages are checked. Screens the activities open are taken
 * off the started-activity queue by shown and answered with receiveResult.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.jalnoza.pl_online.GameHelper;
import com.jalnoza.pl_online.PluginOnline;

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
        // getNextStartedActivity takes the intent off the queue, so each call checks the next
        // screen in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Games.ACTION_PREFIX + what, intent.getAction());
        return intent;
    }

    private static String playerOf(AndroidActivity activity) {
        // The player id comes from the GameHelper, reached through the activity's private fields.
        GameHelper helper = Phone.field(Phone.field(activity, "mPluginOnline"), "mHelper");
        return helper.getApiClient().getPlayerId();
    }

    /** The inviter picks the invitee in the player picker for a game of the given mode. */
    private static void invite(AndroidActivity inviter, AndroidActivity invitee, int mode) {
        // The mode is set before the picker opens; the invitee later receives it as the variant.
        inviter.setMode(mode);
        inviter.invitePlayers();
        Intent invitees = new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
                new ArrayList<>(Collections.singletonList(playerOf(invitee))));
        shadowOf(inviter).receiveResult(shown(inviter, "SELECT_OPPONENTS"), Activity.RESULT_OK, invitees);
        idle();
    }

    /** Both waiting rooms answer RESULT_OK: the inviter's game gets index 0, the invitee's 1. */
    private static void startInvitedGame(AndroidActivity inviter, Phone.Messages toInviter,
                                         AndroidActivity invitee, Phone.Messages toInvitee) {
        // Idling first lets both waiting rooms open before they are answered.
        idle();
        shadowOf(inviter).receiveResult(shown(inviter, "WAITING_ROOM"), Activity.RESULT_OK, null);
        shadowOf(invitee).receiveResult(shown(invitee, "WAITING_ROOM"), Activity.RESULT_OK, null);
        assertTrue(toInviter.has(GoogleData.RC_CONNECT, "0"));
        assertTrue(toInvitee.has(GoogleData.RC_CONNECT, "1"));
    }

    @Test
    public void twoPlayersOfAQuickGameConnectTalkAndLeave() {
        AndroidActivity a = Device.withoutGame(), b = Device.withoutGame();
        Phone.Messages toA = new Phone.Messages(a), toB = new Phone.Messages(b);
        a.signIn();
        b.signIn();
        idle();
        // Sign-in answers RC_SIGNED to each activity and sets the shared GoogleData.isSigned flag.
        assertTrue(toA.has(GoogleData.RC_SIGNED, "") && toB.has(GoogleData.RC_SIGNED, ""));
        assertTrue(GoogleData.isSigned);
        assertTrue(a.isSignedIn());

        a.quickGame(7);
        b.quickGame(7);
        idle();
        // Both quick-game waiting rooms answer RESULT_OK; a gets index 0 and b gets index 1.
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

        // openRoom is set here so the test can see that leaving the room clears it.
        Data.openRoom = true;
        a.leaveGame();
        idle();
        assertTrue(toA.has(GoogleData.RC_LEFT_ROOM, ""));
        assertFalse(Data.openRoom);
        assertTrue(toB.has(GoogleData.RC_PEER_LEFT, "0"));

        a.unlockAchievement(GoogleData.ACHIEVEMENT_1);
        a.submitScore(GoogleData.LEAD_SLIDE_HIGHSCORES, 30);
        // Achievements and scores are checked through the lines logged under the Games tag.
        assertTrue(Phone.logged("Games", "unlock " + GoogleData.ACHIEVEMENT_1) > 0);
        assertTrue(Phone.logged("Games", "submitScore " + GoogleData.LEAD_SLIDE_HIGHSCORES + " 30") > 0);
        a.showAchievements();
        shown(a, "ACHIEVEMENTS");
        a.showLeaderboards();
        shown(a, "LEADERBOARDS");
        a.showLeaderboard(GoogleData.LEAD_SMASH_HIGHSCORES);
        // The leaderboard screen carries the requested leaderboard as its leaderboard_id extra.
        assertEquals(GoogleData.LEAD_SMASH_HIGHSCORES, shown(a, "LEADERBOARD").getStringExtra("leaderboard_id"));
        a.showInvitations();
        shown(a, "INVITATION_INBOX");

        a.signOut();
        assertFalse(a.isSignedIn());
        a.showLeaderboards();
        a.showLeaderboard(GoogleData.LEAD_SMASH_HIGHSCORES);
        a.invitePlayers();
        a.showInvitations();
        // Once signed out, none of these calls opens a screen; shown has already emptied the queue
        // of the earlier ones, so null proves it.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anInvitedPlayerSigningInAcceptsTheInvitationsVariant() {
        AndroidActivity a = Device.withoutGame(), b = Device.withoutGame();
        Phone.Messages toB = new Phone.Messages(b);
        a.signIn();
        idle();
        invite(a, b, 5);

        b.signIn();
        idle();
        // Signing in later picks up the waiting invitation: the mode 5 set by a arrives as the
        // variant, is stored in GoogleData.VARIANT, and the waiting room opens.
        assertTrue(toB.has(GoogleData.RC_VARIANT, "5"));
        assertEquals(5, GoogleData.VARIANT);
        shown(b, "WAITING_ROOM");
    }

    @Test
    public void aSignedInPlayerAcceptsAReceivedInvitationOrOnePickedInTheInbox() {
        AndroidActivity a = Device.withoutGame(), b = Device.withoutGame(), c = Device.withoutGame(), d = Device.withoutGame();
        Phone.Messages toA = new Phone.Messages(a), toB = new Phone.Messages(b);
        Phone.Messages toC = new Phone.Messages(c), toD = new Phone.Messages(d);
        for (AndroidActivity player : new AndroidActivity[] {a, b, c, d}) player.signIn();
        idle();

        invite(a, b, 3);
        // The invitation names the inviter as "Player " followed by the rest of a's id after its
        // leading "player", so an id of player1 would read Player 1.
        assertTrue(toB.has(GoogleData.RC_INVITATION, "Player " + playerOf(a).substring("player".length())));
        b.acceptInvitation();
        idle();
        assertTrue(toB.has(GoogleData.RC_VARIANT, "3"));
        assertEquals(3, GoogleData.VARIANT);
        startInvitedGame(a, toA, b, toB);

        // The second pair goes through the inbox instead: d's inbox screen carries the invitation,
        // and answering with it accepts it.
        invite(c, d, 2);
        d.showInvitations();
        Intent inbox = shown(d, "INVITATION_INBOX");
        Invitation picked = inbox.getParcelableExtra(Multiplayer.EXTRA_INVITATION);
        shadowOf(d).receiveResult(inbox, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, picked));
        // The variant arrives from the inbox result without idling the looper.
        assertTrue(toD.has(GoogleData.RC_VARIANT, "2"));
        assertEquals(2, GoogleData.VARIANT);
        startInvitedGame(c, toC, d, toD);
    }

    @Test
    public void leaderboardsAnswerTheBestSubmittedScoresAndRanks() {
        AndroidActivity a = Device.withoutGame(), b = Device.withoutGame();
        Phone.Messages toA = new Phone.Messages(a), toB = new Phone.Messages(b);
        a.signIn();
        b.signIn();
        idle();
        a.submitScore(GoogleData.LEAD_SMASH_HIGHSCORES, 120);
        b.submitScore(GoogleData.LEAD_SMASH_HIGHSCORES, 90);
        // b's lower second score must not replace its 90.
        b.submitScore(GoogleData.LEAD_SMASH_HIGHSCORES, 40);

        a.getScore(GoogleData.LEAD_SMASH_HIGHSCORES);
        b.getScore(GoogleData.LEAD_SMASH_HIGHSCORES);
        PluginOnline pluginOfA = Phone.field(a, "mPluginOnline"), pluginOfB = Phone.field(b, "mPluginOnline");
        pluginOfA.getRank(GoogleData.LEAD_SMASH_HIGHSCORES);
        pluginOfB.getRank(GoogleData.LEAD_SMASH_HIGHSCORES);
        idle();
        // a, with 120, ranks 1, and b, with its best of 90, ranks 2.
        assertTrue(toA.has(GoogleData.RC_GET_SCORE, "120") && toA.has(GoogleData.RC_GET_RANK, "1"));
        assertTrue(toB.has(GoogleData.RC_GET_SCORE, "90") && toB.has(GoogleData.RC_GET_RANK, "2"));

        pluginOfB.getTopScore(GoogleData.LEAD_SMASH_HIGHSCORES);
        a.getScore(GoogleData.LEAD_SURVIVAL_HIGHSCORES);
        idle();
        // The top score answers the best of all players, 120, and a leaderboard with no
        // submissions answers 0.
        assertTrue(toB.has(GoogleData.RC_GET_SCORE, "120"));
        assertTrue(toA.has(GoogleData.RC_GET_SCORE, "0"));
    }
}
