// Stand-in for Google Play Games LeaderboardScoreBuffer.
package m4;

import java.util.List;

public class f_2 {
    private final List<e_2> items;

    f_2(List<e_2> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public e_2 get(int i) {
        return items.get(i);
    }
}
