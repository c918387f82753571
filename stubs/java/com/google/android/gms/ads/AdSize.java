// Stand-in for Google Mobile Ads: a banner size of a given width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize forWidth(Context context, int width) {
        return new AdSize(width);
    }
}
