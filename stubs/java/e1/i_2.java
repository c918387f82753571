// Stand-in for Adjust: an event (token, revenue, currency, order id, parameters); keeps what it is given.
package e1;

import java.util.LinkedHashMap;
import java.util.Map;

public class i_2 {
    final String token;
    final Map<String, String> params = new LinkedHashMap<>();
    Double revenue;
    String currency;
    String orderId;

    public i_2(String token) {
        this.token = token;
    }

    public void a(String key, String value) {
        params.put(key, value);
    }

    public void f(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void e(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "token=" + token + " revenue=" + revenue + " currency=" + currency
                + " orderId=" + orderId + " params=" + params;
    }
}
