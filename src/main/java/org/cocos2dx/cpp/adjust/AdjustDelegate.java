package org.cocos2dx.cpp.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import e1.e_2;
import e1.f_2;
import e1.g_2;
import e1.h0_2;
import e1.h_2;
import e1.i_2;
import e1.j0_2;
import e1.j_2;
import e1.k_2;
import e1.l0_2;
import e1.m0_2;
import e1.n0_2;
import e1.n_2;
import e1.o0_2;
import e1.o_2;

public class AdjustDelegate implements Application.ActivityLifecycleCallbacks {
    final String TAG = "AdjustDelegate";

    private static AdjustDelegate instance = null;

   /**
    * Created on the first call and reused afterwards.
    */
   public static AdjustDelegate getInstance() {
        if(instance == null) {
            instance = new AdjustDelegate();
        }
        return instance;
    }

    /**
     * Uses the "production" environment. Registering this object on the Application makes the
     * resume and pause hooks below run for every activity in the app.
     */
    public void init(Application application, String appToken) {
        String environment = "production";
        h_2 config = new h_2(application, appToken, environment, true);
        e_2.b(config);

        application.registerActivityLifecycleCallbacks(this);

        config.h(h0_2.VERBOSE);
        config.f(1.0);
        config.g(true);
        config.o(true);

        // The attribution, event and session listeners only log what they receive.
        config.j(new j0_2() {
            @Override
            public void a(g_2 attribution) {
                Log.d(TAG, "onAttributionChanged" + attribution);
            }
        });

        config.l(new m0_2() {
            @Override
            public void a(k_2 eventSuccess) {
                Log.d(TAG, "setOnEventTrackingSucceededListener" + eventSuccess);
            }
        });

        config.k(new l0_2() {
            @Override
            public void a(j_2 eventFailure) {
                Log.d(TAG, "setOnEventTrackingFailedListener" + eventFailure);
            }
        });

        config.n(new o0_2() {
            @Override
            public void a(o_2 sessionSuccess) {
                Log.d(TAG, "setOnSessionTrackingSucceededListener" + sessionSuccess);
            }
        });
        config.m(new n0_2() {
            @Override
            public void a(n_2 sessionFailure) {
                Log.d(TAG, "setOnSessionTrackingFailedListener" + sessionFailure);
            }
        });

    }

    public void logEventName(String eventToken ) {
        i_2 event = new i_2(eventToken);
        e_2.f(event);
    }

    public void logEventNameValue(String eventToken , int i) {
        i_2 event = new i_2(eventToken);
        event.a("name", String.valueOf(i));
        e_2.f(event);
    }

    /**
     * The currency is fixed to "USD", so v must already be in US dollars.
     */
    public void trackRevenueEvent(String eventToken, double v, String s) {
        i_2 event = new i_2(eventToken);
        event.f(v, "USD");
        event.e(s);
        e_2.f(event);
    }

    public void trackAdRevenueEvent(double value, String currency){
        // The source string is always "admob_sdk". The currency comes from the caller.
        f_2 adRevenue = new f_2("admob_sdk");
        adRevenue.c(value, currency);
        e_2.e(adRevenue);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on each activity resume; the matching call on pause is e_2.c.
        e_2.d();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        e_2.c();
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
