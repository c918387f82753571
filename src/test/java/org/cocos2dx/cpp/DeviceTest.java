/*
 * Exercises FunctionLibrary's device and system wrappers against Robolectric shadows: package
 * lists, device identifiers, toasts, started intents, file copies into external storage,
 * vibration, network state and orientation. Before each test, external storage is pointed at a
 * temporary folder and mounted, and only then is AppActivity built. Each check then reads the next
 * started activity or the shadow's recorded state to see what the call did.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.*;
import android.content.pm.*;
import android.content.res.Configuration;
import android.net.*;
import android.net.NetworkInfo.*;
import android.net.wifi.*;
import android.os.*;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Device and system calls. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Store page prefix, followed by the package id, for example STORE + "com.b".
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Arbitrary bytes; the copy tests compare file contents only.
     */
    static final byte[] PNG = {1, 2, 3};
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    AppActivity a;
    ShadowPackageManager pm;

    @Before
    public void start() {
        // Storage must be redirected before the activity starts so screenshot paths resolve inside
        // the temporary folder.
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a = Robolectric.buildActivity(AppActivity.class).setup().get();
        pm = shadowOf(a.getPackageManager());
    }

    Intent next() {
        // Takes the next started activity off the queue, so each call sees a fresh intent and null
        // means none was started.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Registers a package labelled "My App"; its flags and versionName decide whether
     * GetInstallApps lists it.
     */
    void install(String p, String version, int flags) {
        PackageInfo i = new PackageInfo();
        i.packageName = p;
        i.versionName = version;
        i.applicationInfo = new ApplicationInfo();
        i.applicationInfo.packageName = p;
        i.applicationInfo.flags = flags;
        i.applicationInfo.nonLocalizedLabel = "My App";
        pm.installPackage(i);
    }

    File source() throws Exception {
        File f = new File(tmp.newFolder(), "s.png");
        Files.write(f.toPath(), PNG);
        return f;
    }

    @Test
    public void installedAppsListsUserAppsWithAVersion() {
        install("com.a", "1", 0);
        install("com.sys", "1", ApplicationInfo.FLAG_SYSTEM);
        install("com.nov", null, 0);
        // Only com.a is added: the system app and the package without a versionName are skipped.
        // Entries are package;label joined by commas, with the game itself first, and the label
        // "My App" appears as MyApp.
        assertEquals("org.cocos2dx.cpp;MyGame,com.a;MyApp", FunctionLibrary.GetInstallApps());
    }

    @Test
    public void deviceIdentifyTriesWifiThenImeiThenSerial() {
        // Granted so that the device id and SIM serial reads are allowed.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WifiInfo w = ShadowWifiInfo.newInstance();
        shadowOf(a.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(w);
        ShadowTelephonyManager t = shadowOf(a.getSystemService(TelephonyManager.class));
        t.setDeviceId("351");
        t.setSimSerialNumber("89");
        shadowOf(w).setMacAddress("aa:bb:cc:dd:ee:ff");
        // Sources are tried in order. A real MAC gives wifi plus its hex digits without colons,
        // and the MAC 02:00:00:00:00:00 or an empty one falls back to imei plus the device id.
        // With no device id the SIM serial is used after sn, and with nothing left the result is
        // an empty string.
        assertEquals("wifiaabbccddeeff", FunctionLibrary.GetDeviceIdentify());
        shadowOf(w).setMacAddress("02:00:00:00:00:00");
        assertEquals("imei351", FunctionLibrary.GetDeviceIdentify());
        shadowOf(w).setMacAddress("");
        assertEquals("imei351", FunctionLibrary.GetDeviceIdentify());
        t.setDeviceId(null);
        assertEquals("sn89", FunctionLibrary.GetDeviceIdentify());
        t.setSimSerialNumber(null);
        assertEquals("", FunctionLibrary.GetDeviceIdentify());
    }

    @Test
    public void alertShowsAToast() {
        FunctionLibrary.alert("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openStoreLaunchesAnInstalledAppElseItsStorePage() throws Exception {
        install("com.a", "1", 0);
        ComponentName c = new ComponentName("com.a", "com.a.Main");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(c, f);
        // com.a has a launcher activity, so it is started directly; com.b is not installed, so its
        // store page opens.
        FunctionLibrary.doOpenStoreUrl("com.a");
        assertEquals(c, next().getComponent());
        FunctionLibrary.doOpenStoreUrl("com.b");
        assertEquals(STORE + "com.b", next().getDataString());
    }

    @Test
    public void rateRunsTheReviewFlowElseOpensThisAppsStorePage() {
        // true runs the in-app review flow and starts no activity; false opens this app's own
        // store page.
        FunctionLibrary.doRate(true);
        assertTrue(logged("ReviewManager").contains("launchReviewFlow addOnCompleteListener"));
        assertNull(next());
        FunctionLibrary.doRate(false);
        assertEquals(STORE + "org.cocos2dx.cpp", next().getDataString());
    }

    @Test
    public void developerAppsOpenThePublisherSearch() {
        FunctionLibrary.doListDeveloperApps("Pub");
        assertEquals("market://search?q=pub:Pub", next().getDataString());
    }

    @Test
    public void shareTextOpensAChooser() {
        FunctionLibrary.doShareText("t");
        // The chooser carries the share intent in EXTRA_INTENT, so the text is read from that
        // inner intent.
        Intent s = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("t", s.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyToPhotoMovesTheFileIntoScreenshots() throws Exception {
        File src = source();
        // A move, not a copy: the bytes arrive under DCIM/Screenshots in external storage and the
        // source is gone.
        assertTrue(FunctionLibrary.copyToPhoto(src.getPath(), "o.png"));
        File out = new File(FunctionLibrary.getScreenshotsPath() + "/DCIM/Screenshots/o.png");
        assertArrayEquals(PNG, Files.readAllBytes(out.toPath()));
        assertFalse(src.exists());
    }

    @Test
    public void shareImageCopiesAFullPathAndTakesABareNameFromScreenshots() throws Exception {
        // A full path is copied to share.png in the external cache dir and shared from there. A
        // bare name such as b.png is shared straight from DCIM/Screenshots under external storage.
        FunctionLibrary.doShareImage(source().getPath(), "t", "ti");
        Intent s = next().getParcelableExtra(Intent.EXTRA_INTENT);
        File f = new File(((Uri) s.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(a.getExternalCacheDir(), "share.png"), f);
        assertArrayEquals(PNG, Files.readAllBytes(f.toPath()));
        assertEquals("ti", s.getStringExtra(Intent.EXTRA_SUBJECT));
        FunctionLibrary.doShareImage("b.png", "t", "ti");
        s = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(tmp.getRoot(), "DCIM/Screenshots/b.png")), s.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void queriesAnswerFromTheDevice() {
        // Values come from the default manifest version and the default portrait configuration.
        assertEquals("1.0", FunctionLibrary.getCurVersionName());
        assertTrue(FunctionLibrary.isScreenOriatationPortrait());
        FunctionLibrary.openWebUrl("https://x.org/");
        assertEquals("https://x.org/", next().getDataString());
        FunctionLibrary.doShake(50);
        assertEquals(50, shadowOf(a.getSystemService(Vibrator.class)).getMilliseconds());
        ShadowConnectivityManager c = shadowOf(a.getSystemService(ConnectivityManager.class));
        // Only Wi-Fi and mobile count: a connected Ethernet network alone still reads as offline,
        // and either Wi-Fi or mobile being connected reads as online.
        c.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, net(ConnectivityManager.TYPE_MOBILE, State.DISCONNECTED));
        c.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, net(ConnectivityManager.TYPE_ETHERNET, State.CONNECTED));
        assertFalse(FunctionLibrary.isNetworkConnected());
        c.setNetworkInfo(ConnectivityManager.TYPE_WIFI, net(ConnectivityManager.TYPE_WIFI, State.CONNECTED));
        assertTrue(FunctionLibrary.isNetworkConnected());
        c.setNetworkInfo(ConnectivityManager.TYPE_WIFI, net(ConnectivityManager.TYPE_WIFI, State.DISCONNECTED));
        c.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, net(ConnectivityManager.TYPE_MOBILE, State.CONNECTED));
        assertTrue(FunctionLibrary.isNetworkConnected());
    }

    static NetworkInfo net(int type, State s) {
        // Builds an available network of the given type and state.
        return ShadowNetworkInfo.newInstance(null, type, 0, true, s);
    }

    @Test
    public void landscapeIsNotPortrait() {
        // The qualifier must be set before the activity is built so that it starts in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Robolectric.buildActivity(AppActivity.class).setup();
        assertFalse(FunctionLibrary.isScreenOriatationPortrait());
    }
}
