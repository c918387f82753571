// Stand-in for Google Play services availability: services are always available (0 = SUCCESS).
package t3;

import android.content.Context;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 q() {
        return INSTANCE;
    }

    public int i(Context context) {
        return 0;
    }
}
