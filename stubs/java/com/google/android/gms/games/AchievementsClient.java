// Stand-in for Google Play Games AchievementsClient: keeps what the game sent, shared by all clients.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An unknown id gets an entry on its first increment or unlock, where Play Games answers with an
 * unknown-achievement error instead.
 */
public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final Map<String, Achievement> achievements = new LinkedHashMap<>();

    AchievementsClient() {
    }

    // Increment: without definitions the total is unknown, so steps never unlock it.
    public Task<Boolean> incrementImmediate(String id, int steps) {
        if (GoogleSignIn.offline) {
            return Task.forException(new ApiException());
        }
        Achievement old = achievements.get(id);
        int current = old == null ? 0 : old.getCurrentSteps();
        achievements.put(id, new Achievement(id, 1, current + steps, old != null && old.getState() == 0));
        return Task.forResult(false);
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return Task.forResult(new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(achievements.values()))));
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    public Task<Void> unlockImmediate(String id) {
        Achievement old = achievements.get(id);
        achievements.put(id, old == null ? new Achievement(id, 0, 0, true) : new Achievement(id, old.getType(), old.getCurrentSteps(), true));
        return Task.forResult(null);
    }

    // For tests: forgets every achievement.
    public static void reset() {
        achievements.clear();
    }
}
