/*
 * Runs the UMeng SDK inside the app while a ProxySelector records every URI a connection would
 * use, so any network attempt is caught. The first test starts the app, checks the channel, runs
 * initUmeng and reads the level event from UMeng's own log lines. The second test reruns
 * UMengAgent.preInit under changing telephony and locale state, and reads back the country channel
 * it picks.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.ULog;

import org.cocos2dx.cpp.umeng.UMengAgent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** UMeng, the registry's SDK, kept off the network. */
@RunWith(RobolectricTestRunner.class)
public class UMengAgentTest {
    @Test
    public void umengStartsOnTheCountryChannelAndSendsTheLevelEvent() {
        List<URI> asked = new ArrayList<>();
        ProxySelector net = ProxySelector.getDefault();
        // Every lookup is recorded, and the proxy it returns points at loopback port 9, so a
        // connection would fail rather than reach a server; the last assertion needs the list to
        // stay empty.
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI u) {
                asked.add(u);
                return Arrays.asList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }
            @Override public void connectFailed(URI u, SocketAddress a, IOException e) {}
        });
        // UMeng's own switches: its logs on, and a full init even where an earlier test ran one
        UMConfigure.setLogEnabled(true);
        ULog.DEBUG = true;
        // UMConfigure keeps static state between tests, so clearing isInit forces initUmeng
        // through its full path and its "channel is" log.
        UMConfigure.isInit = false;
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            assertEquals("Umeng_us", UMConfigure.sChannel);
            FunctionLibrary.initUmeng();
            assertTrue(logged("UMConfigure").contains("channel is Umeng_us"));
            UMengAgent.doEventLevel(3, 1, 40);
            // doEventLevel(3, 1, 40) must come out as one ekv JSON line that carries the level,
            // the status and the duration fields.
            assertTrue(logged("ULog").stream().anyMatch(m -> m.startsWith("----->>>>>ekv event json is {\"id\":\"um_plus_game_level\"")
                    && m.contains("\"game_level\":3") && m.contains("\"game_status\":1") && m.contains("\"game_duration\":40")));
            assertEquals(new ArrayList<URI>(), asked);
        } finally {
            ProxySelector.setDefault(net);
            UMConfigure.setLogEnabled(false);
            ULog.DEBUG = false;
        }
    }

    /**
     * Runs preInit again on the same activity and returns the channel it just set, so each call
     * reflects the telephony and locale state at that moment.
     */
    private static String channel(AppActivity a) {
        UMengAgent.preInit(a);
        return UMConfigure.sChannel;
    }

    @Test
    public void channelCountryComesFromSimCdmaNetworkLocaleThenUs() {
        AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowTelephonyManager t = shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE));
        Locale locale = Locale.getDefault();
        try {
            // The order of fallbacks is traced step by step. SIM "FR" gives Umeng_fr. A one-letter
            // SIM code is skipped, so network "DE" gives Umeng_de. A CDMA phone with home operator
            // "46001" gives Umeng_cn, while "99901" falls through to the locale. JAPAN gives jp,
            // and ENGLISH, which has no country, ends at us.
            t.setSimCountryIso("FR");
            assertEquals("Umeng_fr", channel(a));
            t.setSimCountryIso("F");
            t.setNetworkCountryIso("DE");
            assertEquals("Umeng_de", channel(a));
            t.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
            ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "46001");
            assertEquals("Umeng_cn", channel(a));
            ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "99901");
            Locale.setDefault(Locale.JAPAN);
            assertEquals("Umeng_jp", channel(a));
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("Umeng_us", channel(a));
        } finally {
            // The default locale is JVM-wide, so it is restored in finally.
            Locale.setDefault(locale);
        }
    }
}
