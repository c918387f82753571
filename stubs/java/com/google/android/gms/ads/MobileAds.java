// Stand-in for Google Mobile Ads: start-up answers at once; the app's volume and mute are kept.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * initialize answers synchronously; setAppVolume keeps any value, while the SDK rejects values
 * outside 0 to 1.
 */
public class MobileAds {
    private static boolean initialized;
    private static float volume = 1f;
    private static boolean muted;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        listener.onInitializationComplete(new InitializationStatus() {});
    }

    public static void setAppVolume(float v) {
        volume = v;
    }

    public static void setAppMuted(boolean m) {
        muted = m;
    }

    // For tests.
    public static boolean isInitialized() {
        return initialized;
    }

    public static float getAppVolume() {
        return volume;
    }

    public static boolean isAppMuted() {
        return muted;
    }
}
