/*
 * Boots AppActivity under Robolectric and checks that billing setup, the first-open user property,
 * remote-config defaults, attribution start and the ads SDK all come up. logged() is shared with
 * the other tests, which read one log tag's messages through it.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The program starts as on a device. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Messages keep the order in which they were logged, which lets callers assert exact
     * sequences.
     */
    public static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void startConnectsTheGameAndItsServices() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Draining the main looper lets work posted during start, such as the billing setup
        // result, run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logged("game").contains("IAPServiceLibrary.onIAPSetupCompleted(true)"));
        assertTrue(logged("FirebaseAnalytics").contains("setUserProperty is_firstopen=1"));
        assertEquals(0.05, FunctionLibrary.getDouble("AdLTV_OneDay_Top50Percent"), 1e-9);
        assertTrue(logged("Adjust").contains("start appToken=YOUR_ADJUST_APP_TOKEN environment=production"));
        assertTrue(com.google.android.gms.ads.MobileAds.isInitialized());
    }
}
