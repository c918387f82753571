// Stand-in for Google Play Billing: the purchases updated listener.
package h1;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import java.util.List;

public interface i_2 {
    void onPurchasesUpdated(d_2 result, List<Purchase> purchases);
}
