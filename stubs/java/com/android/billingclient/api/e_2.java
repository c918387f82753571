// Stand-in for Google Play Billing's SkuDetailsParams: the product ids and their type.
package com.android.billingclient.api;

import java.util.List;

/**
 * Builds params even with no ids or type set, where Play Billing throws.
 */
public class e_2 {
    final List<String> skus;
    final String type;

    private e_2(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skus;
        private String type;

        public Builder b(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public Builder c(String type) {
            this.type = type;
            return this;
        }

        public e_2 a() {
            return new e_2(skus, type);
        }
    }
}
