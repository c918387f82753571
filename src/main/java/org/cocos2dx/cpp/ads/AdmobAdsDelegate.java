/*
 * Loads, shows and reports banner, interstitial and rewarded ads through the Google Mobile Ads SDK
 * for a Cocos2d-x game, building on BaseAdsDelegate, whose request and forbid flags the load
 * methods check first. Each load runs on the UI thread and keeps at most one interstitial and one
 * rewarded ad in fields. A failed load schedules one reload 30 seconds later through that format's
 * Timer, and a successful load cancels any pending reload. All three formats share one paid-event
 * listener built in initDelegate, so initDelegate must run before loading for revenue to be
 * reported. Each paid impression is logged to Firebase Analytics, both alone and in 0.01 batches,
 * sent to Adjust, and added to a daily revenue total whose crossing of configured thresholds fires
 * one-off events. Show callbacks clear the held ad, report the outcome to the game and analytics,
 * and request the next ad.
 */
package org.cocos2dx.cpp.ads;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import l3.AdmobInterstitialAd;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class AdmobAdsDelegate extends BaseAdsDelegate {
    /**
     * Firebase Analytics handle assigned in initDelegate; every logEvent call in the class depends
     * on initDelegate having run first.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    private final String TAG = "AdmobAdsDelegate";
    /**
     * Current banner view; each load removes it from mContent before adding a new one, so at most
     * one banner sits in the layout.
     */
    private AdView bannerView;
    private AdmobInterstitialAd mAdmobInterstitialAd;
    /**
     * Held interstitial; non-null means a loaded ad not yet shown, and loadFullAds skips loading
     * while it is set. It is cleared when the ad shows or fails to show.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Held rewarded ad; only the load callback sets it, and only while it is empty. It is cleared
     * after dismissal or a failed show.
     */
    private RewardedAd mRewardedAd;
    private RewardedAdLoadCallback mRewardedAdLoadCallback;
    /**
     * Shared paid listener created in initDelegate and attached to every banner, interstitial and
     * rewarded ad; an ad created before initDelegate would receive null.
     */
    private OnPaidEventListener mOnPaidEventListener = null;
    private static AdmobAdsDelegate instance;
    /**
     * Starts true so the first loadRewardAds passes its guard. A started load clears it and a
     * shown ad sets it again, so a held ad that was never shown blocks new loads.
     */
    private boolean rewardAdsUsed = true;

    private String banner_id;
    private String full_id;
    private String reward_id;

    private final boolean testMode = false;
    private final String test_banner_id = "ca-app-pub-3940256099942544/6300978111";
    private final String test_full_id = "ca-app-pub-3940256099942544/1033173712";
    private final String test_reward_id = "ca-app-pub-3940256099942544/5224354917";
    /**
     * One Timer and TimerTask pair per format holds that format's single pending reload; every
     * failure cancels the old pair before scheduling a new one, and every success cancels it.
     */
    private Timer mBannerTimer;
    private TimerTask mBannerTimerTask;
    private Timer mFullTimer;
    private TimerTask mFullTimerTask;
    private Timer mRewardTimer;
    private TimerTask mRewardTimerTask;
    /**
     * Reload delay in milliseconds after a failed load, that is 30 seconds.
     */
    private final int delayReloadTime = 30000;

    public AdmobAdsDelegate() {

    }

    /**
     * Fires a Firebase event for each of five configured thresholds that the day's revenue total
     * crosses with this impression. Thresholds are read fresh on every call; index 0 holds the
     * Top50 key and index 4 the Top10 key, and the switch maps each index back to the same key so
     * the event name matches the threshold read. Example: thresholds {0.05, 0.10, 0, 0.30, 0.50},
     * last 0.04, current 0.12 fires events at index 0 and 1, skips index 2 because it is zero, and
     * leaves 3 and 4 uncrossed.
     */
    private void LogTaichiTcpaFirebaseAdRevenueEvent(double lastAdsLTV, double currentAdsLTV) {
        double valuem5 = FunctionLibrary.getDouble("AdLTV_OneDay_Top50Percent");
        double valuem4 = FunctionLibrary.getDouble("AdLTV_OneDay_Top40Percent");
        double valuem3 = FunctionLibrary.getDouble("AdLTV_OneDay_Top30Percent");
        double valuem2 = FunctionLibrary.getDouble("AdLTV_OneDay_Top20Percent");
        double valuem1 = FunctionLibrary.getDouble("AdLTV_OneDay_Top10Percent");
        Log.d(TAG, "ytesttops"  + String.valueOf( valuem2 ));
        double[] AdsLTVThreshold = new double[] {valuem5,valuem4,valuem3,valuem2,valuem1};
        Log.d(TAG, "ytestAdsLTVThreshold"  + AdsLTVThreshold[1]);

        for (int i = 0 ; i <  5 ; i += 1){
            Log.d(TAG, "ytestpreviousAdsLTV"  + lastAdsLTV);
            Log.d(TAG, "ytestcurrentAdsLTV"  + currentAdsLTV);
            Log.d(TAG, "ytestAdsLTVThresholdi"  + AdsLTVThreshold[i]);
            Log.d(TAG, "ytesti"  + i);
          //if last rounds ad LTV is less than threshold, while after adding current round value ad life time value is above the threshold, log the event
            if ( lastAdsLTV < AdsLTVThreshold[i] && currentAdsLTV >= AdsLTVThreshold[i] && AdsLTVThreshold[i]!= 0 ) {
                Bundle params = new Bundle();
                params.putDouble("value", AdsLTVThreshold[i]);
                params.putString("currency", "USD");

                String TaichiEventName = null;
                Log.d(TAG, "ytestlasti"  + i);
                switch (i) {
                    case 0:
                        TaichiEventName = "AdLTV_OneDay_Top50Percent";
                        break;
                    case 1:
                        TaichiEventName = "AdLTV_OneDay_Top40Percent";
                        break;
                    case 2:
                        TaichiEventName = "AdLTV_OneDay_Top30Percent";
                        break;
                    case 3:
                        TaichiEventName = "AdLTV_OneDay_Top20Percent";
                        break;
                    case 4:
                        TaichiEventName = "AdLTV_OneDay_Top10Percent";
                        break;
                }
                // The event value is the threshold crossed, not the running total.
                mFirebaseAnalytics.logEvent(TaichiEventName, params);
                Log.d(TAG, "ytestTaichiEventName"  + TaichiEventName);
            }
        }
    }

    /**
     * Same crossing test as the Top set, over the Low5 to Low1 keys (index 0 is Low5, index 4 is
     * Low1). Both sets are checked on every impression, so one impression can fire events from
     * each set, and a total that is already above a threshold never fires it again that day.
     */
    private  void LogTaichiTcpaFirebaseAdRevenueEventSecond(double lastAdsLTV, double currentAdsLTV) {
        double valuem5 = FunctionLibrary.getDouble("AdLTV_OneDay_Low5");
        double valuem4 = FunctionLibrary.getDouble("AdLTV_OneDay_Low4");
        double valuem3 = FunctionLibrary.getDouble("AdLTV_OneDay_Low3");
        double valuem2 = FunctionLibrary.getDouble("AdLTV_OneDay_Low2");
        double valuem1 = FunctionLibrary.getDouble("AdLTV_OneDay_Low1");
        Log.d(TAG, "ytesttops"  + String.valueOf( valuem2 ));
        double[] AdsLTVThreshold = new double[] {valuem5,valuem4,valuem3,valuem2,valuem1};
        Log.d(TAG, "ytestAdsLTVThreshold"  + AdsLTVThreshold[1]);

        for (int i = 0 ; i <  5 ; i += 1){
            Log.d(TAG, "ytestpreviousAdsLTV"  + lastAdsLTV);
            Log.d(TAG, "ytestcurrentAdsLTV"  + currentAdsLTV);
            Log.d(TAG, "ytestAdsLTVThresholdi"  + AdsLTVThreshold[i]);
            Log.d(TAG, "ytesti"  + i);
            //if last rounds ad LTV is less than threshold, while after adding current round value ad life time value is above the threshold, log the event
            if ( lastAdsLTV < AdsLTVThreshold[i] && currentAdsLTV >= AdsLTVThreshold[i] && AdsLTVThreshold[i]!= 0 ) {
                Bundle params = new Bundle();
                params.putDouble("value", AdsLTVThreshold[i]);
                params.putString("currency", "USD");

                String TaichiEventName = null;
                Log.d(TAG, "ytestlasti"  + i);
                switch (i) {
                    case 0:
                        TaichiEventName = "AdLTV_OneDay_Low5";
                        break;
                    case 1:
                        TaichiEventName = "AdLTV_OneDay_Low4";
                        break;
                    case 2:
                        TaichiEventName = "AdLTV_OneDay_Low3";
                        break;
                    case 3:
                        TaichiEventName = "AdLTV_OneDay_Low2";
                        break;
                    case 4:
                        TaichiEventName = "AdLTV_OneDay_Low1";
                        break;
                }
                mFirebaseAnalytics.logEvent(TaichiEventName, params);
                Log.d(TAG, "ytestTaichiEventName"  + TaichiEventName);
            }
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units and asks the SDK for an
     * ad size of that width, so the banner spans the screen. Example: 1080 px at density 2.625
     * gives 411.4, truncated to 411 by the int cast.
     */
    private AdSize getAdSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.forWidth(mActivity, adWidth);
    }

    /**
     * Lazily creates one shared delegate and returns it on every later call; the constructor does
     * nothing, so the instance still needs initDelegate before any ad is loaded.
     */
    public static AdmobAdsDelegate getInstance() {
        if (instance == null) {
            instance = new AdmobAdsDelegate();
        }

        return instance;
    }
    /**
     * Converts the impression's micros to currency units, adds them to the daily total stored
     * under TaichitCPAOnedayAdRevenueCache, and passes the old and new totals to both threshold
     * checks. Example: 2500 micros adds 0.0025.
     */
    public void TaichiEventName(AdValue adValue) {
        Log.d(TAG, "ytestTaichi");
        double tcpaadRevenue = adValue.getValueMicros() / 1000000.0;
        double TaichitCPAOnedayAdRevenueCache = Cocos2dxHelper.getFloatForKey("TaichitCPAOnedayAdRevenueCache", 0.0f);

        // The sum is narrowed to float for storage, and the same narrowed value becomes the new
        // total. The total tested against thresholds therefore equals what the next impression
        // reads as its previous total, so no threshold can be crossed twice through rounding.
        float fValue = (float) (TaichitCPAOnedayAdRevenueCache + tcpaadRevenue);
        Cocos2dxHelper.setFloatForKey("TaichitCPAOnedayAdRevenueCache", fValue);

        double currentAdsLTVSummary = fValue;
        double lastAdsLTV = TaichitCPAOnedayAdRevenueCache;
        LogTaichiTcpaFirebaseAdRevenueEvent(lastAdsLTV, currentAdsLTVSummary);

        LogTaichiTcpaFirebaseAdRevenueEventSecond ( lastAdsLTV,  currentAdsLTVSummary ) ;
    }
    /**
     * Resets the daily revenue total when the stored last-login date differs from today, then
     * records today. The defaults of 0 never match a real date, so the first run always resets.
     * Within the class it is called only from initDelegate, so the day rolls over at
     * initialization and not at midnight while the game runs.
     */
    public void checkNeedClearCAPCache(){
        Calendar calendar = Calendar.getInstance();
        int nYear = Cocos2dxHelper.getIntegerForKey("LastLoginYear", 0);
        int nMonth = Cocos2dxHelper.getIntegerForKey("LastLoginMonth", 0);
        int nDay = Cocos2dxHelper.getIntegerForKey("LastLoginDay", 0);
        int thisYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based; adding 1 stores them as 1 to 12.
        int thisMonth = calendar.get(Calendar.MONTH) + 1;
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (nYear != thisYear || nMonth != thisMonth || nDay != thisDay) {
            // clear CAP cache
            Cocos2dxHelper.setFloatForKey("TaichitCPAOnedayAdRevenueCache", 0.0f);
            Cocos2dxHelper.setIntegerForKey("LastLoginYear", thisYear);
            Cocos2dxHelper.setIntegerForKey("LastLoginMonth", thisMonth);
            Cocos2dxHelper.setIntegerForKey("LastLoginDay", thisDay);
        }
    }

    /**
     * Starts an asynchronous rewarded load and returns mRewardedAd as it stands when the call
     * returns; the ad from this load arrives later in onAdLoaded. It checks no request or forbid
     * flags, and the reload timer calls it directly.
     */
    public RewardedAd createAndLoadRewardedAd() {
        Log.d(TAG, "createAndLoadRewardedAd");
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(TAG, adError.getMessage());
                // A failure code of 0 is stored as 2, so a failed load never leaves the code at 0,
                // the value the show callbacks write when they reset it.
                mRewardAdsLoadErrorCode = adError.getCode();
                if (mRewardAdsLoadErrorCode == 0)
                    mRewardAdsLoadErrorCode = 2;

                // Cancelling the previous timer and task before creating new ones keeps a single
                // reload pending even when failures repeat.
                if (mRewardTimer != null) {
                    mRewardTimer.cancel();
                    mRewardTimer = null;
                }


                if (mRewardTimerTask != null) {
                    mRewardTimerTask.cancel();
                    mRewardTimerTask = null;
                }

                // The task runs on the Timer's own thread after the delay, so it posts the reload
                // back to the UI thread, where the other rewarded loads run.
                mRewardTimerTask = new TimerTask() {
                    @Override
                    public void run() {

                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                createAndLoadRewardedAd();
                            }
                        });
                    }
                };
                mRewardTimer = new Timer();
                mRewardTimer.schedule(mRewardTimerTask, delayReloadTime);
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                Log.d(TAG, "RewardedAd.onAdLoaded");
                Log.d(TAG, "RewardedAd.adaptername1:: " + ad.getResponseInfo().getMediationAdapterClassName());

                // Only the first loaded ad is kept and reported. An ad that loads while another is
                // still held is dropped without getting the paid listener.
                if (mRewardedAd == null) {
                    mRewardedAd = ad;
                    mRewardedAd.setOnPaidEventListener(mOnPaidEventListener);
                    mRewardLoaded = true;
                    // A show requested while no ad was held is carried out now, before
                    // rewardAdsLoaded notifies the game.
                    if (mRewardShow) {
                        showRewardAds();
                    }
                    rewardAdsLoaded();
                }

                // Success cancels any reload still pending from an earlier failure.
                if (mRewardTimer != null) {
                    mRewardTimer.cancel();
                    mRewardTimer = null;
                }

                if (mRewardTimerTask != null) {
                    mRewardTimerTask.cancel();
                    mRewardTimerTask = null;
                }
            }
        };


        RewardedAd.load(mActivity, reward_id, adRequest, adLoadCallback);
        return mRewardedAd;
    }

    /**
     * Logs each impression's revenue to Firebase, then adds it to a stored batch that is reported
     * only once it reaches 0.01.
     */
    public void currentImpressionRevenue(AdValue adValue) {
        Log.d(TAG, "ytesttgoROAS");
        double adRevenue = adValue.getValueMicros() / 1000000.0;
        Log.d(TAG, "ytesttROAS" + adRevenue);
        Bundle params = new Bundle();
        params.putDouble("value", adRevenue);
        params.putString("currency", "USD");
        mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", params);

        // revenue is accumulated until it reaches 0.01 USD, then reported and reset
        double TaichiTroasCache = Cocos2dxHelper.getDoubleForKey("TaichiTroasCache",0.00);
        double TaichiTroas = TaichiTroasCache;
        TaichiTroas = TaichiTroas +  adRevenue;

        // Example: a stored 0.004 plus 0.003 gives 0.007, which stays cached; the next 0.005 makes
        // 0.012, which is logged as Total_Ads_Revenue_001 with the cache reset to 0. The whole sum
        // is reported, so the reset drops no revenue.
        if (TaichiTroas >= 0.01) {
            Bundle params2 = new Bundle();
            params2.putDouble("value", TaichiTroas);
            params2.putString("currency", "USD");
            mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001", params2);
            Cocos2dxHelper.setDoubleForKey("TaichiTroasCache", 0.0);
        }
        else {
            Cocos2dxHelper.setDoubleForKey("TaichiTroasCache", TaichiTroas);
        };
    }

    @Override
    public void forbidBannerAds() {
        // The banner is removed inside runOnUiThread because view changes are made on the UI
        // thread, and the field is cleared there too.
        super.forbidBannerAds();

        if (bannerView != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mContent.removeView(bannerView);
                    bannerView = null;
                }
            });
        }
    }

    @Override
    public void forbidFullAds() {
        super.forbidFullAds();
    }

    @Override
    public void forbidRewardAds() {
        super.forbidRewardAds();

    }

    @Override
    public void getRewardAdsState() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                updateRewardAdsState(mRewardedAd != null);
            }
        });
    }

    @Override
    protected void initDelegate() {
        super.initDelegate();

        //banner
        banner_id = "YOUR_BANNER_AD_UNIT_ID";
        //full
        full_id = "YOUR_FULL_AD_UNIT_ID";
        //reward
        reward_id = "YOUR_REWARD_AD_UNIT_ID";

        Log.d(TAG, "banner_id:" + banner_id);
        Log.d(TAG, "full_id:" + full_id);
        Log.d(TAG, "reward_id:" + reward_id);
        // The completion callback is empty, so later loads do not wait for SDK initialization to
        // finish.
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        //analytic
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);


        // Starts with no pending reloads for any of the three formats.
        mBannerTimer = null;
        mFullTimer = null;
        mRewardTimer = null;
        mBannerTimerTask = null;
        mFullTimerTask = null;
        mRewardTimerTask = null;

        // Runs before the paid listener exists, so the first impression of a new day adds to a
        // total already reset to 0.
        checkNeedClearCAPCache();

        mOnPaidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // Get Ad Value data
                Log.d(TAG, "onPaidEvent " + adValue);
                // One impression feeds three reporters: per-impression and batched analytics,
                // Adjust, and the daily threshold events.
                currentImpressionRevenue(adValue);
                AdjustAdRevenue adRevenueEvent = new AdjustAdRevenue("admob_sdk");
                // Adjust receives the value in currency units with the ad's own currency code, for
                // example 2500 micros becomes 0.0025.
                adRevenueEvent.setRevenue(adValue.getValueMicros() / 1000000.0d, adValue.getCurrencyCode());

                Adjust.trackAdRevenue(adRevenueEvent);
                TaichiEventName(adValue);
            }
        };

    }

    @Override
    public void loadBannerAds() {
        loadBannerAds(false);
    }

    @Override
    public void loadFullAds() {
        loadFullAds(false);
    }

    @Override
    public void loadRewardAds() {
        Log.d(TAG, "RewardedAd.loadRewardAds");
        if (!_bCanRequest) {
            Log.d(TAG, "can not requestRewardAds:" + _bCanRequest);
            return;
        } else if (mRewardAdsForbidState) {
            Log.d(TAG, "RewardedAd.loadRewardAds: mRewardAdsForbidState = true");
            return;
        } else if (mRewardedAd != null && !rewardAdsUsed) {
            return;
        } else {
            rewardAdsUsed = false;
        }

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                createAndLoadRewardedAd();
            }
        });
    }

    /**
     * Builds a new AdView on every call and loads it. When requests are disallowed it instead
     * removes the current banner, and when banners are forbidden it leaves the layout unchanged.
     */
    public void loadBannerAds(boolean autoRetry) {
        Log.d(TAG, "loadBannerAds:");
        if (!_bCanRequest) {
            Log.d(TAG, "can not requestBannerAds:" + _bCanRequest);
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (bannerView != null) {
                        mContent.removeView(bannerView);
                        bannerView = null;
                    }
                }
            });
            return;
        }

        if (mBannerAdsForbidState) {
            Log.d(TAG, "loadBannerAds: mBannerAdsForbidState = true");
            return;
        }


        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Removing the old view first keeps a single banner in mContent.
                if (bannerView != null) {
                    mContent.removeView(bannerView);
                    bannerView = null;
                }

                bannerView = new AdView(mActivity);
                if (bannerView != null) {
                    bannerView.setAdSize(getAdSize());
                    Log.d(TAG, "loadBannerAds banner_id:" + banner_id);
                    bannerView.setAdUnitId(banner_id);
                    bannerView.setOnPaidEventListener(mOnPaidEventListener);
                    // The banner wraps its width, takes its height from getBannerViewHeight, and
                    // sits at the bottom centre of mContent.
                    FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            getBannerViewHeight());
                    layoutparams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    bannerView.setLayoutParams(layoutparams);
                    Log.d(TAG, "onAdClicked onAdsClicked record");

                    bannerView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            super.onAdFailedToLoad(error);
                            Log.d(TAG, "onBannerAdLoadFailed:" + error);
                            // Marks the banner unloaded so setBannerVisible will not show it, then
                            // replaces any pending reload with one that runs after the delay.
                            mBannerLoaded = false;
                            if (mBannerTimer != null) {
                                mBannerTimer.cancel();
                                mBannerTimer = null;
                            }


                            if (mBannerTimerTask != null) {
                                mBannerTimerTask.cancel();
                                mBannerTimerTask = null;
                            }

                            // loadBannerAds performs all its view work inside runOnUiThread, so
                            // the Timer thread can call it directly.
                            mBannerTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    loadBannerAds(true);
                                }
                            };
                            mBannerTimer = new Timer();
                            mBannerTimer.schedule(mBannerTimerTask, delayReloadTime);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            Log.d(TAG, "banner onAdImpression:");
                            FunctionLibrary.doEventByName("ad_banner_impression");
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override

                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.d(TAG, "onBannerAdLoaded:");
                            mBannerLoaded = true;
                            // Passing true makes the banner visible on load and overwrites any
                            // earlier setBannerVisible(false) stored in mBannerVisible.
                            AdmobAdsDelegate.this.setBannerVisible(true);

                            if (mBannerTimer != null) {
                                mBannerTimer.cancel();
                                mBannerTimer = null;
                            }


                            if (mBannerTimerTask != null) {
                                mBannerTimerTask.cancel();
                                mBannerTimerTask = null;
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            Log.d(TAG, "banner onAdOpened:");
                            Log.d(TAG, "onAdClicked onAdsClicked banner");

                            // Opening the banner's content is what gets reported to the game as a
                            // banner click.
                            AdmobAdsDelegate.this.adsClicked("banner");
                        }
                    });

                    // The view is added hidden, so nothing shows until onAdLoaded makes it
                    // visible.
                    bannerView.setVisibility(View.GONE);
                    mContent.addView(bannerView);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerView.loadAd(adRequest);

                }
            }
        });
    }


    /**
     * Loads an interstitial unless one is already held; when requests are disallowed it drops the
     * held ad instead.
     */
    public void loadFullAds(boolean reTry) {
        Log.d(TAG, "loadFullAds:");
        if (!_bCanRequest) {
            Log.d(TAG, "can not requestFullAds:" + _bCanRequest);
            mInterstitialAd = null;
            return;
        } else if (mFullAdsForbidState) {
            Log.d(TAG, "loadFullAds: mFullAdsForbidState = true");
            return;
        }
        Log.d(TAG, "loadFullAds full_id:" + full_id);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The held-ad check runs on the UI thread, the same thread that runs the show
                // callbacks that clear the field.
                if (null != mInterstitialAd) {
                    return;
                }

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(mActivity, full_id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, "onFullAdLoadFailed:" + loadAdError);
                        mInterstitialAd = null;

                        if (mFullTimer != null) {
                            mFullTimer.cancel();
                            mFullTimer = null;
                        }


                        if (mFullTimerTask != null) {
                            mFullTimerTask.cancel();
                            mFullTimerTask = null;
                        }

                        // The reload posts to the UI thread, and loadFullAds posts again, so the
                        // actual load happens two UI-thread hops after the timer fires.
                        mFullTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        loadFullAds(true);
                                    }
                                });
                            }
                        };
                        mFullTimer = new Timer();
                        mFullTimer.schedule(mFullTimerTask, delayReloadTime);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Only a loaded ad becomes the held one, and the shared paid listener is
                        // attached before it can be shown.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setOnPaidEventListener(mOnPaidEventListener);
                        Log.i(TAG, "InterstitialAd.onAdLoaded");
                        mFullLoaded = true;

                        if (mFullTimer != null) {
                            mFullTimer.cancel();
                            mFullTimer = null;
                        }


                        if (mFullTimerTask != null) {
                            mFullTimerTask.cancel();
                            mFullTimerTask = null;
                        }
                    }
                });
            }
        });
    }


    @Override
    public void setBannerVisible(boolean visible) {
        Log.d(TAG, "setBannerVisible:" + String.valueOf(visible));
        if (bannerView == null) {
            return;
        }

        mBannerVisible = visible;
        if (mBannerLoaded) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (bannerView != null) {
                        bannerView.setVisibility(mBannerVisible ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void showFullAds() {
        Log.d(TAG, "showFullAds:");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (null != mInterstitialAd) {

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            super.onAdDismissedFullScreenContent();
                            Log.d(TAG, "InterstitialAd.onAdDismissedFullScreenContent");
                            mFullAdsShowState = false;
                            // The game is told the ad closed first, then a replacement is
                            // requested unless interstitials are forbidden.
                            fullAdsClosed();

                            if (!mFullAdsForbidState)
                                loadFullAds();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            super.onAdFailedToShowFullScreenContent(adError);
                            Log.d(TAG, "InterstitialAd.onAdFailedToShowFullScreenContent");
                            FunctionLibrary.doEventByName("ad_fullscreen_blank");
                            FunctionLibrary.doEventByName("ad_fullscreen_blank_show_failed");
                            String advertiser = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                            Log.d(TAG, "InterstitialAd.adaptername1:: " + advertiser);

                            // Takes the last dot-separated segment of the adapter class name, for
                            // example "a.b.SomeAdapter" gives "SomeAdapter". split drops trailing
                            // empty strings, so a name made only of dots yields an empty array and
                            // the full name is kept.
                            String[] arrayofString = advertiser.split("\\.");
                            if (arrayofString.length > 0) {
                                advertiser = arrayofString[arrayofString.length - 1];
                                Log.d(TAG, "InterstitialAd.adaptername2:: " + advertiser);
                                FunctionLibrary.doEventByName("ad_full_show_failed_" + advertiser);
                            } else {
                                Log.d(TAG, "InterstitialAd.adaptername2:: " + advertiser);
                                FunctionLibrary.doEventByName("ad_full_show_failed_" + advertiser);
                            }

                            // Clearing the held ad lets the following loadFullAds pass its held-ad
                            // check.
                            mInterstitialAd = null;
                            mFullLoaded = false;

                            if (!mFullAdsForbidState)
                                loadFullAds();

                            FunctionLibrary.setGameInfo("", "", "");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            super.onAdShowedFullScreenContent();
                            Log.d(TAG, "InterstitialAd.onAdShowedFullScreenContent");
                            mFullAdsShowState = true;

                            String advertiser = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                            Log.d(TAG, "InterstitialAd.adaptername1:: " + advertiser);

                            String[] arrayofString = advertiser.split("\\.");
                            if (arrayofString.length > 0)
                                advertiser = arrayofString[arrayofString.length - 1];


                            // A persistent count of shown interstitials, incremented before
                            // reporting, so the first show reports 1.
                            int watchFullCount = Cocos2dxHelper.getIntegerForKey("watchFullCount", 0);
                            watchFullCount++;
                            String watchFullCountStr = "" + watchFullCount;
                            FunctionLibrary.doEventVauleByStrings("ad_fullscreen_show", "advertiser,game_mode,gameScene", "counts", advertiser + "," + FunctionLibrary.getCurGameMode() + "," + FunctionLibrary.getCurGameScene(), watchFullCountStr);
                            Cocos2dxHelper.setIntegerForKey("watchFullCount", watchFullCount);
                            // The held ad is cleared at show time rather than at dismissal; the
                            // dismissal callback then loads a replacement.
                            mInterstitialAd = null;
                            mFullLoaded = false;
                            FunctionLibrary.setGameInfo("", "", "");


                            // Milestone events fire at 5, 10, 15, 35, 50, 70 and 100 shows; the
                            // count keeps rising past 100 with no further milestones.
                            if (watchFullCount <= 100) {

                                if (watchFullCount == 5) {
                                    FunctionLibrary.doEventByNameIn7Days("first_fullscreen_7_5");
                                } else if (watchFullCount == 10) {
                                    FunctionLibrary.doEventByNameIn7Days("first_fullscreen_7_10");
                                } else if (watchFullCount == 15) {
                                    FunctionLibrary.doEventByNameIn7Days("first_fullscreen_7_15");
                                } else if (watchFullCount == 35) {
                                    FunctionLibrary.doEventByNameIn7Days("first_fullscreen_7_35");
                                } else if (watchFullCount == 50) {
                                    FunctionLibrary.doEventByNameIn7Days("first_fullscreen_7_50");
                                } else if (watchFullCount == 70) {
                                    FunctionLibrary.doEventByNameIn7Days("first_fullscreen_7_70");
                                } else if (watchFullCount == 100) {
                                    FunctionLibrary.doEventByNameIn7Days("first_fullscreen_7_100");
                                }
                            }
                        }
                    });
                    mInterstitialAd.show(mActivity);
                } else {
                    Log.d(TAG, "The interstitial wasn't loaded yet.");
                    fullAdsClosed();
                    FunctionLibrary.doEventByName("ad_fullscreen_blank");
                    FunctionLibrary.doEventByName("ad_fullscreen_blank_fake_ready");
                    if (!mFullAdsForbidState)
                        loadFullAds();
                }
            }
        });
    }

    @Override
    public void showRewardAds() {
        Log.d(TAG, "RewardedAd.showRewardAds");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (null != mRewardedAd) {
                    FullScreenContentCallback callback = new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            mVideoAdsShowState = false;
                            Log.d(TAG, "RewardedAd.onAdDismissedFullScreenContent");

                            // The advertiser name is read before mRewardedAd is nulled just below,
                            // since the field is the only source for it here.
                            String advertiser = mRewardedAd.getResponseInfo().getMediationAdapterClassName();
                            mRewardShow = false;
                            mRewardAdsLoadErrorCode = 0;
                            mRewardedAd = null;
                            // The field is now null and rewardAdsUsed was set at show, so
                            // loadRewardAds passes its held-ad guard, subject to the request and
                            // forbid flags.
                            loadRewardAds();

                            String[] arrayofString = advertiser.split("\\.");
                            if (arrayofString.length > 0)
                                advertiser = arrayofString[arrayofString.length - 1];

                            // The flag is cleared in both branches, so a reward earned on one ad
                            // never carries over to the next.
                            if (mRewardGetState) {
                                rewardAdsFinish();
                                mRewardGetState = false;
                                Log.d(TAG, "RewardedAd.adaptername1:: " + advertiser);
                                if (FunctionLibrary.getCurItemName().length() > 0) {
                                    // The item-name field and its value are appended only when the
                                    // game has a current item name.
                                    FunctionLibrary.doEventVauleByStrings("ad_video_finish", "advertiser,game_mode,gameScene,itemname", "", advertiser + "," + FunctionLibrary.getCurGameMode() + "," + FunctionLibrary.getCurGameScene() + "," + FunctionLibrary.getCurItemName(), "");
                                } else {
                                    FunctionLibrary.doEventVauleByStrings("ad_video_finish", "advertiser,game_mode,gameScene", "", advertiser + "," + FunctionLibrary.getCurGameMode() + "," + FunctionLibrary.getCurGameScene(), "");
                                }

                                FunctionLibrary.setGameInfo("", "", "");
                            } else {
                                rewardAdsCancel();
                                mRewardGetState = false;
                                Log.d(TAG, "RewardedAd.adaptername1:: " + advertiser);
                                if (FunctionLibrary.getCurItemName().length() > 0) {
                                    FunctionLibrary.doEventVauleByStrings("ad_video_interupt", "advertiser,game_mode,gameScene,itemname", "", advertiser + "," + FunctionLibrary.getCurGameMode() + "," + FunctionLibrary.getCurGameScene() + "," + FunctionLibrary.getCurItemName(), "");
                                } else {
                                    FunctionLibrary.doEventVauleByStrings("ad_video_interupt", "advertiser,game_mode,gameScene", "", advertiser + "," + FunctionLibrary.getCurGameMode() + "," + FunctionLibrary.getCurGameScene(), "");
                                }

                                FunctionLibrary.setGameInfo("", "", "");
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            Log.d(TAG, "RewardedAd.onAdFailedToShowFullScreenContent");

                            String advertiser = mRewardedAd.getResponseInfo().getMediationAdapterClassName();
                            Log.d(TAG, "RewardedAd.adaptername1:: " + advertiser);

                            String[] arrayofString = advertiser.split("\\.");
                            if (arrayofString.length > 0)
                                advertiser = arrayofString[arrayofString.length - 1];


                            if (FunctionLibrary.getCurItemName().length() > 0) {
                                FunctionLibrary.doEventVauleByStrings("ad_video_failure", "advertiser,game_mode,gameScene,itemname", "", advertiser + "," + FunctionLibrary.getCurGameMode() + "," + FunctionLibrary.getCurGameScene() + "," + FunctionLibrary.getCurItemName(), "");
                            } else {
                                FunctionLibrary.doEventVauleByStrings("ad_video_failure", "advertiser,game_mode,gameScene", "", advertiser + "," + FunctionLibrary.getCurGameMode() + "," + FunctionLibrary.getCurGameScene(), "");
                            }
                            FunctionLibrary.setGameInfo("", "", "");
                            mRewardGetState = false;


                            mRewardShow = false;
                            mRewardAdsLoadErrorCode = 0;
                            mRewardedAd = null;
                            loadRewardAds();

                            // The game is told of the cancellation after the reload has been
                            // requested.
                            rewardAdsCancel();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                            super.onAdShowedFullScreenContent();
                            Log.d(TAG, "Reward.onAdShowedFullScreenContent");
                            mVideoAdsShowState = true;

                            String advertiser = mRewardedAd.getResponseInfo().getMediationAdapterClassName();
                            Log.d(TAG, "RewardedAd.adaptername1:: " + advertiser);

                            String[] arrayofString = advertiser.split("\\.");
                            if (arrayofString.length > 0)
                                advertiser = arrayofString[arrayofString.length - 1];

                            if (FunctionLibrary.getCurItemName().length() > 0) {
                                FunctionLibrary.doEventVauleByStrings("ad_video_show", "advertiser,game_mode,gameScene,itemname", "", advertiser + "," + FunctionLibrary.getCurGameMode() + "," + FunctionLibrary.getCurGameScene() + "," + FunctionLibrary.getCurItemName(), "");
                            } else {
                                FunctionLibrary.doEventVauleByStrings("ad_video_show", "advertiser,game_mode,gameScene", "", advertiser + "," + FunctionLibrary.getCurGameMode() + "," + FunctionLibrary.getCurGameScene(), "");
                            }

                            // The count stops rising at 30, so each milestone at 2, 3, 5, 10, 20
                            // and 30 fires once per install; counts 2 and 3 also fire the first_ad
                            // events.
                            int watchVideoCount = Cocos2dxHelper.getIntegerForKey("watchVideoCount", 0);

                            if (watchVideoCount < 30) {
                                watchVideoCount++;
                                Cocos2dxHelper.setIntegerForKey("watchVideoCount", watchVideoCount);

                                //First ad
                                if (watchVideoCount == 2) {
                                    FunctionLibrary.doEventByName("first_ad_2");
                                    FunctionLibrary.doEventByNameIn7Days("first_video_7_2");
                                } else if (watchVideoCount == 3) {
                                    FunctionLibrary.doEventByName("first_ad_3");
                                    FunctionLibrary.doEventByNameIn7Days("first_video_7_3");
                                } else if (watchVideoCount == 5) {
                                    FunctionLibrary.doEventByNameIn7Days("first_video_7_5");
                                } else if (watchVideoCount == 10) {
                                    FunctionLibrary.doEventByNameIn7Days("first_video_7_10");
                                } else if (watchVideoCount == 20) {
                                    FunctionLibrary.doEventByNameIn7Days("first_video_7_20");
                                } else if (watchVideoCount == 30) {
                                    FunctionLibrary.doEventByNameIn7Days("first_video_7_30");
                                }
                            }
                        }
                    };

                    OnUserEarnedRewardListener earnedRewardListener = new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            mRewardGetState = true;
                        }
                    };

                    mRewardedAd.setFullScreenContentCallback(callback);
                    mRewardedAd.show(mActivity, earnedRewardListener);
                    // Marks the ad used so loadRewardAds may start a new load. mRewardedAd itself
                    // stays set until dismissal or a failed show, because those callbacks read it.
                    rewardAdsUsed = true;
                    mRewardLoaded = false;
                } else {
                    Log.d(TAG, "RewardedAd.The rewarded ad wasn't loaded yet.");
                    // With no held ad, the game is told the reward was cancelled straight away.
                    rewardAdsCancel();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        Log.d(TAG, "admobExit onDestroy");
        if (mBannerTimer != null) {
            mBannerTimer.cancel();
            mBannerTimer = null;
        }

        if (mFullTimer != null) {
            mFullTimer.cancel();
            mFullTimer = null;
        }

        if (mRewardTimer != null) {
            mRewardTimer.cancel();
            mRewardTimer = null;
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "admobExit onPause");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "admobExit onResume");
    }

    public void upDateMute(Boolean isMuted) {
        // Muting sets the ad volume to 0 and the muted flag, and unmuting restores volume 1.
        if (isMuted) {
            Log.d(TAG, "upDateMute setAppMuted true");
            MobileAds.setAppVolume(0.f);
            MobileAds.setAppMuted(true);
        } else {
            Log.d(TAG, "upDateMute setAppMuted false");
            MobileAds.setAppVolume(1.f);
            MobileAds.setAppMuted(false);
        }
    }
}
