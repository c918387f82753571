/*
 * Checks that the attribution delegate starts with the configured token, follows the activity's
 * resume and pause, and turns each logging call into one exact line under the Adjust log tag, in
 * call order.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;

import org.cocos2dx.cpp.adjust.AdjustDelegate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Attribution. */
@RunWith(RobolectricTestRunner.class)
public class AdjustDelegateTest {
    @Test
    public void adjustStartsFollowsTheActivityAndRecordsWhatItIsGiven() {
        // setup goes through resume and pause follows, which yields the onResume and onPause lines
        // that come before the events.
        Robolectric.buildActivity(AppActivity.class).setup().pause();
        AdjustDelegate d = AdjustDelegate.getInstance();
        d.logEventName("ev1");
        d.logEventNameValue("ev2", 7);
        d.trackRevenueEvent("ev3", 4.99, "GPA.1");
        d.trackAdRevenueEvent(0.002, "EUR");
        // Shared tail for the plain events: no revenue, currency or order id.
        // logEventNameValue("ev2", 7) stores 7 under the key name, and trackRevenueEvent fills in
        // the currency USD.
        String none = " revenue=null currency=null orderId=null params=";
        assertEquals(Arrays.asList("start appToken=YOUR_ADJUST_APP_TOKEN environment=production", "onResume", "onPause",
                "trackEvent token=ev1" + none + "{}",
                "trackEvent token=ev2" + none + "{name=7}",
                "trackEvent token=ev3 revenue=4.99 currency=USD orderId=GPA.1 params={}",
                "trackAdRevenue source=admob_sdk revenue=0.002 currency=EUR"), logged("Adjust"));
    }
}
