// Stand-in for Google Mobile Ads: the start-up status handed to the listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
