// Stand-in for Google Play Games AchievementBuffer.
package i4;

import java.util.List;

public class b_2 {
    private final List<a_2> items;

    public b_2(List<a_2> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public a_2 get(int i) {
        return items.get(i);
    }

    public void release() {
        items.clear();
    }
}
