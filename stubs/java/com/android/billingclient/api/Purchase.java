// Stand-in for Google Play Billing's Purchase: reads the purchase's JSON.
package com.android.billingclient.api;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject json;

    /**
     * The signature argument is dropped, while the real Purchase keeps it for getSignature.
     */
    public Purchase(String json, String signature) throws JSONException {
        this.json = new JSONObject(json);
    }

    public String a() {
        return json.optString("orderId");
    }

    public int c() {
        return json.optInt("purchaseState");
    }

    public String d() {
        return json.optString("purchaseToken");
    }

    public ArrayList<String> f() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(json.optString("productId"));
        return skus;
    }

    public boolean g() {
        return json.optBoolean("acknowledged");
    }
}
