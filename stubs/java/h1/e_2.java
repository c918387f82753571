// Stand-in for Google Play Billing: the consume response listener.
package h1;

import com.android.billingclient.api.d_2;

public interface e_2 {
    void a(d_2 result, String purchaseToken);
}
