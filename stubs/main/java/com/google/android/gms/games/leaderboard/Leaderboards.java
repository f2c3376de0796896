// Stand-in for the results of Play Games leaderboard loads (Google Play services, not served as a jar).
package com.google.android.gms.games.leaderboard;

public interface Leaderboards {
    interface LoadPlayerScoreResult {
        /** The player's score, or null when the player has none on the board. */
        LeaderboardScore getScore();
    }

    interface LoadScoresResult {
        LeaderboardScoreBuffer getScores();
    }
}
