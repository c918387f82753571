/*
 * Connects the game's in-app purchase flow to the Android billing client and reports outcomes to
 * IAPServiceLibrary, FunctionLibrary, AdjustDelegate and Firebase Analytics. One shared instance
 * comes from getInstance. init then builds the client and the SKU maps, start opens the
 * connection, and onBillingSetupFinished launches the purchase-history, SKU-detail and purchase
 * queries. SKU details arrive in onSkuDetailsResponse and fill skusWithSkuDetails, which
 * startPurchase needs before it can launch a billing flow. Purchases from onPurchasesUpdated and
 * queryPurchases pass through processPurchases into acknowledgementStatus, which acknowledges them
 * and consumes them later on the shared Handler. init must run first, because start, destroy and
 * the query methods rely on the billingClient, LIST_OF_SKUS and handler it sets.
 */
package org.cocos2dx.cpp.gooleplay.billing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.s_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import h1.b_2;
import h1.c_2;
import h1.e_2;
import h1.g_2;
import h1.h_2;
import h1.i_2;
import h1.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.cpp.IAPServiceLibrary;
import org.cocos2dx.cpp.adjust.AdjustDelegate;
import org.json.JSONException;

/**
 * Wraps the BillingClient: sets up the connection, queries SKU details and purchases,
 * and consumes and acknowledges purchases.
 * <p>
 * The connection is created in {@link BillingClientLifecycle#init(List, List)} and
 * closed in {@link BillingClientLifecycle#destroy()}.
 */
public class BillingClientLifecycle implements i_2,
        c_2, j_2 {

    private static final String VERSION = "4.0.0";
    private static final String TAG = "BillingLifecycle";
    /**
     * Obtained in init and used only by onPurchasesUpdated to log the revenue event, so purchases
     * arriving before init would find it null.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile BillingClientLifecycle INSTANCE;

    /**
     * The latest list of purchases.
     */
    public s_2<List<Purchase>> purchases = new s_2<>();

    /**
     * SKU details keyed by SKU id.
     */
    public s_2<Map<String, SkuDetails>> skusWithSkuDetails = new s_2<>();

    /**
     * Price per SKU as given to init, matched to LIST_OF_SKUS by position; this is the amount sent
     * to AdjustDelegate, not the store price.
     */
    public Map<String, Double> SkuDetailsPrice =  new HashMap<String, Double>();

    /**
     * Tracking code per SKU, filled by position in init; a SKU without an entry yields null from
     * get.
     */
    public Map<String, String> TrackEventCode = new HashMap<String, String>();

    private a_2 billingClient;

    /**
     * Set true only by a successful setup callback and cleared by init, a failed setup and a
     * disconnect; start throws if it is still true when it tries to connect.
     */
    boolean mSetupDone = false;
    private Activity mActivity;

    /**
     * SKU ids passed to init
     */
    private List<String> LIST_OF_SKUS;

    /**
     * Last SKU passed to startPurchase, used only to build the event names in
     * onSkuDetailsResponse; it stays empty until the first purchase attempt.
     */
    private String purchaseSku = "";

    /**
     * Retry flags for handlePurchase: only consumeDelay lets a failed consume schedule another
     * pass through queryAndConsumePurchase.
     */
    private final int consumeImmediately = 0;
    private final int consumeDelay = 1;

    /**
     * Created in init with no Looper argument, so the 2000 ms consume and the 5000 ms retry run on
     * the thread that called init.
     */
    private Handler handler;
    /**
     * Creating an instance of this class.
     *
     * @param activity The current app activity.
     */
    private BillingClientLifecycle(Activity activity) {
        mActivity = activity;
    }


    /**
     * Handles each purchase whose c() is 1 and whose g() is false: it sends the acknowledgement at
     * once and posts a consume 2000 ms later. A purchase whose first SKU equals
     * LIST_OF_SKUS.get(3) is acknowledged but never consumed, so init must have received at least
     * four SKUs. Purchases with g() true are only logged.
     */
    private void acknowledgementStatus( final  List<Purchase> purchaseList){
        for (final Purchase purchase : purchaseList) {

            if (purchase.c() == 1) {

                if (!purchase.g()) {

                    handleacknowledgePurchase(purchase);


                    // the fourth SKU is not consumed
                    if ((purchase.f().get(0)).equals(LIST_OF_SKUS.get(3))) {
                        continue;
                    }
                    // Posting keeps the consume after the acknowledgement request has been sent;
                    // consumeDelay allows one retry if the server reports an error.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handlePurchase(purchase,consumeDelay);
                        }
                    }, 2000);
                } else {
                    Log.d(TAG, "onPurchasesUpdated:purchaseState Already purchased");
                }
            }
        }
    }

    /**
     * Only the first Activity passed in is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static BillingClientLifecycle getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(activity);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Copies skuList, then pairs prices with SKUs by index. For example, SKUs [A, B, C] and prices
     * [0.99, 1.99] give A→0.99 and B→1.99, and C has no price. The price list must not be longer
     * than skuList, or LIST_OF_SKUS.get(i) throws.
     */
    public  void  init(List<String> skuList,List<Double> skuListPrice){

        Log.d(TAG, "ON_CREATE");
        handler = new Handler();
        mSetupDone = false; // a new client below is not connected yet

        LIST_OF_SKUS = new ArrayList<String>();

        for(String  sku:skuList){
            LIST_OF_SKUS.add(sku);
        }

        // The i < 6 test stops mapping after the sixth entry; later prices are skipped while i
        // keeps counting.
        int i = 0;
        for(Double  skuPrice:skuListPrice){
            if(i<6){
                SkuDetailsPrice.put(LIST_OF_SKUS.get(i),skuPrice);
                Log.d(TAG, "init sku price:"+LIST_OF_SKUS.get(i)+"   with:"+skuPrice);
            }

            i++;
        }

        // The list holds one code, so only LIST_OF_SKUS.get(0) receives a tracking code.
        ArrayList<String> skuTrackEventList = new ArrayList<>();

        skuTrackEventList.add("prdjcr");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);

        i = 0;
        for(String  skuTrackEventCode:skuTrackEventList){
            if(i<6){
                TrackEventCode.put(LIST_OF_SKUS.get(i),skuTrackEventCode);
                Log.d(TAG, "init trackEvent code:"+LIST_OF_SKUS.get(i)+"   with:"+skuTrackEventCode);
            }

            i++;
        }

        // The client is not connected yet; start must be called to open the connection.
        billingClient = a_2.f(mActivity)
                .c(this) // 必须设置此监听器，否则无法启动应用内结算
                .b() // 必须调用此方法才能使用自动续订和预配商品，所有应用都会自动提供一次性商品
                .a();
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    /**
     * After the connection is closed, init has to run again before start, because the closed
     * client is not reused.
     */
    public void destroy(){
        Log.d(TAG, "ON_DESTROY");
        if (billingClient.d()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.c();
        }
    }


    /**
     * Starts the connection to Google Play Billing if the client is not ready yet.
     * The result arrives in {@link BillingClientLifecycle#onBillingSetupFinished(d_2)}.
     */
    public void start() {

        Log.d(TAG, "BillingClient: Start");
        // The startConnection() call returns immediately and executes asynchronously.
        // Don't make additional calls until the onBillingSetupFinished() callback is received.
        if (!billingClient.d()) {

            Log.d(TAG, "BillingClient: Start connection...");
            // Reached only when the client is not ready but the flag says setup finished;
            // onBillingServiceDisconnected clears the flag so that a later start can reconnect.
            if (mSetupDone) {
                throw new IllegalStateException("BillingClient is already set up.");
            } else {
                // Passing this makes onBillingSetupFinished and onBillingServiceDisconnected below
                // receive the connection results.
                billingClient.j(this);
            }
        }
    }

    @Override
    public void onBillingSetupFinished(d_2 billingResult) {
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);

        // Each query call only starts asynchronous work, so their callbacks may arrive in any
        // order, and mSetupDone is set before any of them returns.
        if (responseCode == 0) {
            // Process any purchases of one-time products that occurred outside the app (e.g.,promo code redemption)
            // on an open connection.
            queryAndConsumePurchase();

            // The billing client is ready. Query available products for sale.
            querySkuDetails();
            queryPurchases();
            mSetupDone = true;

            IAPServiceLibrary.onIAPSetupCompleted(true);


        } else {
            mSetupDone = false;

            IAPServiceLibrary.onIAPSetupCompleted(false);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");

        // A dropped connection is reported to the game as a failed setup.
        IAPServiceLibrary.onIAPSetupCompleted(false);

        mSetupDone = false;
    }

    /**
     * Runs after a billing flow. For code 0, each purchase whose c() is 1 is reported, tracked and
     * logged, then the whole list goes to processPurchases. Codes 1, 5 and 7 report a failure, and
     * any other code reports nothing. The SKU must be present in skusWithSkuDetails and
     * SkuDetailsPrice, since both lookups are dereferenced.
     */
    @Override
    public void onPurchasesUpdated(d_2 billingResult, List<Purchase> list) {
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        Log.d(TAG, "onPurchasesUpdated: " + responseCode + " " + debugMessage);

        switch (responseCode) {
            case 0:
                Log.d(TAG, "onPurchasesUpdated: ok");
                if (list == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    // A null list still passes through processPurchases, which only logs it and
                    // hands null to the purchases field.
                    processPurchases(null);
                } else {
                    for (Purchase purchase : list) {
                        if (purchase.c() == 1) {
                            String sku = (String) purchase.f().get(0);
                            IAPServiceLibrary.onPurchaseCompleted(sku);
                            Log.d(TAG, "PurchaseEvent:" + sku);

                            // SKU details price is in micros
                            double priceMicros = skusWithSkuDetails.f().get(sku).a();
                            Log.d(TAG, "skusWithSkuDetails price:" + priceMicros / 1E06);
                            Log.d(TAG, "SkuDetailsPrice price:" + String.valueOf(SkuDetailsPrice.get(sku)));

                            // The revenue sent here is the init price for the SKU, with the
                            // tracking code from TrackEventCode and purchase.a() as the third
                            // argument.
                            AdjustDelegate.getInstance().trackRevenueEvent(TrackEventCode.get(sku),
                                    SkuDetailsPrice.get(sku).doubleValue(), purchase.a());

                            // The Firebase value is the store price converted from micros,
                            // labelled with a fixed "USD" currency.
                            double revenueMicros = skusWithSkuDetails.f().get(sku).a();
                            Double revenue = revenueMicros / 1E06;
                            Bundle bundle = new Bundle();
                            bundle.putDouble("value", revenue);
                            bundle.putString("currency", "USD");
                            mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);
                        }
                    }
                    processPurchases(list);
                }
                break;
            case 1:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                IAPServiceLibrary.onPurchaseFailed();
                break;
            case 5:
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                IAPServiceLibrary.onPurchaseFailed();
                break;
            case 7:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                IAPServiceLibrary.onPurchaseFailed();
                break;
            // Other codes are neither reported as success nor as failure to IAPServiceLibrary.
            default:
                break;
        }
    }


    /**
     * Query Google Play Billing for existing in-app purchases.
     */
    public void queryPurchases() {
        // The readiness check only logs; the query is still issued either way.
        if (!billingClient.d()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        Log.d(TAG, "queryPurchases: SUBS");
        billingClient.h("inapp", new h_2() {
            @Override
            public void a(d_2 billingResult, List<Purchase> list) {
                // A null result or null list is passed on as null; otherwise the full list goes
                // through acknowledgement and delayed consumption.
                if (billingResult == null) {
                    Log.i(TAG, "queryPurchases: null purchase result");
                    processPurchases(null);
                } else {
                    if (list == null) {
                        Log.i(TAG, "queryPurchases: null purchase list");
                        processPurchases(null);
                    } else {
                        processPurchases(list);
                    }
                }
            }
        });
    }

 /**
  * Reports to the game whether any purchase with c() equal to 1 exists, under the SKU at index.
  * The check does not compare SKUs: with index 2 and one such purchase of any SKU, it reports
  * (LIST_OF_SKUS.get(2), true). index must be within LIST_OF_SKUS.
  */
 public void queryPurchasesAsync( final int index) {
        if (!billingClient.d()) {
            Log.e(TAG, "queryPurchasesAsync: BillingClient is not ready");
        }
        Log.d(TAG, "queryPurchasesAsync: SUBS");

        billingClient.h("inapp", new h_2() {
            @Override
            public void a(d_2 billingResult, List<Purchase> list) {

                if (billingResult == null) {
                    Log.i(TAG, "queryPurchasesAsync: null purchase result");
                    processPurchases(null);
                } else {
                    if (list == null) {
                        Log.i(TAG, "queryPurchasesAsync: null purchase list");
                        processPurchases(null);
                    } else {
                        // A non-null list goes only to the sync report, not to processPurchases,
                        // so nothing is acknowledged or consumed on this path.
                        boolean isHaveitem = false;
                        for (Purchase purchase : list) {
                            if(purchase.c() == 1){
                                isHaveitem = true;
                            }
                        }

                        Log.i(TAG, "queryPurchasesAsync: remove_ads"+index);

                        IAPServiceLibrary.onProductsSyncCompleted( LIST_OF_SKUS.get(index),isHaveitem);

                    }
                }
            }
        });
    }



    /**
     * The list, null included, is passed to the purchases field before acknowledgementStatus runs
     * on non-null lists.
     */
    private void processPurchases(List<Purchase> purchases) {
        if (null != purchases) {
            Log.d(TAG, "processPurchases: " + purchases.size() + " purchase(s)");
        } else {
            Log.d(TAG, "processPurchases: with no purchases");
        }
        // isUnchangedPurchaseList returns false, so this early return is never taken.
        if (isUnchangedPurchaseList(purchases)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed");
            return;
        }

        this.purchases.l(purchases);

        if (purchases != null) {
            acknowledgementStatus(purchases);
        }
    }

    /**
     * Returns false for every input, so every list counts as changed.
     */
    private boolean isUnchangedPurchaseList(List<Purchase> purchases) {
        return false;
    }


    /**
     * Rebuilds Purchase objects from the history records. Each one whose c() is 1 is consumed at
     * once, except the fourth SKU, and acknowledged if g() is false. consumeImmediately is used
     * here, so a consume started from this path never schedules another retry.
     */
    private void queryAndConsumePurchase() {
        billingClient.g("inapp", new g_2() {
            @Override
            public void a(d_2 billingResult, List<PurchaseHistoryRecord> list) {
                // A non-zero result or null list leaves every history record untouched.
                if (billingResult.b() == 0 && list != null) {
                    for (PurchaseHistoryRecord purchaseHistoryRecord : list) {

                        try {

                            // The constructor throws JSONException when the record data cannot be
                            // parsed; that record is skipped with a stack trace and the loop
                            // continues.
                            Purchase purchase = new Purchase(purchaseHistoryRecord.a(), purchaseHistoryRecord.c());

                            if ((purchase.c() == 1)) {

                                if ((purchase.f().get(0)).equals(LIST_OF_SKUS.get(3))) {
                                    // the fourth SKU is not consumed
                                } else {
                                    handlePurchase(purchase, consumeImmediately);
                                }

                                if (!purchase.g())
                                    handleacknowledgePurchase(purchase);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Consumes the purchase identified by purchase.d(), the same value acknowledgePurchase
     * receives as purchaseToken. On failure with retryFlag consumeDelay and a debug message
     * containing "Server error, please try again", queryAndConsumePurchase reruns after 5000 ms.
     * Its consumes use consumeImmediately, so one failure leads to at most one retry pass.
     */
    public void handlePurchase(final  Purchase  purchase , final  int retryFlag ){

        h1.d_2 consume_param = h1.d_2.b().b(purchase.d()).a();


        e_2 consume_listener = new e_2() {
            @Override
            public void a(d_2 billingResult,String purchaseToken) {
                //处理返回回来的相应的结果 checkout the billing result
                if(billingResult.b() == 0){
                    // consumed
                }else{
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.a());

                    if (retryFlag == consumeDelay) {
                        if (billingResult.a().contains("Server error, please try again")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryAndConsumePurchase();
                                }
                            }, 5000);
                        }
                    }
                }

            }
        };
        //调用消耗的方法
        billingClient.b(consume_param,consume_listener) ;
    }

    public void  handleacknowledgePurchase(Purchase purchase){
        acknowledgePurchase(purchase.d());
    }

    /**
     * Sends the acknowledgement for the given token; the response is only logged and a failure is
     * not retried here.
     */
    public void acknowledgePurchase(String purchaseToken){
        Log.d(TAG,"acknowledgePurchase");

        h1.a_2 ackPurchaseParam = h1.a_2.b()
                .b(purchaseToken)
                .a();

        b_2 ackPurchaseResponseListener = new b_2() {
            @Override
            public void a(d_2 billingResult) {
                Log.d(TAG, "acknowledgePurchase: "
                        + billingResult.b() + " "
                        + billingResult.a());
                // The code is read but not used; no state changes on any response.
                billingResult.b();
            }
        };
        billingClient.a(ackPurchaseParam,ackPurchaseResponseListener);
    }


    /**
     * Query product details for the SKUs defined in LIST_OF_SKUS
     */
    public void querySkuDetails(){
        Log.d(TAG, "querySkuDetails");
        com.android.billingclient.api.e_2 params =
                com.android.billingclient.api.e_2.c()
                        .b(LIST_OF_SKUS)
                        .c("inapp")
                        .a();
        Log.i(TAG, "querySkuDetailsAsync");

        for (String sku : LIST_OF_SKUS) {
            Log.i(TAG, "querySkuDetails:" + sku);
        }

        billingClient.i(params,this);
    }

    /**
     * Launching the billing flow.
     * <p>
     * Launching the UI to make a purchase requires a reference to the Activity and the
     * flow parameters built from the SkuDetails of the product.
     *
     * @param activity the activity used to start the billing flow
     * @return the response code from launch billing flow
     */
    public int launchBillingFlow(Activity activity, com.android.billingclient.api.c_2 params){
        // As in queryPurchases, the readiness check only logs and the flow is still launched.
        if (!billingClient.d()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }
        d_2 billingResult = billingClient.e(activity, params);
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        // startPurchase ignores this value; the final purchase outcome comes through
        // onPurchasesUpdated.
        return responseCode;
    }

    /**
     * Needs SKU details to have arrived; until then it reports a failure at once. A SKU missing
     * from the map passes a null SkuDetails to the params builder. The SKU is stored in
     * purchaseSku for the event names in onSkuDetailsResponse.
     */
    public void startPurchase(String purchaseSku) {
        Log.i(TAG, "startPurchase");
        if (skusWithSkuDetails.f() != null) {
            SkuDetails skuDetails = skusWithSkuDetails.f().get(purchaseSku);
            this.purchaseSku = purchaseSku;
            com.android.billingclient.api.c_2 params =
                    com.android.billingclient.api.c_2.a()
                            .b(skuDetails)
                            .a();
            launchBillingFlow(mActivity, params);
        } else {
            Log.i("startPurchase", "skusWithSkuDetails.getValue() == null");
            IAPServiceLibrary.onPurchaseFailed();
        }
    }

    /**
     * Answers querySkuDetails. Each listed error code fires a FunctionLibrary event named
     * "shop_buy_" + purchaseSku + "_failure_" + suffix. For example, code 3 with purchaseSku
     * "gems" fires "shop_buy_gems_failure_bill_unavailable". purchaseSku is whatever startPurchase
     * last stored, or empty before any purchase attempt.
     */
    @Override
    public void onSkuDetailsResponse(d_2 billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult == null) {
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();

        switch (responseCode) {
            case 3:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_"+purchaseSku+"_failure_bill_unavailable");
                break;
            case 2:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_"+purchaseSku+"_failure_ser_unavailable");
                break;
            case 6:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_"+purchaseSku+"_failure_error");
                break;
            case 4:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_"+purchaseSku+"_failure_item_unavailable");
                break;
            case -2:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_"+purchaseSku+"_failure_fea_no_support");
                break;
            case 7:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_"+purchaseSku+"_failure_item_alr_own");
                break;
            case 8:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_"+purchaseSku+"_failure_item_not_own");
                break;
            case 5:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_"+purchaseSku+"_failure_develop_error");
                break;
            case -1:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_"+purchaseSku+"_failure_ser_disconnected");
                break;
            case 1:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                FunctionLibrary.doEventByName("shop_buy_"+purchaseSku+"_failure_cancel");
                break;
            case 0:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // Code 0 compares the number of returned details with the requested SKU count; a
                // mismatch is only logged, and the details that did arrive are still stored.
                int expectedSkuDetailsCount = LIST_OF_SKUS.size();
                if (null == skuDetailsList) {
                    // Storing an empty map rather than null means startPurchase goes on to the
                    // lookup, finds no SkuDetails, and passes null to the builder.
                    skusWithSkuDetails.l(Collections.<String, SkuDetails>emptyMap());
                    Log.e(TAG, "onSkuDetailsResponse: " +
                            "Expected " + expectedSkuDetailsCount + ", " +
                            "Found null SkuDetails. " +
                            "Check to see if the SKUs you requested are correctly published " +
                            "in the Google Play Console.");
                } else {
                    // Keyed by b(), the key that startPurchase and onPurchasesUpdated use for
                    // lookups; duplicate keys keep the last entry. For example, 5 SKUs requested
                    // and 4 returned logs "Expected 5, Found 4" and stores 4 entries.
                    Map<String, SkuDetails> newSkusDetailList = new HashMap<String, SkuDetails>();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        newSkusDetailList.put(skuDetails.b(), skuDetails);
                        Log.i(TAG, "onSkuDetailsResponse: skusWithSkuDetails" + skuDetails.b());
                    }
                    skusWithSkuDetails.l(newSkusDetailList);


                    if (skusWithSkuDetails.f() == null) {
                        Log.i(TAG, "onSkuDetailsResponse: skusWithSkuDetails==null");
                    } else {
                        Log.i(TAG, "onSkuDetailsResponse: skusWithSkuDetails!=null");
                    }



                    int skuDetailsCount = newSkusDetailList.size();
                    if (skuDetailsCount == expectedSkuDetailsCount) {
                        Log.i(TAG, "onSkuDetailsResponse: Found " + skuDetailsCount + " SkuDetails");
                    } else {
                        Log.e(TAG, "onSkuDetailsResponse: " +
                                "Expected " + expectedSkuDetailsCount + ", " +
                                "Found " + skuDetailsCount + " SkuDetails. "+
                                "Check to see if the SKUs you requested are correctly published "+
                                "in the Google Play Console.");
                    }
                }
                break;
            // Unlisted codes are logged as unexpected; no event fires and skusWithSkuDetails keeps
            // its previous value.
            default:
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }
}
