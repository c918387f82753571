/*
 * Lists every callback the SDK delivers to the game engine. These cover the lifecycle of banner,
 * full-screen, open and reward ads, along with purchases and restores, login, GDPR, remote config,
 * and user, rank and event data. GameEngineAdapter implements each one by forwarding it to native
 * code.
 */
package com.calrodex.gamesdk.BaseSdk;

public interface IGameEngineAdapter {
    void onAdInitialized();
    void onBannerAdClicked(String unitId);
    void onBannerAdImpression(String unitId);
    void onBannerAdLoadFailed(int errorCode);
    void onBannerAdLoaded();
    void onBannerAdShown();
    void onDeleteUserData(boolean success, int code);
    void onFullAdClicked(String unitId);
    void onFullAdClosed(int eventType);
    void onFullAdImpression(String unitId);
    void onFullAdLoadFailed();
    void onFullAdLoaded();
    /**
     * The implementing class names this parameter code. Java binds parameters by position, so the
     * name difference has no effect.
     */
    void onGDPRShowed(boolean success, int returnCode);
    /**
     * data carries a payload alongside status, and nothing in this interface marks it as non-null.
     */
    void onGetEventStatus(boolean success, int status, byte[] data);
    void onGetRankData(boolean success, int code, byte[] data);
    void onGetUserData(boolean success, int code);
    void onHandleConsumePurchaseFailed(String productId, int errorCode);
    void onHandleConsumePurchaseSuccess(String productId);
    void onHandlePurchaseFailed(String productId, int errorCode);
    void onHandlePurchaseSuccess(String productId);
    void onHandleRestoreFailed(String productId, int errorCode);
    void onHandleRestoreSuccess(String productId);
    void onLogined(String platformName, int responseCode, int platformStatus);
    void onOpenAdClicked(String unitId);
    void onOpenAdClosed();
    void onOpenAdImpression(String unitId);
    void onOpenAdLoadFailed(int errorCode);
    void onOpenAdLoaded();
    void onPaidEvent(double valueMicros, String currencyCode, String unitId, String adapterClassName);
    void onPostUserData(boolean success, int code);
    void onQueryProductDetailsFailed(int errorCode);
    void onQueryProductDetailsSuccess();
    void onRemoteConfigLoaded();
    void onRewardAdCanceled();
    void onRewardAdClicked(String unitId);
    void onRewardAdImpression(String unitId);
    void onRewardAdLoadFailed(int errorCode);
    void onRewardAdLoaded();
    void onRewardAdViewed();
}
