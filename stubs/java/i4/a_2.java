// Stand-in for Google Play Games Achievement: no definitions here, so the name is the id.
package i4;

public class a_2 {
    private final String id;
    private final int type;
    private final int steps;
    private final boolean unlocked;

    public a_2(String id, int type, int steps, boolean unlocked) {
        this.id = id;
        this.type = type;
        this.steps = steps;
        this.unlocked = unlocked;
    }

    public String I0() {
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

    public int Q0() {
        return steps;
    }

    // Total steps: unknown without a definition.
    public int C1() {
        return 0;
    }

    // State: 0 unlocked, 1 revealed.
    public int t1() {
        return unlocked ? 0 : 1;
    }
}
