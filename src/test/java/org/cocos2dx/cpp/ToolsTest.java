/*
 * Checks three Tools helpers: the new-user flag built from the stored first-open time, the device
 * exclusion list, and logging that is gated by test mode. Log output is read back through
 * AppActivityTest.logged.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

/** Tools. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Test
    public void userIsNewForADayAfterTheGameStoresItsFirstOpen() {
        // The first launch stores the first-open time and logs is_firstopen=1; back-dating it by
        // two days makes the second launch log is_firstopen=0.
        Robolectric.buildActivity(AppActivity.class).setup();
        int now = (int) (System.currentTimeMillis() / 1000);
        Cocos2dxHelper.setIntegerForKey("key_first_open_time", now - 2 * 86400);
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(Arrays.asList("setUserProperty is_firstopen=1", "setUserProperty is_firstopen=0"), logged("FirebaseAnalytics"));
        // 86000 seconds ago is under one day (86400 s), so the user counts as new again and the
        // type string is "1".
        Cocos2dxHelper.setIntegerForKey("key_first_open_time", now - 86000);
        assertEquals("1", Tools.getUserTypeString());
    }

    @Test
    public void onlyTheListedDeviceIsExcludedInAnyCase() {
        assertFalse(Tools.isExcludeDevice());
        ShadowBuild.setDevice("HwDra-mg");
        assertTrue(Tools.isExcludeDevice());
    }

    @Test
    public void errorAndInfoLogOnlyInTestMode() {
        // Test mode is off here, so neither e0 nor i0 may show up in the log checked below.
        Tools.LogError("T", "e0");
        Tools.LogInfo("T", "i0");
        Tools.setIsTestMode(true);
        try {
            Tools.LogError("T", "e1");
            Tools.LogInfo("T", "i1");
        } finally {
            // Test mode is static state, so it is switched off again even when a call throws.
            Tools.setIsTestMode(false);
        }
        assertEquals(Arrays.asList("e1", "i1"), logged("T"));
    }
}
