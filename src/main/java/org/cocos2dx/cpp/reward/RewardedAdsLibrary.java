/*
 * Static front end holding up to two AdmobRewardedLibrary instances, a primary and a second one,
 * and routing calls to whichever have been initialized. initRewardedAds should run before
 * addSecondAdmobAds, because the second instance reuses the activity stored by the first call.
 * Both instances are given the same listener, myListener. Load, lifecycle, click and full-ad calls
 * go to every initialized instance, while showReardedAd picks just one. addUnityAds and
 * addVungleAds only set their flags.
 */
package org.cocos2dx.cpp.reward;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RewardedAdsLibrary {

    /**
     * Each AdMob flag guards its matching instance field, which stays null until its add or init
     * method runs.
     */
    private static boolean mIsAdmobInitialized;
    private static boolean mIsUnityAdsInitialized;
    private static boolean mIsVungleInitialized;
    private static boolean mIsSecondAdmobInitialized;
    private static AdmobRewardedLibrary mAdmobRewardLibrary;

    /**
     * A single listener object serves both AdMob instances, so events from either one arrive
     * through the same callbacks.
     */
    private static IRewardedVideo.RewardedListener myListener = new j();
    private static AdmobRewardedLibrary mSecondAdmobLibrary;
    static Cocos2dxActivity mActivity;

    /**
     * These are declared native, so their bodies come from a loaded native library; calling one
     * before that library is loaded throws UnsatisfiedLinkError.
     */
    public static native void onNativeRewardedAdLoaded();

    public static native void onAdsClicked(String s);

    public static native void onFullAdLoaded();

    public static native void onRewardedAdCanceled();

    public static native void onRewardedAdViewed();

    public static native void onRewardedAdClicked();

    public static void initRewardedAds(Cocos2dxActivity activity, String admobUnitId) {
        mActivity = activity;
        mIsAdmobInitialized = true;
        mAdmobRewardLibrary = new AdmobRewardedLibrary();
        mAdmobRewardLibrary.init(activity, admobUnitId);
        mAdmobRewardLibrary.setRewardedListener(myListener);
    }

    public static void addSecondAdmobAds(String admobUnitId) {
        mIsSecondAdmobInitialized = true;
        mSecondAdmobLibrary = new AdmobRewardedLibrary();
        // Uses the activity saved by initRewardedAds; if that has not run yet, init receives null.
        mSecondAdmobLibrary.init(mActivity, admobUnitId);
        mSecondAdmobLibrary.setRewardedListener(myListener);
    }



    public static void addUnityAds(String gameId, String placementId) {
        mIsUnityAdsInitialized = true;
    }

    public static boolean isRewardedAdLoaded() {
        // && binds tighter than ||, so this is true when either initialized instance reports a
        // loaded ad, and the flag checks short-circuit so a null instance is never touched.
        return mIsAdmobInitialized && mAdmobRewardLibrary.isRewardedAdLoaded() ||
                mIsSecondAdmobInitialized && mSecondAdmobLibrary.isRewardedAdLoaded();

    }

    public static void requestAds() {
        if (mIsAdmobInitialized) {
            mAdmobRewardLibrary.requestAds();
        }
        if (mIsSecondAdmobInitialized) {
            mSecondAdmobLibrary.requestAds();
        }
    }

    /**
     * Same body as requestAds: each initialized instance is asked to load.
     */
    public static void startLoadAds() {
        if (mIsAdmobInitialized) {
            mAdmobRewardLibrary.requestAds();
        }
        if (mIsSecondAdmobInitialized) {
            mSecondAdmobLibrary.requestAds();
        }
    }



    public static void onActivityPause() {
        if (mIsAdmobInitialized) {
            mAdmobRewardLibrary.onActivityPause();
        }
        if (mIsSecondAdmobInitialized) {
            mSecondAdmobLibrary.onActivityPause();
        }

    }

    public static void onActivityResume() {
        if (mIsAdmobInitialized) {
            mAdmobRewardLibrary.onActivityResume();
        }
        if (mIsSecondAdmobInitialized) {
            mSecondAdmobLibrary.onActivityResume();
        }

    }

    public static void onActivityDestroy() {
        if (mIsAdmobInitialized) {
            mAdmobRewardLibrary.onActivityDestroy();
        }
        if (mIsSecondAdmobInitialized) {
            mSecondAdmobLibrary.onActivityDestroy();
        }

    }

    public static void showReardedAd() {
        AdmobRewardedLibrary library;
        // The primary wins when both instances are loaded; with the primary not loaded and the
        // second loaded, the second is chosen; with neither loaded, nothing is shown.
        if (mIsAdmobInitialized && mAdmobRewardLibrary.isRewardedAdLoaded()) {
            library = mAdmobRewardLibrary;
        } else if (mIsSecondAdmobInitialized && mSecondAdmobLibrary.isRewardedAdLoaded()) {
            library = mSecondAdmobLibrary;
        } else {
            return;
        }

        library.showReardedAd();
    }

    public static void addVungleAds(String s, String s1) {
        mIsVungleInitialized = true;
    }

    /**
     * Each initialized instance posts its own GL-thread task, so with both set up, one click posts
     * two tasks.
     */
    public static void adsClicked(String s) {
        if (mIsAdmobInitialized) {
            mAdmobRewardLibrary.adsClicked(s);
        }

        if (mIsSecondAdmobInitialized) {
            mSecondAdmobLibrary.adsClicked(s);
        }
    }

    /**
     * As with adsClicked, both initialized instances post a task, so one call can yield two.
     */
    public static void fullAdLoaded() {
        if (mIsAdmobInitialized) {
            mAdmobRewardLibrary.fullAdLoaded();
        }

        if (mIsSecondAdmobInitialized) {
            mSecondAdmobLibrary.fullAdLoaded();
        }
    }

}
