/*
 * Drives FunctionLibrary's static analytics and remote-config helpers after a real AppActivity
 * start, whose onCreate gives the library its context. Results are read back from the
 * FirebaseAnalytics and RemoteConfig log tags. Remote values are checked both against the defaults
 * and against values written straight into the config instance.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.cocos2dx.cpp.FunctionLibrary.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

/** Analytics events and remote config. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsConfigTest {
    AppActivity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Only checks that each expected line is present, so other events logged at startup do not
     * break it; each line is the event name followed by its parameter map.
     */
    static void events(String... e) {
        assertTrue(logged("FirebaseAnalytics").containsAll(List.of(e)));
    }

    @Test
    public void eventsRecordTheirNamesAndValues() {
        // Keys pair with values by position; for example doEventVaule2Int("e4", "a", "b", 1, 2)
        // gives e4 {a=1, b=2}.
        doEventByName("e0");
        doEventVauleInt("e1", "k", 5);
        doEventVauleString("e2", "k", "v");
        doEventVaule2String("e3", "a", "b", "x", "y");
        doEventVaule2Int("e4", "a", "b", 1, 2);
        doEventVaule2Bool("e5", "a", "b", true, false);
        events("e0 {}", "e1 {k=5}", "e2 {k=v}", "e3 {a=x, b=y}", "e4 {a=1, b=2}", "e5 {a=true, b=false}");
        setGameInfo("m", "s", "i");
        assertEquals(List.of("m", "s", "i"), List.of(getCurGameMode(), getCurGameScene(), getCurItemName()));
    }

    @Test
    public void listEventsPairKeyIWithValueI() {
        // The second and third arguments hold string keys and int keys, matched by position with
        // the fourth and fifth lists: mode=easy, scene=forest, lvl=3, n=4. Both methods produce
        // the same map.
        doFireBaseEventByStrings("f", "mode,scene", "lvl,n", "easy,forest", "3,4");
        doEventVauleByStrings("g", "mode,scene", "lvl,n", "easy,forest", "3,4");
        events("f {lvl=3, mode=easy, n=4, scene=forest}", "g {lvl=3, mode=easy, n=4, scene=forest}");
    }

    @Test
    public void listEventsWriteIntKeysLastAndIgnoreExtraValues() {
        // Key a is given as both a string and an int key, and the int value 3 wins, so int keys
        // are written last. The extra y and 4 have no key and are dropped, and empty lists log an
        // event with no parameters.
        doFireBaseEventByStrings("f", "a", "a", "x,y", "3,4");
        doEventVauleByStrings("g", "a", "a", "x,y", "3,4");
        doFireBaseEventByStrings("h", "", "", "", "");
        events("f {a=3}", "g {a=3}", "h {}");
    }

    @Test
    public void in7DaysEventsOnlyWithinSevenDaysOfInstall() {
        PackageInfo p = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName());
        // Puts the install time one minute inside the window: 7 * 86400_000 is 604,800,000 ms,
        // minus 60,000.
        p.firstInstallTime = System.currentTimeMillis() - 7 * 86400_000L + 60_000;
        doEventByNameIn7Days("new");
        // Two minutes earlier is one minute past seven days, so "old" must not be logged.
        p.firstInstallTime -= 120_000;
        doEventByNameIn7Days("old");
        events("new {}");
        assertFalse(logged("FirebaseAnalytics").contains("old {}"));
    }

    @Test
    public void updateRemoteConfigFetchesAfterItsDelayAndDefaultsStay() throws Exception {
        // Sleeps past the startup delay and drains the main looper so any fetch queued during
        // onCreate finishes before the logs are cleared.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
        updateRemoteConfig();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is logged right after the call because the fetch runs after a delay; the loop
        // then polls up to 40 times at 100 ms, about 4 s.
        assertTrue(logged("RemoteConfig").isEmpty());
        for (int i = 0; i < 40 && logged("RemoteConfig").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("Config params fetch start", "Config params fetch success:false"), logged("RemoteConfig"));
        // The fetch reports false, so the defaults stay: 0.10 both as a float and as its text.
        assertEquals(0.10f, getRemoteFloatValue("AdLTV_OneDay_Top40Percent"), 1e-6);
        assertEquals("0.10", getRemoteStringValue("AdLTV_OneDay_Top40Percent"));
        assertEquals(0.02, getDouble("AdLTV_OneDay_Low4"), 1e-9);
        // With mRemoteConfig cleared, getDouble returns 0.0 rather than the default 0.02.
        org.robolectric.util.ReflectionHelpers.setStaticField(FunctionLibrary.class, "mRemoteConfig", null);
        assertEquals(0.0, getDouble("AdLTV_OneDay_Low4"), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void remoteValuesParseAndIntValueExNeedsTwoEntries() throws Exception {
        // Writes raw values into the config instance's values map by reflection so the parsers
        // read known text.
        Field f = FirebaseRemoteConfig.class.getDeclaredField("values");
        f.setAccessible(true);
        Map<String, String> m = (Map<String, String>) f.get(FirebaseRemoteConfig.getInstance());
        m.put("b", "true");
        m.put("i", "7");
        m.put("two", "500,60");
        m.put("one", "500");
        assertTrue(getRemoteBoolValue("b"));
        assertEquals(7, getRemoteIntValue("i"));
        // A comma list is split and the entry at the index is returned: "500,60" gives 500 and 60.
        // With only one entry, or no key at all, fixed numbers come back instead, 1000 for index 0
        // and 180 for index 1, so "500" yields 1000.
        assertEquals(500, getRemoteIntValueEX("two", 0));
        assertEquals(60, getRemoteIntValueEX("two", 1));
        assertEquals(1000, getRemoteIntValueEX("one", 0));
        assertEquals(180, getRemoteIntValueEX("one", 1));
        assertEquals(180, getRemoteIntValueEX("none", 1));
    }
}
