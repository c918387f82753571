// Stand-in for Google Play Billing: the purchases response listener.
package h1;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import java.util.List;

public interface h_2 {
    void a(d_2 result, List<Purchase> purchases);
}
