// Stand-in for Google Mobile Ads: told how an interstitial load ended.
package d3;

import u2.LoadAdError;

public interface InterstitialAdLoadCallback {
    void onAdLoaded(InterstitialAd ad);

    void onAdFailedToLoad(LoadAdError error);
}
