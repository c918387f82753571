// Stand-in for Google Play Games Player: getDisplayName() is the display name.
package com.google.android.gms.games;

public class Player {
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return name;
    }
}
