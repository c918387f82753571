// Stand-in for Google Play Billing: the acknowledge response listener.
package h1;

import com.android.billingclient.api.d_2;

public interface b_2 {
    void a(d_2 result);
}
