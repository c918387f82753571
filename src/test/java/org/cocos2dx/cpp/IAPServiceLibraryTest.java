/*
 * Runs purchases through IAPServiceLibrary and BillingClientLifecycle. a_2.reset() runs before
 * each test, and products and owned purchases are added to a_2 before the activity starts. Results
 * are read from the game, Billing, Adjust and FirebaseAnalytics log tags. Delayed consume work is
 * driven by advancing the main looper clock.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import org.cocos2dx.cpp.gooleplay.billing.BillingClientLifecycle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In-app purchases through IAPServiceLibrary and BillingClientLifecycle. */
@RunWith(RobolectricTestRunner.class)
public class IAPServiceLibraryTest {
    BillingClientLifecycle b;

    @Before
    public void reset() {
        a_2.reset();
    }

    void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Read after setup, so it refers to the lifecycle that the activity start set up.
        b = BillingClientLifecycle.getInstance(null);
    }

    void idle(long ms) {
        // Advances the main looper clock by ms and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    int count(String tag, String msg) {
        // Counting exact repeats lets tests assert one acknowledge or one consume.
        return Collections.frequency(logged(tag), msg);
    }

    @Test
    public void setupReportsAndQueriesTheFourProducts() {
        for (String s : AppActivity.SKUS) a_2.addProduct(s, 1_000_000);
        start();
        assertTrue(logged("game").contains("IAPServiceLibrary.onIAPSetupCompleted(true)"));
        // Compares the keys reached through skusWithSkuDetails with the four SKUS.
        assertEquals(new HashSet<>(AppActivity.SKUS), b.skusWithSkuDetails.f().keySet());
    }

    @Test
    public void purchaseLetThroughIsCompletedTrackedAcknowledgedThenConsumed() {
        // The 1_490_000 given here shows up as value=1.49 in the revenue event, while the Adjust
        // event uses 0.99 from PRICES.
        a_2.addProduct("coins_small", 1_490_000);
        start();
        a_2.allowNextPurchase();
        IAPServiceLibrary.purchaseProduct("coins_small");
        idle(0);
        assertTrue(logged("game").contains("IAPServiceLibrary.onPurchaseCompleted(coins_small, true)"));
        assertTrue(IAPServiceLibrary.isProductPurchased("coins_small"));
        assertTrue(logged("Adjust").contains("trackEvent token=prdjcr revenue=0.99 currency=USD orderId=order-1 params={}"));
        assertTrue(logged("FirebaseAnalytics").contains("Ad_Impression_Revenue {currency=USD, value=1.49}"));
        // Acknowledgement is immediate, but consume waits: none after 1900 ms, one after 2000 ms.
        assertEquals(1, count("Billing", "acknowledgePurchase(coins_small)"));
        idle(1900);
        assertEquals(0, count("Billing", "consumeAsync(coins_small)"));
        idle(100);
        assertEquals(1, count("Billing", "consumeAsync(coins_small)"));
    }

    @Test
    public void purchaseNotLetThroughFails() {
        a_2.addProduct("coins_small", 990_000);
        start();
        // Without allowNextPurchase the purchase fails. After a disconnect and an allowed
        // purchase, completion is reported with false and the product is still not owned.
        IAPServiceLibrary.purchaseProduct("coins_small");
        idle(0);
        assertEquals(1, count("game", "IAPServiceLibrary.onPurchaseFailed()"));
        assertFalse(IAPServiceLibrary.isProductPurchased("coins_small"));
        b.onBillingServiceDisconnected();
        a_2.allowNextPurchase();
        IAPServiceLibrary.purchaseProduct("coins_small");
        idle(0);
        assertTrue(logged("game").contains("IAPServiceLibrary.onPurchaseCompleted(coins_small, false)"));
        assertFalse(IAPServiceLibrary.isProductPurchased("coins_small"));
    }

    @Test
    public void syncReportsWhetherTheProductIsOwned() {
        start();
        // Each sync reports completion once, and remove_ads counts as owned once it is added and
        // synced.
        IAPServiceLibrary.syncProductsStatus(0);
        idle(0);
        assertEquals(1, count("game", "IAPServiceLibrary.onProductsSyncCompleted()"));
        assertFalse(IAPServiceLibrary.isProductPurchased("coins_small"));
        a_2.addPurchase("remove_ads");
        IAPServiceLibrary.syncProductsStatus(3);
        idle(0);
        assertEquals(2, count("game", "IAPServiceLibrary.onProductsSyncCompleted()"));
        assertTrue(IAPServiceLibrary.isProductPurchased("remove_ads"));
    }

    @Test
    public void skuQueryErrorsLogShopBuyFailureEvents() throws Exception {
        a_2.addProduct("coins_large", 4_990_000);
        start();
        IAPServiceLibrary.purchaseProduct("coins_large");
        Constructor<d_2> k = d_2.class.getDeclaredConstructor(int.class, String.class);
        k.setAccessible(true);
        // Each entry pairs a response code with the expected event suffix; for example code 7 must
        // log shop_buy_coins_large_failure_item_alr_own.
        for (String s : new String[] {"-2 fea_no_support", "-1 ser_disconnected", "1 cancel", "2 ser_unavailable",
                "3 bill_unavailable", "4 item_unavailable", "5 develop_error", "6 error", "7 item_alr_own",
                "8 item_not_own"}) {
            String[] p = s.split(" ");
            b.onSkuDetailsResponse(k.newInstance(Integer.parseInt(p[0]), ""), null);
            assertEquals(s, "shop_buy_coins_large_failure_" + p[1] + " {}", logged("FirebaseAnalytics").get(logged("FirebaseAnalytics").size() - 1));
        }
    }

    @Test
    public void fourthProductIsNeverConsumedAndEachPurchaseAcknowledgedOnce() {
        // At start, coins_medium is acknowledged and consumed once, while remove_ads, the fourth
        // SKU, is only acknowledged. A new purchase and sync add a second acknowledgement but
        // never a consume.
        a_2.addProduct("remove_ads", 1_990_000);
        a_2.addPurchase("coins_medium");
        a_2.addPurchase("remove_ads");
        start();
        idle(3000);
        assertEquals(1, count("Billing", "consumeAsync(coins_medium)"));
        assertEquals(1, count("Billing", "acknowledgePurchase(coins_medium)"));
        assertEquals(1, count("Billing", "acknowledgePurchase(remove_ads)"));
        a_2.allowNextPurchase();
        IAPServiceLibrary.purchaseProduct("remove_ads");
        IAPServiceLibrary.syncProductsStatus(3);
        idle(3000);
        assertTrue(logged("game").contains("IAPServiceLibrary.onPurchaseCompleted(remove_ads, true)"));
        assertEquals(2, count("Billing", "acknowledgePurchase(remove_ads)"));
        assertEquals(0, count("Billing", "consumeAsync(remove_ads)"));
    }

    @Test
    public void delayedConsumeRetriesAfterServerError() {
        a_2.addProduct("coins_medium", 2_990_000);
        a_2.addPurchase("coins_small");
        a_2.failNextConsume();
        start();
        idle(10_000);
        // With the consume failing, no consume of coins_small is logged within 10 s.
        assertEquals(0, count("Billing", "consumeAsync(coins_small)"));
        a_2.allowNextPurchase();
        IAPServiceLibrary.purchaseProduct("coins_medium");
        a_2.failNextConsume();
        // With its consume also failing once, the purchased coins_medium is first logged as
        // consumed at 7000 ms: none at 6999 ms, one after 1 ms more.
        idle(6999);
        assertEquals(0, count("Billing", "consumeAsync(coins_medium)"));
        idle(1);
        assertEquals(1, count("Billing", "consumeAsync(coins_medium)"));
    }
}
