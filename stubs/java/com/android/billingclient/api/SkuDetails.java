// Stand-in for Google Play Billing's SkuDetails: a product id and its price in micros.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final long priceMicros;

    SkuDetails(String sku, long priceMicros) {
        this.sku = sku;
        this.priceMicros = priceMicros;
    }

    public long a() {
        return priceMicros;
    }

    public String b() {
        return sku;
    }
}
