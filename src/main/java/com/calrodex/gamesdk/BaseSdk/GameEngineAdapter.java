/*
 * Forwards SDK callbacks into the game engine's native code: each IGameEngineAdapter method on the
 * single shared instance calls a matching private static native method with the same arguments,
 * unchanged. Every call is wrapped so that an UnsatisfiedLinkError, raised when no native
 * implementation is bound to that method, is logged under TAG and swallowed. The caller then
 * continues and that event is dropped. The class holds no mutable state, and callers reach it
 * through getInstance. Each callback runs the native code on whichever thread invoked it, with no
 * thread switching here.
 */
package com.calrodex.gamesdk.BaseSdk;

import android.util.Log;

/**
 * Callers get the instance only through getInstance and use it as an IGameEngineAdapter. The
 * native methods are static, so which instance receives a callback does not change what native
 * code runs.
 */
public class GameEngineAdapter implements IGameEngineAdapter {
    /**
     * Every wrapper below logs its link failures under this tag, so filtering the log on this
     * value lists each callback that reached no native code.
     */
    private static final String TAG = "GameSDKCocosAdapter"; // 日志标签

    // 单例模式，使用内部静态类实现
    public static GameEngineAdapter getInstance() {
        // Returns the holder's field. The first call triggers SingletonHolder's class
        // initialization, which the JVM runs once and makes visible to all threads, so no locking
        // is needed here.
        return SingletonHolder.instance;
    }

    /**
     * Private so that the holder's field stays the only instance of this class.
     */
    private GameEngineAdapter() {}

    // 内部静态类，持有单例实例
    private static final class SingletonHolder {
        /**
         * Built during SingletonHolder's initialization, not when GameEngineAdapter itself loads,
         * so the instance is created only on the first getInstance call.
         */
        static final GameEngineAdapter instance = new GameEngineAdapter();
    }

    // --- JNI Native 方法的 Java 端声明 ---

    private static native void onAdInitializedNative();
    /**
     * These declarations are bound by JNI. Unless registered explicitly, each resolves to an
     * exported symbol derived from the package, class and method name (and, when overloaded, the
     * parameter types). Renaming, moving or changing the signature of any of them breaks that link
     * and turns its wrapper into a logged no-op.
     */
    private static native void onBannerAdClickedNative(String unitId);
    private static native void onBannerAdImpressionNative(String unitId);
    /**
     * Error codes travel as plain ints with no mapping or validation on the Java side, so the
     * native handler receives exactly the value the SDK reported.
     */
    private static native void onBannerAdLoadFailedNative(int errorCode);
    private static native void onBannerAdLoadedNative();
    private static native void onBannerAdShownNative();
    /**
     * Result callbacks pair a success flag with an int code. Both are forwarded as given, and
     * nothing here checks that they agree.
     */
    private static native void onDeleteUserDataNative(boolean success, int code);
    private static native void onFullAdClickedNative(String unitId);
    private static native void onFullAdClosedNative(int eventType);
    private static native void onFullAdImpressionNative(String unitId);
    private static native void onFullAdLoadFailedNative();
    private static native void onFullAdLoadedNative();
    private static native void onGDPRShowedNative(boolean success, int returnCode);
    /**
     * The byte array reference is passed straight through, with no copy, length check or null
     * check in Java, so a null or empty array reaches the native handler as is.
     */
    private static native void onGetEventStatusNative(boolean success, int status, byte[] data);
    private static native void onGetRankDataNative(boolean success, int code, byte[] data);
    private static native void onGetUserDataNative(boolean success, int code);
    private static native void onHandleConsumePurchaseFailedNative(String productId, int errorCode);
    private static native void onHandleConsumePurchaseSuccessNative(String productId);
    private static native void onHandlePurchaseFailedNative(String productId, int errorCode);
    private static native void onHandlePurchaseSuccessNative(String productId);
    private static native void onHandleRestoreFailedNative(String productId, int errorCode);
    private static native void onHandleRestoreSuccessNative(String productId);
    /**
     * Argument order here must match the native function's parameter order, because JNI binds by
     * signature and passes values by position.
     */
    private static native void onLoginedNative(String platformName, int responseCode, int platformStatus);
    private static native void onOpenAdClickedNative(String unitId);
    private static native void onOpenAdClosedNative();
    private static native void onOpenAdImpressionNative(String unitId);
    private static native void onOpenAdLoadFailedNative(int errorCode);
    private static native void onOpenAdLoadedNative();
    /**
     * The paid value is a double named in micros and is forwarded without scaling. For example,
     * 1500000.0 reaches native code as 1500000.0, not 1.5.
     */
    private static native void onPaidEventNative(double valueMicros, String currencyCode, String unitId, String adapterClassName);
    private static native void onPostUserDataNative(boolean success, int code);
    private static native void onQueryProductDetailsFailedNative(int errorCode);
    private static native void onQueryProductDetailsSuccessNative();
    private static native void onRemoteConfigLoadedNative();
    private static native void onRewardAdCanceledNative();
    private static native void onRewardAdClickedNative(String unitId);
    private static native void onRewardAdImpressionNative(String unitId);
    private static native void onRewardAdLoadFailedNative(int errorCode);
    private static native void onRewardAdLoadedNative();
    private static native void onRewardAdViewedNative();

    // --- IGameEngineAdapter 接口方法的实现 ---
    // 每个方法都调用对应的 Native 方法，并使用 try-catch 包装 UnsatisfiedLinkError
    // 以处理 Native 方法未链接的情况。

    @Override
    public void onAdInitialized() {
        // Only the native call sits in the try, and only UnsatisfiedLinkError is caught. Any other
        // Error or RuntimeException thrown from the native side propagates to the SDK code that
        // fired the callback. The same pattern repeats in every method below.
        try {
            GameEngineAdapter.onAdInitializedNative();
        } catch (UnsatisfiedLinkError e) {
            // Logging with the throwable keeps the stack trace. The method then returns normally,
            // so the event is lost but the caller's flow continues.
            Log.e(TAG, "onAdInitializedNative error", e);
        }
    }

    @Override
    public void onBannerAdClicked(String unitId) {
        try {
            GameEngineAdapter.onBannerAdClickedNative(unitId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onBannerAdClickedNative error", e);
        }
    }

    @Override
    public void onBannerAdImpression(String unitId) {
        try {
            GameEngineAdapter.onBannerAdImpressionNative(unitId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onBannerAdImpressionNative error", e);
        }
    }

    @Override
    public void onBannerAdLoadFailed(int errorCode) {
        try {
            GameEngineAdapter.onBannerAdLoadFailedNative(errorCode);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onBannerAdLoadFailedNative error", e);
        }
    }

    @Override
    public void onBannerAdLoaded() {
        try {
            GameEngineAdapter.onBannerAdLoadedNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onBannerAdLoadedNative error", e);
        }
    }

    @Override
    public void onBannerAdShown() {
        try {
            GameEngineAdapter.onBannerAdShownNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onBannerAdShownNative error", e);
        }
    }

    @Override
    public void onDeleteUserData(boolean success, int code) {
        try {
            GameEngineAdapter.onDeleteUserDataNative(success, code);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onDeleteUserDataNative error", e);
        }
    }

    @Override
    public void onFullAdClicked(String unitId) {
        try {
            GameEngineAdapter.onFullAdClickedNative(unitId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onFullAdClickedNative error", e);
        }
    }

    @Override
    public void onFullAdClosed(int eventType) {
        try {
            // eventType goes to native code unchanged, and this class assigns no meaning to its
            // values.
            GameEngineAdapter.onFullAdClosedNative(eventType);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onFullAdClosedNative error", e);
        }
    }

    @Override
    public void onFullAdImpression(String unitId) {
        try {
            GameEngineAdapter.onFullAdImpressionNative(unitId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onFullAdImpressionNative error", e);
        }
    }

    @Override
    public void onFullAdLoadFailed() {
        try {
            GameEngineAdapter.onFullAdLoadFailedNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onFullAdLoadFailedNative error", e);
        }
    }

    @Override
    public void onFullAdLoaded() {
        try {
            GameEngineAdapter.onFullAdLoadedNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onFullAdLoadedNative error", e);
        }
    }

    @Override
    public void onGDPRShowed(boolean success, int code) {
        try {
            GameEngineAdapter.onGDPRShowedNative(success, code);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onGDPRShowedNative error", e);
        }
    }

    @Override
    public void onGetEventStatus(boolean success, int status, byte[] data) {
        try {
            // success, status and data are forwarded together in one call, so the native handler
            // sees all three from the same event.
            GameEngineAdapter.onGetEventStatusNative(success, status, data);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onGetEventStatusNative error", e);
        }
    }

    @Override
    public void onGetRankData(boolean success, int code, byte[] data) {
        try {
            GameEngineAdapter.onGetRankDataNative(success, code, data);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onGetRankDataNative error", e);
        }
    }

    @Override
    public void onGetUserData(boolean success, int code) {
        try {
            GameEngineAdapter.onGetUserDataNative(success, code);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onGetUserDataNative error", e);
        }
    }

    @Override
    public void onHandleConsumePurchaseFailed(String productId, int errorCode) {
        try {
            // Product ID and error code are forwarded as received. A null productId is not
            // rejected here and reaches native code as a null string.
            GameEngineAdapter.onHandleConsumePurchaseFailedNative(productId, errorCode);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onHandleConsumePurchaseFailedNative error", e);
        }
    }

    @Override
    public void onHandleConsumePurchaseSuccess(String productId) {
        try {
            GameEngineAdapter.onHandleConsumePurchaseSuccessNative(productId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onHandleConsumePurchaseSuccessNative error", e);
        }
    }

    @Override
    public void onHandlePurchaseFailed(String productId, int errorCode) {
        try {
            GameEngineAdapter.onHandlePurchaseFailedNative(productId, errorCode);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onHandlePurchaseFailedNative error", e);
        }
    }

    @Override
    public void onHandlePurchaseSuccess(String productId) {
        try {
            GameEngineAdapter.onHandlePurchaseSuccessNative(productId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onHandlePurchaseSuccessNative error", e);
        }
    }

    @Override
    public void onHandleRestoreFailed(String productId, int errorCode) {
        try {
            GameEngineAdapter.onHandleRestoreFailedNative(productId, errorCode);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onHandleRestoreFailedNative error", e);
        }
    }

    @Override
    public void onHandleRestoreSuccess(String productId) {
        try {
            GameEngineAdapter.onHandleRestoreSuccessNative(productId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onHandleRestoreSuccessNative error", e);
        }
    }

    @Override
    public void onLogined(String platformName, int responseCode, int platformStatus) {
        try {
            // platformName is passed on unchecked. responseCode and platformStatus stay separate
            // ints, matching the (String, int, int) native signature.
            GameEngineAdapter.onLoginedNative(platformName, responseCode, platformStatus);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onLoginedNative error", e);
        }
    }

    @Override
    public void onOpenAdClicked(String unitId) {
        try {
            GameEngineAdapter.onOpenAdClickedNative(unitId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onOpenAdClickedNative error", e);
        }
    }

    @Override
    public void onOpenAdClosed() {
        try {
            GameEngineAdapter.onOpenAdClosedNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onOpenAdClosedNative error", e);
        }
    }

    @Override
    public void onOpenAdImpression(String unitId) {
        try {
            GameEngineAdapter.onOpenAdImpressionNative(unitId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onOpenAdImpressionNative error", e);
        }
    }

    @Override
    public void onOpenAdLoadFailed(int errorCode) {
        try {
            GameEngineAdapter.onOpenAdLoadFailedNative(errorCode);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onOpenAdLoadFailedNative error", e);
        }
    }

    @Override
    public void onOpenAdLoaded() {
        try {
            GameEngineAdapter.onOpenAdLoadedNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onOpenAdLoadedNative error", e);
        }
    }

    @Override
    public void onPaidEvent(double valueMicros, String currencyCode, String unitId, String adapterClassName) {
        try {
            // All four values go in the declared order. A null currency code, unit ID or adapter
            // class name is not replaced before the call.
            GameEngineAdapter.onPaidEventNative(valueMicros, currencyCode, unitId, adapterClassName);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onPaidEventNative error", e);
        }
    }

    @Override
    public void onPostUserData(boolean success, int code) {
        try {
            GameEngineAdapter.onPostUserDataNative(success, code);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onPostUserDataNative error", e);
        }
    }

    @Override
    public void onQueryProductDetailsFailed(int errorCode) {
        try {
            GameEngineAdapter.onQueryProductDetailsFailedNative(errorCode);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onQueryProductDetailsFailedNative error", e);
        }
    }

    @Override
    public void onQueryProductDetailsSuccess() {
        try {
            GameEngineAdapter.onQueryProductDetailsSuccessNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onQueryProductDetailsSuccessNative error", e);
        }
    }

    @Override
    public void onRemoteConfigLoaded() {
        try {
            GameEngineAdapter.onRemoteConfigLoadedNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onRemoteConfigLoadedNative error", e);
        }
    }

    @Override
    public void onRewardAdCanceled() {
        try {
            GameEngineAdapter.onRewardAdCanceledNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onRewardAdCanceledNative error", e);
        }
    }

    @Override
    public void onRewardAdClicked(String unitId) {
        try {
            GameEngineAdapter.onRewardAdClickedNative(unitId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onRewardAdClickedNative error", e);
        }
    }

    @Override
    public void onRewardAdImpression(String unitId) {
        try {
            GameEngineAdapter.onRewardAdImpressionNative(unitId);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onRewardAdImpressionNative error", e);
        }
    }

    @Override
    public void onRewardAdLoadFailed(int errorCode) {
        try {
            GameEngineAdapter.onRewardAdLoadFailedNative(errorCode);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onRewardAdLoadFailedNative error", e);
        }
    }

    @Override
    public void onRewardAdLoaded() {
        try {
            GameEngineAdapter.onRewardAdLoadedNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onRewardAdLoadedNative error", e);
        }
    }

    @Override
    public void onRewardAdViewed() {
        try {
            // As with every wrapper, an unbound native method is only logged, so a reward-viewed
            // event can be dropped without the caller knowing.
            GameEngineAdapter.onRewardAdViewedNative();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "onRewardAdViewedNative error", e);
        }
    }
}
