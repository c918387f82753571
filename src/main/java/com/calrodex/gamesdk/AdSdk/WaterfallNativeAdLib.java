/*
 * Loads AdMob native ads one request at a time for a waterfall whose position and round state live
 * in the shared WaterfallHelper singleton, and shows a loaded ad as an overlay with a countdown
 * before it can be closed. loadNativeAd builds an AdLoader whose success and failure listeners
 * each carry the request's index, priority, queue type and timeout handler id. On failure, the
 * failure listener either asks the helper for the next ad or ends the round and schedules another.
 * On success, the success listener records the round's best priority, may move the current index
 * back, and queues the ad in the helper. init must run before loading or showing, and the static
 * mAsRewardedAd flag set by showNativeAd decides the revenue label and close callback until the
 * overlay closes.
 */
package com.calrodex.gamesdk.AdSdk;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.calrodex.gamesdk.AttrSdk.AttrSdk;
import com.calrodex.gamesdk.BaseSdk.BaseSdk;
import com.calrodex.gamesdk.Firebase.FirebaseManager;
import com.calrodex.gamesdk.Firebase.FirebaseSdk;
import com.calrodex.gamesdk.General.GeneralSdk;
import com.calrodex.gamesdk.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class WaterfallNativeAdLib {
    /**
     * Name of the Firebase trace opened by startAdLoadTrace for every request and closed by
     * whichever listener fires, with a loadStatus attribute added.
     */
    private static final String PER_AD_LOAD_TIMER = "req_waterfall_fullad";

    /**
     * This class only stops this trace: always on a successful load, and on failure only for the
     * last ad in a round when isTraceRunning says it is active.
     */
    private static final String ROUND_FULL_AD_LOAD_TIMER = "req_round_waterfall_fullad";
    /**
     * Read once when the class loads and attached as totalMemory to every per-request trace.
     */
    private static final String DEVICE_TOTAL_MEMORY = String.valueOf(GeneralSdk.getTotalMemory());
    private static final String TAG = "AdSdk-WaterFall-Native";

    private static final int AD_CLOSED_SUCCESS = 0;
    private static final int AD_CLOSED_ERROR = -1;
    /**
     * Static, so it is shared by every listener; showNativeAd sets it and onNativeAdClosed resets
     * it to false, and paid events arriving in between are labelled from its current value.
     */
    private static boolean mAsRewardedAd = false;

    //set var for show Debug Log
    private static final boolean SHOW_DEBUG_LOG_FLAG = BaseSdk.isNeedShowLog();
    /**
     * Stays null until init; loadNativeAd and showNativeAd log an error and return while it is
     * null.
     */
    private Activity mActivity = null;
    private WaterfallHelper waterfallHelper;

    /**
     * The activity's decor root view cast to FrameLayout; each overlay is added to it on show and
     * removed from it on close.
     */
    private FrameLayout mFrameLayout = null;

    /**
     * Holder idiom: the JVM creates the single instance lazily, on the first getInstance call.
     */
    private static final class InstanceHolder {
        static final WaterfallNativeAdLib instance = new WaterfallNativeAdLib();
    }

    public static WaterfallNativeAdLib getInstance() {
        return WaterfallNativeAdLib.InstanceHolder.instance;
    }

    /**
     * Copies the waterfall position of adIdObject and the handler id into a new listener, so its
     * callbacks act on this request's slot even after later requests have started.
     */
    private LoadFailListener creatLoadFailListener(final AdIdObject adIdObject, final UUID handlerId) {
        if (SHOW_DEBUG_LOG_FLAG) {
            Log.d(TAG, "Creating Ad Load Fail Listener for Ad index: " + adIdObject.getIndex() + ", LoadHandlerID: " + handlerId);
        }
        LoadFailListener loadFailListener = new LoadFailListener();
        loadFailListener.priority = adIdObject.getPriority();
        loadFailListener.index = adIdObject.getIndex();
        loadFailListener.adIdType = adIdObject.getAdIdType();
        loadFailListener.handlerId = handlerId;

        return loadFailListener;
    }

    /**
     * Like the failure listener, but also keeps the ad id so the revenue listener created on load
     * can report it.
     */
    private LoadSuccessListener creatLoadSuccessListener(
            final AdIdObject adIdObject, final UUID handlerId) {
        if (SHOW_DEBUG_LOG_FLAG) {
            Log.d(TAG, "Creating Ad Load Success Listener for Ad index: " + adIdObject.getIndex() + ", LoadHandlerID: " + handlerId);
        }
        WaterfallNativeAdLib.LoadSuccessListener loadSuccessListener =
                new WaterfallNativeAdLib.LoadSuccessListener();
        loadSuccessListener.priority = adIdObject.getPriority();
        loadSuccessListener.index = adIdObject.getIndex();
        loadSuccessListener.adIdType = adIdObject.getAdIdType();
        loadSuccessListener.adId = adIdObject.getAdId();
        loadSuccessListener.handlerId = handlerId;

        return loadSuccessListener;
    }

    private WaterfallNativeAdLib() {
    }

    /**
     * Attached to one AdLoader; only onAdFailedToLoad is overridden, and it decides whether the
     * waterfall steps forward or the round ends.
     */
    class LoadFailListener extends AdListener {
        //Param of ad to be loaded
        int priority;
        int index;
        int adIdType;
        UUID handlerId;

        /**
         * True when this request used the queue's highest index, meaning no later ad remains in
         * the round.
         */
        private boolean isLastAdInRound(int queueType) {
            if (SHOW_DEBUG_LOG_FLAG) {
                Log.d(TAG, "isLastAdInRound: The index is " + index + " The Ad Max Index of Ad Queue " + queueType + " is " + waterfallHelper.getAdMaxIndex(queueType));
            }
            return index == waterfallHelper.getAdMaxIndex(queueType);
        }

        /**
         * A no-fill error restarts with zero wait; any other error adds 5000 ms to the queue's
         * stored wait, so a wait of 10000 becomes 15000. The value is written back before
         * startLoadAdRound so the new round reads it.
         */
        private void scheduleNextRound(int errorCode){
            long loadWaitTimeBetweenRounds;
            if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                loadWaitTimeBetweenRounds = 0;
            } else {
                loadWaitTimeBetweenRounds = waterfallHelper.getLoadWaitTimeBetweenRounds(adIdType) + 5000;
            }
            waterfallHelper.setLoadWaitTimeBetweenRounds(loadWaitTimeBetweenRounds, adIdType);
            waterfallHelper.startLoadAdRound(adIdType);
        }

        /**
         * Only loadStatus is added here; the other attributes were set when startAdLoadTrace began
         * the trace.
         */
        private void stopAdLoadTraceWithFailure() {
            Map<String, String> traceAttributes = new HashMap<>();

            traceAttributes.put("loadStatus", "Fail");

            FirebaseSdk.stopTrace(PER_AD_LOAD_TIMER, traceAttributes);
            if (SHOW_DEBUG_LOG_FLAG) {
                Log.d(TAG, "Stopped Ad Load Trace with status: Fail");
            }
        }

        private void stopRoundAdLoadTraceWithFailure() {
            Map<String, String> traceAttributes = new HashMap<>();
            traceAttributes.put("index", String.valueOf(index));
            traceAttributes.put("adType", "Native");
            traceAttributes.put("loadStatus", "Fail");

            FirebaseSdk.stopTrace(ROUND_FULL_AD_LOAD_TIMER,
                    traceAttributes);
            if (SHOW_DEBUG_LOG_FLAG) {
                Log.d(TAG, "Stopped Round Ad Load Trace with status: Fail");
            }
        }

        /**
         * Ends a round in which the final ad also failed: it closes the round trace, resets the
         * start index, clears the in-round flag, marks the last ad as tried and schedules the next
         * round.
         */
        private void handleLastAdFailure(@NonNull LoadAdError loadAdError) {
            if (SHOW_DEBUG_LOG_FLAG) {
                Log.d(TAG, "Handling failure for last Ad in round, Error: " + loadAdError.c());
            }

            if (FirebaseSdk.isTraceRunning(ROUND_FULL_AD_LOAD_TIMER)) {
                stopRoundAdLoadTraceWithFailure();
            } else {
                if (SHOW_DEBUG_LOG_FLAG) {
                    Log.d(TAG, "onAdFailedToLoad: Round AD Load Trace is not found.");
                }
            }

            // Low-memory devices restart two slots below the max index, e.g. a max index of 7
            // restarts at 5; other devices restart at 0.
            if (WaterfallHelper.LOW_MEMORY_DEVICE) {
                waterfallHelper.setCurrentAdIndex(waterfallHelper.getAdMaxIndex(adIdType) - 2, adIdType);
            } else {
                waterfallHelper.setCurrentAdIndex(0, adIdType);
            }

            waterfallHelper.setIsInAdLoadRound(false, adIdType);
            waterfallHelper.setHasLoadedLastAdInThisRound(true, adIdType);
            scheduleNextRound(loadAdError.getCode());
        }

        /**
         * The per-request trace is closed first in both branches, so it never stays open after a
         * failure.
         */
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            if (SHOW_DEBUG_LOG_FLAG) {
                Log.e(
                        TAG,
                        "Native Ad load failed: " + loadAdError.c() + " The Ad Index is " + index
                        +
                        " The errorCode is: "
                        + loadAdError.getCode());
            }
            stopAdLoadTraceWithFailure();
            if (!isLastAdInRound(adIdType)) {
                // loadNextAd runs only when cancelAdTimeoutHandler returns true for this handler
                // id; on false nothing more is started from this callback, so one request cannot
                // trigger two advances.
                if (waterfallHelper.cancelAdTimeoutHandler(handlerId, adIdType)) {
                    if (SHOW_DEBUG_LOG_FLAG) {
                        Log.d(TAG, "Moving to the next Ad in sequence after failure.");
                    }
                    waterfallHelper.loadNextAd(adIdType);
                }
            } else {
                handleLastAdFailure(loadAdError);
            }
        }
    }

    /**
     * Every successful load ends the current round here, whatever the ad's index.
     */
    class LoadSuccessListener implements NativeAd.OnNativeAdLoadedListener {
        //Param of ad to be successfully loaded
        int priority;
        int index;
        int adIdType;
        String adId;
        UUID handlerId;

        /**
         * Same test as the failure listener; used only to decide whether a timeout handler is
         * cancelled.
         */
        private boolean isLastAdInRound(int queueType) {
            return index == waterfallHelper.getAdMaxIndex(queueType);
        }

        private void stopAdLoadTraceWithSuccess() {
            Map<String, String> traceAttributes = new HashMap<>();

            traceAttributes.put("loadStatus", "Success");

            FirebaseSdk.stopTrace(PER_AD_LOAD_TIMER, traceAttributes);
            if (SHOW_DEBUG_LOG_FLAG) {
                Log.d(TAG, "Stopped Ad Load Trace with status: Success");
            }
        }

        private void stopRoundAdLoadTraceWithSuccess() {
            Map<String, String> traceAttributes = new HashMap<>();

            traceAttributes.put("index", String.valueOf(index));
            traceAttributes.put("adType", "Native");
            traceAttributes.put("loadStatus", "Success");

            FirebaseSdk.stopTrace(ROUND_FULL_AD_LOAD_TIMER,
                    traceAttributes);
            if (SHOW_DEBUG_LOG_FLAG) {
                Log.d(TAG, "Stopped Round Ad Load Trace with status: Success");
            }
        }

        private void addLoadedAdToQueue(NativeAd ad) {
            if (SHOW_DEBUG_LOG_FLAG) {
                Log.d(TAG, "Adding loaded Ad to queue. Index: " + index);
            }
            // The wrapper keeps this ad's index and priority alongside the ad for the helper's
            // queue.
            WaterfallAdWrapper newAd = new WaterfallAdWrapper(ad, index, priority, 2);
            waterfallHelper.addFullAdWrapper(newAd);
        }

        /**
         * One revenue listener per ad, holding the unit id read from the ad and the configured ad
         * id.
         */
        private void setPaidEventListener(NativeAd ad) {
            PaidEventListener paidEventListener = new PaidEventListener();
            paidEventListener.adUnitId = ad.h().a().d();
            paidEventListener.adId = adId;

            ad.setOnPaidEventListener(paidEventListener);
        }

        @Override
        public void onNativeAdLoaded(@NonNull NativeAd ad) {
            if (SHOW_DEBUG_LOG_FLAG) {
                Log.d(TAG, "Full Ad load Success. The Ad Index is " + index);
            }

            // The last ad of a round skips the handler cancel; every other index cancels its
            // pending timeout handler.
            if (!isLastAdInRound(adIdType)) {
                waterfallHelper.cancelAdTimeoutHandler(handlerId, adIdType);
            }

            stopAdLoadTraceWithSuccess();
            // Unlike the failure path, the round trace is stopped here without checking
            // isTraceRunning.
            stopRoundAdLoadTraceWithSuccess();

            waterfallHelper.setIsInAdLoadRound(false, adIdType);
            waterfallHelper.setIsAdLoadedSuccessfullyInRound(true, adIdType);
            FirebaseManager.logAdEvent("ad_load_success", "Native");
            // A priority at least as high as the round's best so far (<= lets ties through)
            // becomes the new best and moves the index back three, e.g. a load at index 5 with
            // priority 4 against a best of 3 sets the best to 4 and the current index to 2.
            if (waterfallHelper.getMaxAdPriorityInRound(adIdType) <= priority) {
                waterfallHelper.setMaxAdPriorityInRound(priority, adIdType);
                if (SHOW_DEBUG_LOG_FLAG) {
                    Log.d(TAG, "onAdLoaded: Set index to " + (index - 3));
                }
                waterfallHelper.setCurrentAdIndex(index - 3, adIdType);
            }
            // The paid listener is attached before the ad enters the queue, so it is in place
            // before any show.
            setPaidEventListener(ad);
            addLoadedAdToQueue(ad);
        }
    }

    /**
     * Turns AdMob paid events into revenue reports to Firebase, the attribution SDK and AdSdk.
     */
    static class PaidEventListener implements OnPaidEventListener {
        // Param for reporting revenue
        String adUnitId; // ca-app-pub-xxxx/yyyy
        String adId;

        private void reportPaidEvent(double value, String valueCurrency) {
            // zero revenue
            if (value <= 0.0) {
                FirebaseManager.logNullParamEvent("adn_paid_0");
            }

            // The rewarded or interstitial label follows the static flag at the moment the event
            // arrives, not at load time.
            if (mAsRewardedAd) {
                FirebaseManager.logAdRevenue(
                        "admob", adUnitId, "native", "rewarded", adId, value, valueCurrency, "native");
            } else {
                FirebaseManager.logAdRevenue(
                        "admob", adUnitId, "native", "interstitial", adId, value, valueCurrency,
                        "native");
            }
            AttrSdk.trackAdRevenue(adUnitId, "admob", "native", adId, value, valueCurrency);
            AdSdk.onPaidEvent(value, valueCurrency, "native", adUnitId);
        }

        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            // Ad Revenue
            double valueMicros = adValue.getValueMicros();
            // ISO 4217 currency code for the value.
            String currencyCode = adValue.getCurrencyCode();
            // Converts micros to currency units: 1500000 micros becomes 1.5.
            final double value = valueMicros / 1000000d;

            if (SHOW_DEBUG_LOG_FLAG) {
                Log.d(
                        TAG, String.format(Locale.getDefault(), "native onPaidEvent: %f %s", value, currencyCode));
            }
            reportPaidEvent(value, currencyCode);
        }
    }

    /**
     * Must run before loading or showing; the listeners read waterfallHelper, so it has to be set
     * before any request starts.
     */
    protected void init(Activity activity) {
        mActivity = activity;
        mFrameLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView();
        waterfallHelper = WaterfallHelper.getInstance();
        if (SHOW_DEBUG_LOG_FLAG) {
            Log.d(TAG, "WaterfallNativeAdLib initialized.");
        }
    }

    /**
     * Builds and starts one request on the UI thread; loadHandlerID links both listeners to the
     * helper's timeout handler for this request.
     */
    protected void loadNativeAd(final AdIdObject adIdObject, final UUID loadHandlerID) {
        if (mActivity == null) {
            Log.e(TAG, "loadNativeAd: WaterFallNativeAdLib is not initialized.");
            return;
        }

        mActivity.runOnUiThread(() -> {
            if (SHOW_DEBUG_LOG_FLAG) {
                Log.d(TAG, "Starting to load Native Ad. Ad index: " + adIdObject.getIndex() +
                        ", LoadHandlerID: " + loadHandlerID);
            }

            LoadSuccessListener loadSuccessListener = creatLoadSuccessListener(adIdObject, loadHandlerID);
            LoadFailListener loadFailListener = creatLoadFailListener(adIdObject, loadHandlerID);

            // Build the AdLoader
            AdLoader adLoader = new AdLoader.Builder(mActivity, adIdObject.getAdId())
                    .forNativeAd(loadSuccessListener)
                    .withAdListener(loadFailListener)
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();

            // Start the Firebase Trace for ad load time measurement
            startAdLoadTrace(adIdObject);

            // Request an ad
            adLoader.loadAd(new AdRequest.Builder().build());
        });
    }

    /**
     * The per-request trace gets adType, index and totalMemory at start; the listeners add
     * loadStatus when they stop it.
     */
    private void startAdLoadTrace(AdIdObject adIdObject) {
        if (SHOW_DEBUG_LOG_FLAG) {
            Log.d(TAG, "Starting Ad Load Trace for Ad index: " + adIdObject.getIndex());
        }

        Map<String, String> traceAttributes = new HashMap<>();
        traceAttributes.put("adType", "Native");
        traceAttributes.put("index", String.valueOf(adIdObject.getIndex()));
        traceAttributes.put("totalMemory", DEVICE_TOTAL_MEMORY);

        FirebaseSdk.startTrace(PER_AD_LOAD_TIMER, traceAttributes);
    }

    /**
     * Shows a wrapper already loaded by this class as an overlay on the root FrameLayout.
     */
    protected void showNativeAd(final WaterfallAdWrapper fullAd, final boolean asRewardedAd) {
        if (mActivity == null) {
            Log.e(TAG, "showNativeAd: WaterfallNativeAdLib is not initialized.");
            return;
        }

        mActivity.runOnUiThread(() -> {
            if (SHOW_DEBUG_LOG_FLAG) {
                Log.d(TAG, "Attempting to show Native Ad with index: " + fullAd.getIndex());
            }

            FirebaseManager.logAdEvent("ad_show_start", "Native");
            // Set before the ad is bound, so paid events and the close callback of this show see
            // its mode.
            mAsRewardedAd = asRewardedAd;

            // The steps run in order: the overlay is added, the close button is hidden, the
            // countdown starts and only then is the ad bound to the template.
            View adLayout = setupNativeAdView();

            NativeAd ad = fullAd.getNativeAd();
            setupCloseButton(adLayout, ad);

            startCountdownTimer(adLayout);

            TemplateView template = adLayout.findViewById(R.id.template_view);
            template.setNativeAd(ad);
        });
    }

    /**
     * Inflated with attachToRoot false and then added explicitly; a click anywhere on the overlay
     * reports a full-ad click.
     */
    private View setupNativeAdView() {
        View adLayout = mActivity.getLayoutInflater().inflate(R.layout.gnt_native_medium_view,
                mFrameLayout,
                false);
        mFrameLayout.addView(adLayout);

        // Set up click listener for the ad layout
        adLayout.setOnClickListener(v -> onNativeAdClicked());

        return adLayout;
    }

    /**
     * The close button starts hidden and startCountdownTimer reveals it; clicking it calls ad.a(),
     * removes this overlay and reports a successful close.
     */
    private void setupCloseButton(View adLayout, NativeAd ad) {
        View closeButton = adLayout.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(v ->
                mActivity.runOnUiThread(() -> {
                    if (SHOW_DEBUG_LOG_FLAG) {
                        Log.d(TAG, "onClickCloseBtn: Native Ad Closed.");
                    }

                    ad.a();
                    mFrameLayout.removeView(adLayout);
                    onNativeAdClosed(AD_CLOSED_SUCCESS);
                }));

        // Initially hide the close button
        closeButton.setVisibility(View.GONE);
    }

    /**
     * The text is set to 5s before the timer starts, so it is correct at once; the timer ticks
     * every 1000 ms for 5000 ms, then hides the text and shows the close button.
     */
    private void startCountdownTimer(View adLayout) {
        // Get reference to the TextView in the layout
        TextView textTime = adLayout.findViewById(R.id.text_time);
        updateCountdownText(textTime, 5000);

        new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(textTime, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                textTime.setVisibility(View.GONE);
                View closeButton = adLayout.findViewById(R.id.btn_close);
                closeButton.setVisibility(View.VISIBLE); // Show the close button after countdown
            }
        }.start();

    }

    private void updateCountdownText(TextView textTime, long millisUntilFinished) {
        // Integer division truncates, so 4999 ms shows as 4s.
        long remainingSeconds = millisUntilFinished / 1000;
        textTime.setText(String.format(Locale.ENGLISH, "%ds", remainingSeconds));
    }

    /**
     * Forwards to AdSdk without arguments.
     */
    private void onNativeAdLoadedSuccess() {
        AdSdk.onFullAdLoaded();
    }

    /**
     * errorCode is not passed on; AdSdk gets the bare failure call.
     */
    private void onNativeAdLoadedFailed(int errorCode) {
        AdSdk.onFullAdLoadFailed();
    }

    /**
     * Reports an impression with an empty string argument.
     */
    private void onNativeAdImpression() {
        AdSdk.onFullAdImpression("");
    }

    private void onNativeAdClicked() {
        AdSdk.onFullAdClicked("");
    }

    /**
     * A rewarded show reports a viewed reward instead of the close code; the flag is then cleared
     * and the helper checks whether the next round should start.
     */
    private void onNativeAdClosed(int code) {
        if (mAsRewardedAd) {
            AdSdk.onRewardAdViewed();
        } else {
            AdSdk.onFullAdClosed(code);
        }
        mAsRewardedAd = false;
        WaterfallHelper.getInstance().checkWhetherNeedtoLoadNextRound();
    }

}
