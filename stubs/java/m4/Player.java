// Stand-in for Google Play Games Player: Q1() is the display name.
package m4;

public class Player {
    private final String name;

    Player(String name) {
        this.name = name;
    }

    public String Q1() {
        return name;
    }
}
