// Stand-in for Google Play Billing: the connection state listener.
package h1;

import com.android.billingclient.api.d_2;

public interface c_2 {
    void onBillingSetupFinished(d_2 result);

    void onBillingServiceDisconnected();
}
