// Stand-in for Google Play Billing's BillingClient: answers unpaid; products and purchases come only from tests.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import h1.b_2;
import h1.g_2;
import h1.h_2;
import h1.i_2;
import h1.j_2;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each listener here is called synchronously before its method returns, whereas Play Billing
 * answers through later callbacks; products and purchases sit in static maps, so every client
 * instance shares one store until reset().
 */
public class a_2 {
    private static final String TAG = "Billing";
    private static final Map<String, Long> products = new LinkedHashMap<>();
    private static final Map<String, Made> made = new LinkedHashMap<>();
    private static boolean passNext;
    private static boolean failConsume;

    private final i_2 listener;
    private boolean ready;

    private a_2(i_2 listener) {
        this.listener = listener;
    }

    // For tests: a product the store offers, with its price in micros.
    public static void addProduct(String sku, long priceMicros) {
        products.put(sku, priceMicros);
    }

    // For tests: a purchase the user already owns (unacknowledged); gives its token.
    public static String addPurchase(String sku) {
        return make(sku).token;
    }

    // For tests: the next launchBillingFlow is paid.
    public static void allowNextPurchase() {
        passNext = true;
    }

    // For tests: the next consume answers the store's "Server error, please try again".
    public static void failNextConsume() {
        failConsume = true;
    }

    // For tests: forget all products and purchases.
    public static void reset() {
        products.clear();
        made.clear();
        passNext = false;
        failConsume = false;
    }

    public static Builder f(Context context) {
        return new Builder();
    }

    public boolean d() {
        return ready;
    }

    public void j(h1.c_2 stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(status());
    }

    public void c() {
        ready = false;
    }

    public void i(e_2 params, j_2 detailsListener) {
        List<SkuDetails> list = new ArrayList<>();
        if (ready && "inapp".equals(params.type)) {
            for (String sku : params.skus) {
                Long price = products.get(sku);
                if (price != null) {
                    list.add(new SkuDetails(sku, price));
                }
            }
        }
        detailsListener.onSkuDetailsResponse(status(), list);
    }

    public void h(String type, h_2 purchasesListener) {
        List<Purchase> list = new ArrayList<>();
        if (ready && "inapp".equals(type)) {
            for (Made m : made.values()) {
                if (!m.consumed) {
                    list.add(purchase(m));
                }
            }
        }
        purchasesListener.a(status(), list);
    }

    public void g(String type, g_2 historyListener) {
        List<PurchaseHistoryRecord> list = new ArrayList<>();
        if (ready && "inapp".equals(type)) {
            for (Made m : made.values()) {
                // Records carry an empty signature, where Play Billing gives each a signed one.
                list.add(new PurchaseHistoryRecord(m.json(), ""));
            }
        }
        historyListener.a(status(), list);
    }

    public d_2 e(Activity activity, c_2 params) {
        if (!ready) {
            return status();
        }
        String sku = params.sku.b();
        if (passNext) {
            passNext = false;
            Log.i(TAG, "launchBillingFlow(" + sku + "): purchased");
            // Play Billing shows its purchase screen and reports later; this reports at once, and
            // without allowNextPurchase() it reports code 1, user canceled.
            listener.onPurchasesUpdated(status(), List.of(purchase(make(sku))));
        } else {
            Log.i(TAG, "launchBillingFlow(" + sku + "): canceled");
            listener.onPurchasesUpdated(new d_2(1, "User canceled"), null);
        }
        return status();
    }

    public void a(h1.a_2 params, b_2 ackListener) {
        Made m = ready ? made.get(params.token) : null;
        if (m != null) {
            m.acknowledged = true;
            Log.i(TAG, "acknowledgePurchase(" + m.sku + ")");
        }
        ackListener.a(answer(m));
    }

    public void b(h1.d_2 params, h1.e_2 consumeListener) {
        if (failConsume) {
            failConsume = false;
            consumeListener.a(new d_2(6, "Server error, please try again"), params.token);
            return;
        }
        Made m = ready ? made.get(params.token) : null;
        if (m != null && m.consumed) {
            m = null;
        }
        if (m != null) {
            m.consumed = true;
            Log.i(TAG, "consumeAsync(" + m.sku + ")");
        }
        consumeListener.a(answer(m), params.token);
    }

    private d_2 status() {
        return ready ? new d_2(0, "") : new d_2(-1, "Service disconnected");
    }

    private d_2 answer(Made m) {
        return ready && m == null ? new d_2(8, "Item not owned") : status();
    }

    private static Made make(String sku) {
        int n = made.size() + 1;
        Made m = new Made(sku, "token-" + n, "order-" + n);
        made.put(m.token, m);
        return m;
    }

    private static Purchase purchase(Made m) {
        try {
            return new Purchase(m.json(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Made {
        final String sku;
        final String token;
        final String order;
        boolean acknowledged;
        boolean consumed;

        Made(String sku, String token, String order) {
            this.sku = sku;
            this.token = token;
            this.order = order;
        }

        String json() {
            return "{\"orderId\":" + JSONObject.quote(order) + ",\"productId\":" + JSONObject.quote(sku)
                    + ",\"purchaseToken\":" + JSONObject.quote(token) + ",\"purchaseState\":1,\"acknowledged\":"
                    + acknowledged + "}";
        }
    }

    public static class Builder {
        private i_2 listener;

        public Builder c(i_2 listener) {
            this.listener = listener;
            return this;
        }

        public Builder b() {
            return this;
        }

        /**
         * Builds even with no listener set, where the Play Billing builder throws.
         */
        public a_2 a() {
            return new a_2(listener);
        }
    }
}
