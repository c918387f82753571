/*
 * Contract for a rewarded video back end: a load-state query, a load request, show, activity
 * lifecycle hooks, and a nested listener for the ad events it reports.
 */
package org.cocos2dx.cpp.reward;

public interface IRewardedVideo {
    boolean isRewardedAdLoaded();
    void requestAds();

    interface RewardedListener {
        void onAdLoaded();

        void onAdsClicked(String s);

        void onFullAdLoaded();

        void onAdCanceled();

        void onAdViewed();

        void onAdClicked();

    }

    void setRewardedListener(RewardedListener listener);

    void onActivityPause();

    void onActivityResume();

    void onActivityDestroy();

    void showReardedAd();


}
