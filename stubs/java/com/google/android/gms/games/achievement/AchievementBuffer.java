// Stand-in for Google Play Games AchievementBuffer.
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer {
    private final List<Achievement> items;

    public AchievementBuffer(List<Achievement> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Achievement get(int i) {
        return items.get(i);
    }

    /**
     * Clears the very list given to the constructor, which is not copied.
     */
    public void release() {
        items.clear();
    }
}
