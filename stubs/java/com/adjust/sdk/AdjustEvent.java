// Stand-in for Adjust: an event (token, revenue, currency, order id, parameters); keeps what it is given.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String token;
    final Map<String, String> params = new LinkedHashMap<>();
    Double revenue;
    String currency;
    String orderId;

    /**
     * The token is stored without the validity check that the Adjust SDK's constructor makes.
     */
    public AdjustEvent(String token) {
        this.token = token;
    }

    public void a(String key, String value) {
        params.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "token=" + token + " revenue=" + revenue + " currency=" + currency
                + " orderId=" + orderId + " params=" + params;
    }
}
