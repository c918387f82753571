// Stand-in for Google Play Games LeaderboardScore.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

/**
 * Display strings are plain digits, unlike the formatted ones Play Games gives.
 */
public class LeaderboardScore {
    private final long score;
    private final long rank;
    private final Player player;

    LeaderboardScore(long score, long rank, Player player) {
        this.score = score;
        this.rank = rank;
        this.player = player;
    }

    public String getDisplayScore() {
        return String.valueOf(score);
    }

    public Player getScoreHolder() {
        return player;
    }

    public long getRawScore() {
        return score;
    }

    public String getDisplayRank() {
        return String.valueOf(rank);
    }

    public long getRank() {
        return rank;
    }
}
