/*
 * Offers static entry points that forward ad requests to a single BaseAdsDelegate, the
 * AdmobAdsDelegate instance. Reward-ad methods make up most of the surface. The native methods are
 * implemented through JNI by a loaded native library.
 */
package org.cocos2dx.cpp.ads;

import android.util.Log;

public class AdsJniHelper {
    static String TAG = "AdsJniHelper";
    /**
     * Assigned once when the class is initialised. The null checks in the forwarding methods cover
     * the case where getInstance returned null.
     */
    private static BaseAdsDelegate mAdsDelegate = AdmobAdsDelegate.getInstance();


    public static void forbidBannerAds() {
        if (mAdsDelegate != null) {
            mAdsDelegate.forbidBannerAds();
        }
    }

    public static void forbidFullAds() {
        if (mAdsDelegate != null) {
            mAdsDelegate.forbidFullAds();
        }
    }

    public static void forbidRewardAds() {
        if (mAdsDelegate != null) {
            mAdsDelegate.forbidRewardAds();
        }
    }

    /**
     * Reports the delegate's reward-loaded flag.
     */
    public static boolean isRewardedAdLoaded() {
        return mAdsDelegate.isRewardLoaded();
    }

    /**
     * Calling any of these before their native library is loaded throws UnsatisfiedLinkError.
     */
    public static native void onNativeRewardedAdLoaded();
    public static native void onRewardedAdClicked();
    public static native void onRewardedAdViewed();
    public static native void onAdsClicked(final String source);
    public static native void onRewardedAdCanceled();


    /**
     * The delegate's subclass reports the state back asynchronously through its listener.
     */
    public static void getRewardAdsState() {
        Log.d(TAG, "getRewardAdsState");
        mAdsDelegate.getRewardAdsState();
    }

    public static void showRewardedAd(boolean interval) {
        if (mAdsDelegate != null) {
            mAdsDelegate.showRewardAds();
        }
    }

    public static void requestAds() {
        if (mAdsDelegate != null) {
            mAdsDelegate.loadRewardAds();
        }
    }

    /**
     * Only requests reward ads, the same as requestAds.
     */
    public static void startLoadAds() {
        requestAds();
    }
}
