// Stand-in for Google Play Billing: the purchase history response listener.
package h1;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.d_2;
import java.util.List;

public interface g_2 {
    void a(d_2 result, List<PurchaseHistoryRecord> records);
}
