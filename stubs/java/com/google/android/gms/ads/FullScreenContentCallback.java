// Stand-in for Google Mobile Ads: a full-screen ad's events; each does nothing unless overridden.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    // Set once the ad is closed or failed, so a pending player's close is dropped.
    boolean closed;

    public void onAdShowedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {
        closed = true;
    }

    public void onAdDismissedFullScreenContent() {
        closed = true;
    }
}
