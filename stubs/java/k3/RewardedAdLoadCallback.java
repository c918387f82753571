// Stand-in for Google Mobile Ads: told how a rewarded ad load ended.
package k3;

import u2.LoadAdError;

public interface RewardedAdLoadCallback {
    void onAdLoaded(RewardedAd ad);

    void onAdFailedToLoad(LoadAdError error);
}
