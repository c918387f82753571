// Stand-in for Google Play Billing: the SKU details response listener.
package h1;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.d_2;
import java.util.List;

public interface j_2 {
    void onSkuDetailsResponse(d_2 result, List<SkuDetails> details);
}
