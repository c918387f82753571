// Stand-in for Adjust: the SDK entry point; records start, events, ad revenue, resume, pause (tag "Adjust").
package e1;

import android.util.Log;

public class e_2 {
    private static final String TAG = "Adjust";

    public static void b(h_2 config) {
        Log.i(TAG, "start appToken=" + config.appToken + " environment=" + config.environment);
    }

    public static void f(i_2 event) {
        Log.i(TAG, "trackEvent " + event);
    }

    public static void e(f_2 adRevenue) {
        Log.i(TAG, "trackAdRevenue " + adRevenue);
    }

    public static void d() {
        Log.i(TAG, "onResume");
    }

    public static void c() {
        Log.i(TAG, "onPause");
    }
}
