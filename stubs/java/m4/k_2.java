// Stand-in for Google Play Games Leaderboards: the local player's best score per board, shared by all.
package m4;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import u3.PendingResult;
import u3.Status;

public class k_2 {
    public static final String ACTION_SHOW_LEADERBOARDS = "m4.SHOW_LEADERBOARDS";
    public static final String ACTION_SHOW_LEADERBOARD = "m4.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    private static final Player LOCAL_PLAYER = new Player("Local player");
    private static final Map<String, Long> best = new HashMap<>();

    public static class a_2 {
        private final e_2 score;

        a_2(e_2 score) {
            this.score = score;
        }

        public e_2 M0() {
            return score;
        }
    }

    public static class b_2 {
        private final f_2 scores;

        b_2(f_2 scores) {
            this.scores = scores;
        }

        public Status p1() {
            return new Status(0);
        }

        public f_2 H1() {
            return scores;
        }

        public void release() {
        }
    }

    // The local player is the only one, so their score is rank 1.
    private static e_2 localScore(String id) {
        Long score = best.get(id);
        return score == null ? null : new e_2(score, 1, LOCAL_PLAYER);
    }

    private static PendingResult<b_2> top(String id, int maxResults) {
        List<e_2> list = new ArrayList<>();
        e_2 score = localScore(id);
        if (score != null && maxResults > 0) {
            list.add(score);
        }
        return new PendingResult<>(new b_2(new f_2(list)));
    }

    // Next page after a buffer: there are no more players.
    public PendingResult<b_2> a(u3.f_2 client, f_2 buffer, int maxResults, int pageDirection) {
        return new PendingResult<>(new b_2(new f_2(new ArrayList<>())));
    }

    public Intent b(u3.f_2 client) {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    public Intent c(u3.f_2 client, String id, int timeSpan, int collection) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, id);
    }

    public void d(u3.f_2 client, String id, long score) {
        best.merge(id, score, Math::max);
    }

    public PendingResult<b_2> e(u3.f_2 client, String id, int timeSpan, int collection, int maxResults, boolean forceReload) {
        return top(id, maxResults);
    }

    public PendingResult<b_2> f(u3.f_2 client, String id, int timeSpan, int collection, int maxResults) {
        return top(id, maxResults);
    }

    public PendingResult<a_2> g(u3.f_2 client, String id, int timeSpan, int collection) {
        return new PendingResult<>(new a_2(localScore(id)));
    }

    // For tests: forgets every score.
    public static void reset() {
        best.clear();
    }
}
