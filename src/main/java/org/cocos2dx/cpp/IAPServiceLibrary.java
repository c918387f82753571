/*
 * Bridges native game code to a BillingClientLifecycle singleton for in-app purchases. init copies
 * the product ids and passes them with their prices to the lifecycle. Purchases and syncs proceed
 * only once the lifecycle reports isSetupDone. The public onPurchaseCompleted and
 * onProductsSyncCompleted record purchase states in a map and then call native overloads of the
 * same names on the GL thread. isProductPurchased reads that map.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.gooleplay.billing.BillingClientLifecycle;
import org.cocos2dx.lib.Cocos2dxActivity;

public class IAPServiceLibrary {

    static final String TAG = "IAPServiceLibrary";

    static final int RC_REQUEST = 10001;
    static final String Key_OnceStup = "iap_once";

    static Cocos2dxActivity mActivity = null;
    static List<String> mSKUList;
    static Map<String, Boolean> mSKUPurchaseMap;
    /**
     * Set on the UI thread when a sync starts and cleared on the GL thread in
     * onProductsSyncCompleted; while it is set, syncProductsStatus returns without querying.
     */
    static boolean mIsPurchaseSyncing = false;
    static String mBaseKey;
    private static BillingClientLifecycle billingClientLifecycle;

    public static void init(Cocos2dxActivity _activity, String _base, List<String> SKUList, List<Double> PriceList){
        mActivity = _activity;

        // Copied into a new list, so later changes to the caller's list don't reach it; each init
        // also replaces the purchase map, dropping recorded states.
        mSKUList = new ArrayList<String>();
        for (String skuName : SKUList) {
            mSKUList.add(skuName);
        }
        mSKUPurchaseMap = new HashMap<String, Boolean>();
        mBaseKey = _base;

        billingClientLifecycle = BillingClientLifecycle.getInstance(mActivity);
        billingClientLifecycle.init(mSKUList, PriceList);
    }

    public static void start(){
        billingClientLifecycle.start();
    }

    public static native void onPurchaseCompleted(String SKUName, boolean OK);
    public static native void onIAPSetupCompleted(boolean OK);
    public static native void onProductsSyncCompleted();
    public static native void onPurchaseFailed();

    public static boolean isProductPurchased(String productId) {
        Log.i(TAG, "isProductPurchased");
        // Before init, or for an id with no recorded state, the answer is false.
        if (mSKUPurchaseMap == null) {
            return false;
        }
        Boolean purchased = mSKUPurchaseMap.get(productId);
        Log.i(TAG, "isProductPurchased:" + productId);
        return purchased != null ? purchased : false;
    }

    /**
     * Records the synced purchase state of a product and notifies the native side.
     */
    public static void onProductsSyncCompleted(String SKUName, Boolean purchased) {
        Log.i(TAG, "onProductsSyncCompleted");
        Boolean purchasedValue = mSKUPurchaseMap.get(SKUName);
        Log.i(TAG, "onProductsSyncCompleted:" + SKUName);
        if (purchasedValue != null && purchasedValue) {
            mSKUPurchaseMap.remove(SKUName);
        }
        Log.i(TAG, "onProductsSyncCompleted: 000000000000000000");
        // Whatever was recorded before, the entry ends as the given value, which may be false or
        // null.
        mSKUPurchaseMap.put(SKUName, purchased);
        Log.i(TAG, "onProductsSyncCompleted: 2222222222222222");

        // The native no-argument overload runs on the GL thread, and the sync flag is cleared
        // there just before it.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                mIsPurchaseSyncing = false;
                Log.i(TAG, "onProductsSyncCompleted11111111");
                onProductsSyncCompleted();
            }
        });
    }

    /**
     * Handle a callback that purchase was successful
     */
    public static void onPurchaseCompleted(final String SKUName) {
        Boolean purchasedValue = mSKUPurchaseMap.get(SKUName);
        Log.i(TAG, "onPurchaseCompleted:" + SKUName);
        if (purchasedValue != null && purchasedValue) {
            mSKUPurchaseMap.remove(SKUName);
        }
        // A completed purchase records true for that id, so isProductPurchased then returns true.
        mSKUPurchaseMap.put(SKUName, true);

        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onPurchaseCompleted(SKUName, true);
            }
        });
    }

    public static void syncProductsStatus(final int count) {
        if (mActivity == null) {
            return;
        }
        Log.i(TAG, "syncProductsStatus");
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Skips the query when billing is not ready or a sync is still in flight; each
                    // reason is logged, and the native side is not notified.
                    if (billingClientLifecycle == null || !billingClientLifecycle.isSetupDone() || mIsPurchaseSyncing) {
                        if (billingClientLifecycle == null){
                            Log.i(TAG, "billingClientLifecycle==null");
                        }else if (!billingClientLifecycle.isSetupDone()){
                            Log.i(TAG, "!billingClientLifecycle.isSetupDone()");
                        }else if(mIsPurchaseSyncing){
                            Log.i(TAG, "mIsPurchaseSyncing");
                        }

                        return;
                    }

                    // Set before the asynchronous query so that repeated calls are ignored until
                    // onProductsSyncCompleted clears it.
                    mIsPurchaseSyncing = true;

                    Log.i(TAG, "syncProductsStatus" + count);
                    billingClientLifecycle.queryPurchasesAsync(count);
                } catch (Exception e) {
                    Log.e(TAG, "Error querying inventory: " + e.getMessage());
                }
            }
        });
    }
    
    public static void purchaseProduct(final String SKUName) {
        try {
            if (billingClientLifecycle != null && billingClientLifecycle.isSetupDone() ) {
                Log.e(TAG, "purchaseProduct start");
                billingClientLifecycle.startPurchase(SKUName);
            } else {
                // Whether billing is not ready or starting the purchase throws, native code gets
                // onPurchaseCompleted with false on the GL thread.
                Log.e(TAG, "Error IAP not setup success!");
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onPurchaseCompleted(SKUName, false);
                    }
                });
            }
        } catch (Exception e) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onPurchaseCompleted(SKUName, false);
                }
            });

            Log.e(TAG, "Error launching purchase flow.");
            e.printStackTrace();

        }
    }

}
