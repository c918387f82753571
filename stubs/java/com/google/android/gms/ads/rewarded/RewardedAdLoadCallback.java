// Stand-in for Google Mobile Ads: told how a rewarded ad load ended.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public interface RewardedAdLoadCallback {
    void onAdLoaded(RewardedAd ad);

    void onAdFailedToLoad(LoadAdError error);
}
