// Stand-in for Google Play Games Leaderboards: the local player's best score per board, shared by all.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every query ignores the client, time span and collection, so one best score per board answers
 * them all, and each result is complete at once.
 */
public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.leaderboard.SHOW_LEADERBOARDS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.leaderboard.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    private static final Player LOCAL_PLAYER = new Player("Local player");
    private static final Map<String, Long> best = new HashMap<>();

    public static class LoadPlayerScoreResult {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    public static class LoadScoresResult {
        private final LeaderboardScoreBuffer scores;

        LoadScoresResult(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public Status getStatus() {
            // Always 0, success, where Play Games can report failure codes here.
            return new Status(0);
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        public void release() {
        }
    }

    // The local player is the only one, so their score is rank 1.
    private static LeaderboardScore localScore(String id) {
        Long score = best.get(id);
        return score == null ? null : new LeaderboardScore(score, 1, LOCAL_PLAYER);
    }

    private static PendingResult<LoadScoresResult> top(String id, int maxResults) {
        List<LeaderboardScore> list = new ArrayList<>();
        LeaderboardScore score = localScore(id);
        if (score != null && maxResults > 0) {
            list.add(score);
        }
        return new PendingResult<>(new LoadScoresResult(new LeaderboardScoreBuffer(list)));
    }

    // Next page after a buffer: there are no more players.
    public PendingResult<LoadScoresResult> loadMoreScores(GoogleApiClient client, LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        return new PendingResult<>(new LoadScoresResult(new LeaderboardScoreBuffer(new ArrayList<>())));
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String id, int timeSpan, int collection) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, id);
    }

    public void submitScore(GoogleApiClient client, String id, long score) {
        // Keeps the highest score, whereas Play Games keeps the best by the board's sort order,
        // which may favor lower scores.
        best.merge(id, score, Math::max);
    }

    public PendingResult<LoadScoresResult> e(GoogleApiClient client, String id, int timeSpan, int collection, int maxResults, boolean forceReload) {
        return top(id, maxResults);
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String id, int timeSpan, int collection, int maxResults) {
        return top(id, maxResults);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String id, int timeSpan, int collection) {
        return new PendingResult<>(new LoadPlayerScoreResult(localScore(id)));
    }

    // For tests: forgets every score.
    public static void reset() {
        best.clear();
    }
}
