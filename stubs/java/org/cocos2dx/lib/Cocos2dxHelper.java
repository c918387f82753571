// Stand-in for the cocos2d-x engine's helper: the game's key/value store in SharedPreferences.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void setIntegerForKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static float getFloatForKey(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public static void setFloatForKey(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    // SharedPreferences has no double: the exact bits are kept in a long.
    public static double getDoubleForKey(String key, double defaultValue) {
        SharedPreferences p = prefs();
        return p.contains(key) ? Double.longBitsToDouble(p.getLong(key, 0)) : defaultValue;
    }

    /**
     * cocos2d-x itself saves doubles as floats, losing precision; this stub keeps the exact value
     * instead.
     */
    public static void setDoubleForKey(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }
}
