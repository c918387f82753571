// Stand-in for Adjust: the SDK configuration; keeps what it is given.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final Context context;
    final String appToken;
    final String environment;
    final boolean allowSuppressLogLevel;
    LogLevel logLevel;
    double delay;
    boolean flagG;
    boolean flagO;
    /**
     * The stub stores these listeners but never calls them, unlike the Adjust SDK, which calls
     * them when attribution changes or when tracking finishes.
     */
    OnAttributionChangedListener attributionListener;
    OnEventTrackingFailedListener eventFailureListener;
    OnEventTrackingSucceededListener eventSuccessListener;
    OnSessionTrackingFailedListener sessionFailureListener;
    OnSessionTrackingSucceededListener sessionSuccessListener;

    public AdjustConfig(Context context, String appToken, String environment, boolean allowSuppressLogLevel) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
        this.allowSuppressLogLevel = allowSuppressLogLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setDelayStart(double delay) {
        this.delay = delay;
    }

    public void g(boolean value) {
        flagG = value;
    }

    public void o(boolean value) {
        flagO = value;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        eventFailureListener = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        eventSuccessListener = listener;
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
        sessionFailureListener = listener;
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
        sessionSuccessListener = listener;
    }
}
