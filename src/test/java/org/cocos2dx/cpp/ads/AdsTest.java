/*
 * Drives the AdMob layer through FunctionLibrary and AdsJniHelper, the calls the game makes. The
 * shared AdmobAdsDelegate singleton and its private fields are read and reset by reflection.
 * Results are checked through the views in the activity's frame, through the delegate's fields and
 * through logged lines: "game" for callbacks to native code, FirebaseAnalytics and Adjust for
 * events. Callbacks posted to the main looper run only when idle() is called, so some assertions
 * check state before and after that call on purpose.
 */
package org.cocos2dx.cpp.ads;

import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

/** Banner, interstitial, rewarded, ad revenue, mute. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * FA is the analytics log tag; SHOWN is the interstitial show event up to its counts value,
     * which each test completes with the count and the game info.
     */
    static final String FA = "FirebaseAnalytics", SHOWN = "ad_fullscreen_show {advertiser=InterstitialAd, counts=";
    AppActivity act;
    /**
     * This is a singleton that lives across tests, so start() clears its ads and flags before each
     * one.
     */
    AdmobAdsDelegate d = AdmobAdsDelegate.getInstance();

    <T> T get(String f) {
        return org.robolectric.util.ReflectionHelpers.getField(d, f);
    }

    void set(String f, Object v) {
        org.robolectric.util.ReflectionHelpers.setField(d, f, v);
    }

    @Before
    public void start() {
        act = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Held ads and all load, forbid and reward flags are cleared, and rewardAdsUsed is set to
        // true, so no state from an earlier test leaks in.
        for (String f : new String[] {"mInterstitialAd", "mRewardedAd", "bannerView"}) set(f, null);
        for (String f : new String[] {"mBannerAdsForbidState", "mFullAdsForbidState", "mRewardAdsForbidState",
                "mBannerLoaded", "mFullLoaded", "mRewardLoaded", "mRewardGetState"}) set(f, false);
        set("rewardAdsUsed", true);
        // The stored show count, the revenue cache and the one-day revenue total start at zero, so
        // the revenue thresholds below are crossed from nothing.
        Cocos2dxHelper.setIntegerForKey("watchFullCount", 0);
        Cocos2dxHelper.setDoubleForKey("TaichiTroasCache", 0);
        Cocos2dxHelper.setFloatForKey("TaichitCPAOnedayAdRevenueCache", 0f);
        FunctionLibrary.setGameInfo("classic", "forest", "");
    }

    /**
     * Returns the first AdView among the children of the activity's private mFrameLayout, or null
     * when no banner is attached.
     */
    AdView banner() {
        FrameLayout frame = org.robolectric.util.ReflectionHelpers.getField(act, "mFrameLayout");
        for (int i = 0; i < frame.getChildCount(); i++)
            if (frame.getChildAt(i) instanceof AdView) return (AdView) frame.getChildAt(i);
        return null;
    }

    /**
     * Calls the held interstitial's paid listener directly. The amount is in micros, so 12000 is
     * 0.012 USD; this fails if no interstitial is held.
     */
    void pay(long micros) {
        ((InterstitialAd) get("mInterstitialAd")).getOnPaidEventListener().onPaidEvent(new AdValue(micros, "USD"));
    }

    /**
     * Counts only exact matches of the whole message, so a repeat event logged twice is caught.
     */
    int count(String tag, String msg) {
        return Collections.frequency(logged(tag), msg);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoadsAtTheBottomHidesAndIsRemovedWhenForbidden() {
        FunctionLibrary.startLoadAds();
        AdView b = banner();
        assertTrue(FunctionLibrary.isBannerLoaded());
        assertEquals(View.VISIBLE, b.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) b.getLayoutParams()).gravity);
        FunctionLibrary.setBannerVisible(false);
        assertEquals(View.GONE, b.getVisibility());
        AdsJniHelper.forbidBannerAds();
        assertNull(banner());
    }

    @Test
    public void bannerGates() throws Exception {
        // No banner is attached on any of these three devices, while "generic" gets one.
        for (String device : new String[] {"bali", "EasyTAB8MPCS", "AK47"}) {
            ShadowBuild.setDevice(device);
            FunctionLibrary.startLoadAds();
            assertNull(device, banner());
        }
        ShadowBuild.setDevice("generic");
        FunctionLibrary.startLoadAds();
        assertNotNull(banner());
        FunctionLibrary.setSupportAdmob(false);
        FunctionLibrary.startLoadAds();
        assertNull(banner());
        FunctionLibrary.setSupportAdmob(true);
        // A banner is loaded with AdMob support on, support is then switched off, and a reload is
        // called from a background thread. The reload must not throw, and after idle no banner is
        // left.
        FunctionLibrary.startLoadAds();
        idle();
        FunctionLibrary.setSupportAdmob(false);
        Throwable[] thrown = new Throwable[1];
        Thread retry = new Thread(() -> {
            try {
                d.loadBannerAds(true);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        retry.start();
        retry.join();
        idle();
        assertNull(thrown[0]);
        assertNull(banner());
        FunctionLibrary.setSupportAdmob(true);
        // A forbidden banner stays off even with AdMob support on.
        AdsJniHelper.forbidBannerAds();
        FunctionLibrary.startLoadAds();
        assertNull(banner());
    }

    @Test
    public void interstitialShowsClosesAndReloads() {
        FunctionLibrary.doRequestFullAd();
        // The ad loads at once, and the first show logs counts=1 with the game info set in
        // start().
        assertTrue(FunctionLibrary.isFullAdFinished());
        FunctionLibrary.doShowFullAd();
        assertEquals(1, count(FA, SHOWN + "1, gameScene=forest, game_mode=classic}"));
        // The close callback is posted to the main looper, so it is absent before idle() and
        // present after it; by then a new interstitial is held again.
        assertFalse(logged("game").contains("FunctionLibrary.onInterstitialClosed()"));
        idle();
        assertTrue(logged("game").contains("FunctionLibrary.onInterstitialClosed()"));
        assertTrue(FunctionLibrary.isFullAdFinished());
        assertNotNull(get("mInterstitialAd"));
    }

    @Test
    public void interstitialNotLoadedStillCloses() {
        // With full ads forbidden nothing loads, yet a show still reports the close to the game
        // straight away and logs the blank and fake-ready events.
        AdsJniHelper.forbidFullAds();
        FunctionLibrary.doRequestFullAd();
        assertFalse(FunctionLibrary.isFullAdFinished());
        FunctionLibrary.doShowFullAd();
        assertTrue(logged("game").contains("FunctionLibrary.onInterstitialClosed()"));
        assertTrue(logged(FA).containsAll(java.util.Arrays.asList(
                "ad_fullscreen_blank {}", "ad_fullscreen_blank_fake_ready {}")));
        assertNull(get("mInterstitialAd"));
    }

    @Test
    public void interstitialHeldAdAndForbidGates() {
        FunctionLibrary.doRequestFullAd();
        Object held = get("mInterstitialAd");
        // A second request keeps the ad already held instead of loading another one.
        FunctionLibrary.doRequestFullAd();
        assertSame(held, get("mInterstitialAd"));
        FunctionLibrary.setSupportAdmob(false);
        // Turning support off makes a request drop the held ad.
        FunctionLibrary.doRequestFullAd();
        assertNull(get("mInterstitialAd"));
        FunctionLibrary.setSupportAdmob(true);
        FunctionLibrary.doRequestFullAd();
        // Forbidding after an ad is held still lets a show finish with a close, and leaves no ad
        // held.
        AdsJniHelper.forbidFullAds();
        FunctionLibrary.doShowFullAd();
        idle();
        assertTrue(logged("game").contains("FunctionLibrary.onInterstitialClosed()"));
        assertNull(get("mInterstitialAd"));
    }

    @Test
    public void fifthInterstitialWithinSevenDaysIsAMilestone() {
        // Setting the install time to now puts this show inside the first seven days, and the
        // stored count of 4 makes it the fifth, so counts=5 and the milestone event are each
        // logged once.
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        Cocos2dxHelper.setIntegerForKey("watchFullCount", 4);
        FunctionLibrary.doRequestFullAd();
        FunctionLibrary.doShowFullAd();
        assertEquals(1, count(FA, SHOWN + "5, gameScene=forest, game_mode=classic}"));
        assertEquals(1, count(FA, "first_fullscreen_7_5 {}"));
    }

    @Test
    public void rewardedLoadsAndRewards() {
        // The rewarded ad loads at once and tells the game, and isRewardedAdLoaded reports it.
        AdsJniHelper.requestAds();
        assertTrue(AdsJniHelper.isRewardedAdLoaded());
        assertTrue(logged("game").contains("AdsJniHelper.onNativeRewardedAdLoaded()"));
        AdsJniHelper.showRewardedAd(false);
        // A show followed by a new request leads, after idle, to a second loaded callback, a
        // viewed callback and the finish event, with no cancel, and an ad is held again.
        AdsJniHelper.requestAds();
        idle();
        assertEquals(2, count("game", "AdsJniHelper.onNativeRewardedAdLoaded()"));
        assertTrue(logged("game").contains("AdsJniHelper.onRewardedAdViewed()"));
        assertTrue(logged(FA).contains("ad_video_finish {advertiser=RewardedAd, gameScene=forest, game_mode=classic}"));
        assertFalse(logged("game").contains("AdsJniHelper.onRewardedAdCanceled()"));
        assertTrue(AdsJniHelper.isRewardedAdLoaded());
    }

    @Test
    public void rewardedAfterAnAdClearedTheGameInfoLogsEmptyValues() {
        // The test expects an interstitial that has been shown and closed to leave the game info
        // empty, so the rewarded show event logs empty gameScene and game_mode.
        FunctionLibrary.doRequestFullAd();
        FunctionLibrary.doShowFullAd();
        idle();
        AdsJniHelper.requestAds();
        AdsJniHelper.showRewardedAd(false);
        idle();
        assertTrue(logged("game").contains("AdsJniHelper.onRewardedAdViewed()"));
        assertTrue(logged(FA).contains("ad_video_show {advertiser=RewardedAd, gameScene=, game_mode=}"));
    }

    @Test
    public void rewardedClosedEarlyOrMissingCancels() {
        // With no ad held, a show cancels at once.
        AdsJniHelper.showRewardedAd(false);
        assertEquals(1, count("game", "AdsJniHelper.onRewardedAdCanceled()"));
        AdsJniHelper.requestAds();
        RewardedAd ad = get("mRewardedAd");
        AdsJniHelper.showRewardedAd(false);
        // Dismissing before any reward cancels a second time, logs the interrupt event and never
        // reports the ad as viewed.
        ad.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        idle();
        assertEquals(2, count("game", "AdsJniHelper.onRewardedAdCanceled()"));
        assertTrue(logged(FA).contains("ad_video_interupt {advertiser=RewardedAd, gameScene=forest, game_mode=classic}"));
        assertFalse(logged("game").contains("AdsJniHelper.onRewardedAdViewed()"));
    }

    @Test
    public void rewardedHeldAdAndGates() {
        // With support off no rewarded ad loads; once it is on, a repeated request keeps the same
        // ad and the game hears of only one load.
        FunctionLibrary.setSupportAdmob(false);
        AdsJniHelper.requestAds();
        assertNull(get("mRewardedAd"));
        FunctionLibrary.setSupportAdmob(true);
        AdsJniHelper.requestAds();
        Object held = get("mRewardedAd");
        AdsJniHelper.requestAds();
        assertSame(held, get("mRewardedAd"));
        assertEquals(1, count("game", "AdsJniHelper.onNativeRewardedAdLoaded()"));
        // After a forbid, a show drops the held ad and the game is told none is loaded.
        AdsJniHelper.forbidRewardAds();
        AdsJniHelper.showRewardedAd(false);
        idle();
        assertNull(get("mRewardedAd"));
        assertFalse(AdsJniHelper.isRewardedAdLoaded());
    }

    @Test
    public void paidEventReportsRevenue() {
        FunctionLibrary.doRequestFullAd();
        // 12000 micros is 0.012 USD. It is logged per impression, it goes to Adjust, and it is
        // also logged as the 0.01 batch total because it reaches that mark alone. As the first
        // one-day sum, 0.012 crosses only the 0.01 Low5 mark.
        pay(12000);
        assertTrue(logged(FA).contains("Ad_Impression_Revenue {currency=USD, value=0.012}"));
        assertTrue(logged(FA).contains("Total_Ads_Revenue_001 {currency=USD, value=0.012}"));
        assertTrue(logged("Adjust").contains("trackAdRevenue source=admob_sdk revenue=0.012 currency=USD"));
        assertTrue(logged(FA).contains("AdLTV_OneDay_Low5 {currency=USD, value=0.01}"));
    }

    @Test
    public void smallRevenueAddsUpToOneCent() {
        FunctionLibrary.doRequestFullAd();
        // Two payments of 0.004 sum to 0.008, which is below 0.01, so no total is logged and the
        // sum stays cached.
        pay(4000);
        pay(4000);
        assertEquals(2, count(FA, "Ad_Impression_Revenue {currency=USD, value=0.004}"));
        assertFalse(logged(FA).stream().anyMatch(m -> m.startsWith("Total_Ads_Revenue_001")));
        assertEquals(0.008, Cocos2dxHelper.getDoubleForKey("TaichiTroasCache", -1), 1e-12);
        // The third payment brings the cache to 0.012, at or above 0.01. That logs one total of
        // 0.012 and resets the cache to 0.
        pay(4000);
        assertEquals(1, count(FA, "Total_Ads_Revenue_001 {currency=USD, value=0.012}"));
        assertEquals(0, Cocos2dxHelper.getDoubleForKey("TaichiTroasCache", -1), 0);
    }

    @Test
    public void dayThresholdsAreLoggedOnceWhenCrossed() {
        FunctionLibrary.doRequestFullAd();
        // 0.035 crosses the 0.01, 0.02 and 0.03 marks in one payment, and each of them is logged
        // once.
        pay(35000);
        for (String e : new String[] {"Low5 {currency=USD, value=0.01}", "Low4 {currency=USD, value=0.02}",
                "Low3 {currency=USD, value=0.03}"})
            assertEquals(e, 1, count(FA, "AdLTV_OneDay_" + e));
        // 0.02 and then 0.01 bring the day total to 0.065, crossing 0.04 and 0.05 (Low2, Low1,
        // Top50Percent). Low5 is still logged only once, and the Top40 mark is not reached.
        pay(20000);
        pay(10000);
        for (String e : new String[] {"Low5 {currency=USD, value=0.01}", "Low2 {currency=USD, value=0.04}",
                "Low1 {currency=USD, value=0.05}", "Top50Percent {currency=USD, value=0.05}"})
            assertEquals(e, 1, count(FA, "AdLTV_OneDay_" + e));
        assertFalse(logged(FA).stream().anyMatch(m -> m.startsWith("AdLTV_OneDay_Top40")));
        assertEquals(0.065, Cocos2dxHelper.getFloatForKey("TaichitCPAOnedayAdRevenueCache", 0), 1e-6);
    }

    @Test
    public void dayTotalClearsOnlyOnANewDay() {
        Cocos2dxHelper.setFloatForKey("TaichitCPAOnedayAdRevenueCache", 0.5f);
        // A relaunch on the same day keeps the stored one-day total of 0.5.
        act = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(0.5f, Cocos2dxHelper.getFloatForKey("TaichitCPAOnedayAdRevenueCache", 0), 0);
        // Setting LastLoginDay to 0 makes the next launch see a new day, and the stored one-day
        // total is cleared to 0.
        Cocos2dxHelper.setIntegerForKey("LastLoginDay", 0);
        act = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(0f, Cocos2dxHelper.getFloatForKey("TaichitCPAOnedayAdRevenueCache", -1), 0);
    }

    @Test
    public void muteSetsVolumeAndMute() {
        // Muting sets the app volume to 0 and the muted flag; unmuting restores volume 1 and
        // clears the flag.
        d.upDateMute(true);
        assertEquals(0f, MobileAds.getAppVolume(), 0);
        assertTrue(MobileAds.isAppMuted());
        d.upDateMute(false);
        assertEquals(1f, MobileAds.getAppVolume(), 0);
        assertFalse(MobileAds.isAppMuted());
    }
}
