// Stand-in for Google Play Games AchievementsClient: keeps what the game sent, shared by all clients.
package h4;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "h4.SHOW_ACHIEVEMENTS";

    private static final Map<String, i4.a_2> achievements = new LinkedHashMap<>();

    a_2() {
    }

    // Increment: without definitions the total is unknown, so steps never unlock it.
    public Task<Boolean> a(String id, int steps) {
        if (com.google.android.gms.auth.api.signin.a_2.offline) {
            return Task.forException(new u3.b_2());
        }
        i4.a_2 old = achievements.get(id);
        int current = old == null ? 0 : old.Q0();
        achievements.put(id, new i4.a_2(id, 1, current + steps, old != null && old.t1() == 0));
        return Task.forResult(false);
    }

    public Task<b_2<i4.b_2>> b(boolean forceReload) {
        return Task.forResult(new b_2<>(new i4.b_2(new ArrayList<>(achievements.values()))));
    }

    public Task<Intent> c() {
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    public Task<Void> d(String id) {
        i4.a_2 old = achievements.get(id);
        achievements.put(id, old == null ? new i4.a_2(id, 0, 0, true) : new i4.a_2(id, old.getType(), old.Q0(), true));
        return Task.forResult(null);
    }

    // For tests: forgets every achievement.
    public static void reset() {
        achievements.clear();
    }
}
