// Stand-in for Google Mobile Ads: a banner view that always fills (loaded, then an impression).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * loadAd fills synchronously, without the size and unit-id checks the real AdView throws on.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private OnPaidEventListener paidListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    public void setOnPaidEventListener(OnPaidEventListener l) {
        paidListener = l;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return paidListener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
            listener.onAdImpression();
        }
    }
}
