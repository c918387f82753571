// Stand-in for Google Mobile Ads: told an impression's value.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
