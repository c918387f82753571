// Stand-in for Google Play Games Achievement: no definitions here, so the name is the id.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;

    private final String id;
    private final int type;
    private final int steps;
    private final boolean unlocked;

    public Achievement(String id, int type, int steps, boolean unlocked) {
        this.id = id;
        this.type = type;
        this.steps = steps;
        this.unlocked = unlocked;
    }

    public String getAchievementId() {
        return id;
    }

    public String getName() {
        return id;
    }

    public String getDescription() {
        return "";
    }

    // 0 standard, 1 incremental.
    public int getType() {
        return type;
    }

    public int getCurrentSteps() {
        return steps;
    }

    // Total steps: unknown without a definition.
    public int getTotalSteps() {
        return 0;
    }

    // State: 0 unlocked, 1 revealed.
    public int getState() {
        return unlocked ? STATE_UNLOCKED : 1;
    }
}
