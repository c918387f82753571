// Stand-in for Google Mobile Ads: the stand-ins' own base for what the interstitial and rewarded ads
// share (the SDK has no such class). Shown at once;
// the player's close (after the reward, if any) comes later through the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private OnPaidEventListener paidListener;
    private FullScreenContentCallback callback;

    public void setOnPaidEventListener(OnPaidEventListener l) {
        paidListener = l;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return paidListener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback c) {
        callback = c;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(getClass().getName());
    }

    protected void present(OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback cb = callback != null ? callback : new FullScreenContentCallback();
        cb.closed = false;
        cb.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cb.closed) {
                return; // closed early, or failed
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            cb.onAdDismissedFullScreenContent();
        });
    }
}
