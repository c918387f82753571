// Stand-in for Google Mobile Ads: a banner's events; each does nothing unless overridden.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdImpression() {}

    public void onAdOpened() {}

    public void onAdClicked() {}

    public void onAdClosed() {}
}
