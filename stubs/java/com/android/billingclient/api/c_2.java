// Stand-in for Google Play Billing's BillingFlowParams: the product to buy.
package com.android.billingclient.api;

public class c_2 {
    final SkuDetails sku;

    private c_2(SkuDetails sku) {
        this.sku = sku;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails sku;

        public Builder b(SkuDetails sku) {
            this.sku = sku;
            return this;
        }

        public c_2 a() {
            if (sku == null) {
                throw new IllegalArgumentException("SkuDetails must be set");
            }
            return new c_2(sku);
        }
    }
}
