package org.cocos2dx.cpp.ads;

/**
 * Ad events that BaseAdsDelegate reports to the game side.
 */
public interface AdsListner {
    void onAdsClicked(String adsId);

    void onFullAdsClose();

    void onRewardAdsCancel();

    void onUpdateRewardAdsState(boolean isLoading);

    void onRewardAdsFinish();

    void onRewardAdsLoaded();
}
