// Stand-in for Google Play Games LeaderboardScoreBuffer.
package com.google.android.gms.games.leaderboard;

import java.util.List;

/**
 * Has no release(), unlike the library's leaderboard score buffer.
 */
public class LeaderboardScoreBuffer {
    private final List<LeaderboardScore> items;

    LeaderboardScoreBuffer(List<LeaderboardScore> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public LeaderboardScore get(int i) {
        return items.get(i);
    }
}
