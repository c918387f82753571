/*
 * Starts the Adjust SDK in the production environment and forwards event, purchase revenue and ad
 * revenue tracking to it. The class registers itself for activity lifecycle callbacks, so
 * Adjust.onResume and Adjust.onPause follow each activity. Every result listener only writes to
 * the log under TAG. The object is a lazily created singleton, and init has to run before the
 * tracking methods so that the SDK has been created.
 */
package org.cocos2dx.cpp.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.adjust.sdk.AdjustSessionSuccess;

public class AdjustDelegate implements Application.ActivityLifecycleCallbacks {
    final String TAG = "AdjustDelegate";

    private static AdjustDelegate instance = null;

   /**
    * Creates the instance on the first call and returns that same object on every later call.
    */
   public static AdjustDelegate getInstance() {
        if(instance == null) {
            instance = new AdjustDelegate();
        }
        return instance;
    }

    /**
     * Each call creates a new AdjustConfig and registers this object for lifecycle callbacks
     * again.
     */
    public void init(Application application, String appToken) {
        String environment = "production";
        AdjustConfig config = new AdjustConfig(application, appToken, environment, true);
        Adjust.onCreate(config);

        // Registering here lets onActivityResumed and onActivityPaused below drive the SDK session
        // for every activity.
        application.registerActivityLifecycleCallbacks(this);

        // Turns on full SDK logging and sets a one-second start delay.
        config.setLogLevel(LogLevel.VERBOSE);
        config.setDelayStart(1.0);
        config.g(true);
        config.o(true);

        // Attribution, event and session outcomes are only logged, with the result object appended
        // to a fixed label.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d(TAG, "onAttributionChanged" + attribution);
            }
        });

        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccess) {
                Log.d(TAG, "setOnEventTrackingSucceededListener" + eventSuccess);
            }
        });

        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailure) {
                Log.d(TAG, "setOnEventTrackingFailedListener" + eventFailure);
            }
        });

        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccess) {
                Log.d(TAG, "setOnSessionTrackingSucceededListener" + sessionSuccess);
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailure) {
                Log.d(TAG, "setOnSessionTrackingFailedListener" + sessionFailure);
            }
        });

    }

    /**
     * Tracks the event named by the token with no extra values.
     */
    public void logEventName(String eventToken ) {
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }

    /**
     * Passes i as text under the key "name" before tracking; for example, i = 7 is sent as "7".
     */
    public void logEventNameValue(String eventToken , int i) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.a("name", String.valueOf(i));
        Adjust.trackEvent(event);
    }

    /**
     * The currency is always USD whatever the caller's context, and s becomes the order id
     * attached to the revenue event.
     */
    public void trackRevenueEvent(String eventToken, double v, String s) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.setRevenue(v, "USD");
        event.setOrderId(s);
        Adjust.trackEvent(event);
    }

    /**
     * Reports ad revenue with the source fixed to "admob_sdk" and the currency taken from the
     * caller.
     */
    public void trackAdRevenueEvent(double value, String currency){
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
        adRevenue.setRevenue(value, currency);
        Adjust.trackAdRevenue(adRevenue);
    }

    /**
     * The interface requires these callbacks; only resume and pause do any work.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on each activity resume; the matching call on pause is Adjust.onPause.
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
