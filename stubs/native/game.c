/* Stand-in for the game's native (C++) side, built into libMyGame.so: each native method of the
 * Java side only reports its call and arguments under log tag "game" (android.util.Log.i), e.g.
 * "IAPServiceLibrary.onPurchaseCompleted(coins_small, true)". Strings are written raw, booleans
 * true/false, doubles in their shortest exact %g form, byte arrays like Arrays.toString. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}

static void put_string(JNIEnv *env, FILE *f, jstring s) {
    if (s == NULL) { fputs("null", f); return; }
    const char *cs = (*env)->GetStringUTFChars(env, s, NULL);
    if (cs == NULL) return;
    fputs(cs, f);
    (*env)->ReleaseStringUTFChars(env, s, cs);
}

static void put_bytes(JNIEnv *env, FILE *f, jbyteArray a) {
    if (a == NULL) { fputs("null", f); return; }
    jsize n = (*env)->GetArrayLength(env, a);
    jbyte *b = (*env)->GetByteArrayElements(env, a, NULL);
    if (b == NULL) return;
    fputc('[', f);
    for (jsize i = 0; i < n; i++) fprintf(f, i ? ", %d" : "%d", b[i]);
    fputc(']', f);
    (*env)->ReleaseByteArrayElements(env, a, b, JNI_ABORT);
}

static void put_double(FILE *f, double d) {
    char buf[32];
    for (int p = 1; p <= 17; p++) {
        snprintf(buf, sizeof buf, "%.*g", p, d);
        if (strtod(buf, NULL) == d) break;
    }
    fputs(buf, f);
}

/* Logs "call(arg, ...)"; types has a letter per argument: s String, z boolean, i int, d double,
 * b byte[]. */
static void report(JNIEnv *env, const char *call, const char *types, ...) {
    char *msg = NULL;
    size_t len = 0;
    FILE *f = open_memstream(&msg, &len);
    if (f == NULL) return;
    va_list ap;
    va_start(ap, types);
    fprintf(f, "%s(", call);
    for (const char *t = types; *t; t++) {
        if (t != types) fputs(", ", f);
        switch (*t) {
        case 's': put_string(env, f, va_arg(ap, jstring)); break;
        case 'z': fputs(va_arg(ap, int) ? "true" : "false", f); break;
        case 'i': fprintf(f, "%d", (int) va_arg(ap, jint)); break;
        case 'd': put_double(f, va_arg(ap, jdouble)); break;
        case 'b': put_bytes(env, f, va_arg(ap, jbyteArray)); break;
        }
    }
    va_end(ap);
    fputc(')', f);
    fclose(f);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = log ? (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I") : NULL;
    if (i != NULL) {
        jstring tag = (*env)->NewStringUTF(env, "game");
        jstring text = (*env)->NewStringUTF(env, msg);
        (*env)->CallStaticIntMethod(env, log, i, tag, text);
        (*env)->DeleteLocalRef(env, tag);
        (*env)->DeleteLocalRef(env, text);
    }
    if (log != NULL) (*env)->DeleteLocalRef(env, log);
    free(msg);
}

/* org.cocos2dx.cpp.GameServiceLibrary */
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_GameServiceLibrary_onGameServiceConnected(JNIEnv *env, jclass c)
{ report(env, "GameServiceLibrary.onGameServiceConnected", ""); }
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_GameServiceLibrary_onAchievementInfosCallback(JNIEnv *env, jclass c, jstring inAchievementInfos)
{ report(env, "GameServiceLibrary.onAchievementInfosCallback", "s", inAchievementInfos); }

/* org.cocos2dx.cpp.IAPServiceLibrary */
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_IAPServiceLibrary_onPurchaseCompleted(JNIEnv *env, jclass c, jstring SKUName, jboolean OK)
{ report(env, "IAPServiceLibrary.onPurchaseCompleted", "sz", SKUName, OK); }
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_IAPServiceLibrary_onIAPSetupCompleted(JNIEnv *env, jclass c, jboolean OK)
{ report(env, "IAPServiceLibrary.onIAPSetupCompleted", "z", OK); }
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_IAPServiceLibrary_onProductsSyncCompleted(JNIEnv *env, jclass c)
{ report(env, "IAPServiceLibrary.onProductsSyncCompleted", ""); }
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_IAPServiceLibrary_onPurchaseFailed(JNIEnv *env, jclass c)
{ report(env, "IAPServiceLibrary.onPurchaseFailed", ""); }

/* org.cocos2dx.cpp.FunctionLibrary */
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_FunctionLibrary_onInterstitialClosed(JNIEnv *env, jclass c)
{ report(env, "FunctionLibrary.onInterstitialClosed", ""); }

/* org.cocos2dx.cpp.ads.AdsJniHelper */
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_ads_AdsJniHelper_onNativeRewardedAdLoaded(JNIEnv *env, jclass c)
{ report(env, "AdsJniHelper.onNativeRewardedAdLoaded", ""); }
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_ads_AdsJniHelper_onRewardedAdClicked(JNIEnv *env, jclass c)
{ report(env, "AdsJniHelper.onRewardedAdClicked", ""); }
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_ads_AdsJniHelper_onRewardedAdViewed(JNIEnv *env, jclass c)
{ report(env, "AdsJniHelper.onRewardedAdViewed", ""); }
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_ads_AdsJniHelper_onAdsClicked(JNIEnv *env, jclass c, jstring source)
{ report(env, "AdsJniHelper.onAdsClicked", "s", source); }
JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_ads_AdsJniHelper_onRewardedAdCanceled(JNIEnv *env, jclass c)
{ report(env, "AdsJniHelper.onRewardedAdCanceled", ""); }

/* com.calrodex.gamesdk.BaseSdk.GameEngineAdapter */
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onAdInitializedNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onAdInitializedNative", ""); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onBannerAdClickedNative(JNIEnv *env, jclass c, jstring unitId)
{ report(env, "GameEngineAdapter.onBannerAdClickedNative", "s", unitId); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onBannerAdImpressionNative(JNIEnv *env, jclass c, jstring unitId)
{ report(env, "GameEngineAdapter.onBannerAdImpressionNative", "s", unitId); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onBannerAdLoadFailedNative(JNIEnv *env, jclass c, jint errorCode)
{ report(env, "GameEngineAdapter.onBannerAdLoadFailedNative", "i", errorCode); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onBannerAdLoadedNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onBannerAdLoadedNative", ""); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onBannerAdShownNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onBannerAdShownNative", ""); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onDeleteUserDataNative(JNIEnv *env, jclass c, jboolean success, jint code)
{ report(env, "GameEngineAdapter.onDeleteUserDataNative", "zi", success, code); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onFullAdClickedNative(JNIEnv *env, jclass c, jstring unitId)
{ report(env, "GameEngineAdapter.onFullAdClickedNative", "s", unitId); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onFullAdClosedNative(JNIEnv *env, jclass c, jint eventType)
{ report(env, "GameEngineAdapter.onFullAdClosedNative", "i", eventType); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onFullAdImpressionNative(JNIEnv *env, jclass c, jstring unitId)
{ report(env, "GameEngineAdapter.onFullAdImpressionNative", "s", unitId); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onFullAdLoadFailedNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onFullAdLoadFailedNative", ""); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onFullAdLoadedNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onFullAdLoadedNative", ""); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onGDPRShowedNative(JNIEnv *env, jclass c, jboolean success, jint returnCode)
{ report(env, "GameEngineAdapter.onGDPRShowedNative", "zi", success, returnCode); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onGetEventStatusNative(JNIEnv *env, jclass c, jboolean success, jint status, jbyteArray data)
{ report(env, "GameEngineAdapter.onGetEventStatusNative", "zib", success, status, data); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onGetRankDataNative(JNIEnv *env, jclass c, jboolean success, jint code, jbyteArray data)
{ report(env, "GameEngineAdapter.onGetRankDataNative", "zib", success, code, data); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onGetUserDataNative(JNIEnv *env, jclass c, jboolean success, jint code)
{ report(env, "GameEngineAdapter.onGetUserDataNative", "zi", success, code); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onHandleConsumePurchaseFailedNative(JNIEnv *env, jclass c, jstring productId, jint errorCode)
{ report(env, "GameEngineAdapter.onHandleConsumePurchaseFailedNative", "si", productId, errorCode); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onHandleConsumePurchaseSuccessNative(JNIEnv *env, jclass c, jstring productId)
{ report(env, "GameEngineAdapter.onHandleConsumePurchaseSuccessNative", "s", productId); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onHandlePurchaseFailedNative(JNIEnv *env, jclass c, jstring productId, jint errorCode)
{ report(env, "GameEngineAdapter.onHandlePurchaseFailedNative", "si", productId, errorCode); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onHandlePurchaseSuccessNative(JNIEnv *env, jclass c, jstring productId)
{ report(env, "GameEngineAdapter.onHandlePurchaseSuccessNative", "s", productId); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onHandleRestoreFailedNative(JNIEnv *env, jclass c, jstring productId, jint errorCode)
{ report(env, "GameEngineAdapter.onHandleRestoreFailedNative", "si", productId, errorCode); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onHandleRestoreSuccessNative(JNIEnv *env, jclass c, jstring productId)
{ report(env, "GameEngineAdapter.onHandleRestoreSuccessNative", "s", productId); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onLoginedNative(JNIEnv *env, jclass c, jstring platformName, jint responseCode, jint platformStatus)
{ report(env, "GameEngineAdapter.onLoginedNative", "sii", platformName, responseCode, platformStatus); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onOpenAdClickedNative(JNIEnv *env, jclass c, jstring unitId)
{ report(env, "GameEngineAdapter.onOpenAdClickedNative", "s", unitId); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onOpenAdClosedNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onOpenAdClosedNative", ""); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onOpenAdImpressionNative(JNIEnv *env, jclass c, jstring unitId)
{ report(env, "GameEngineAdapter.onOpenAdImpressionNative", "s", unitId); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onOpenAdLoadFailedNative(JNIEnv *env, jclass c, jint errorCode)
{ report(env, "GameEngineAdapter.onOpenAdLoadFailedNative", "i", errorCode); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onOpenAdLoadedNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onOpenAdLoadedNative", ""); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onPaidEventNative(JNIEnv *env, jclass c, jdouble valueMicros, jstring currencyCode, jstring unitId, jstring adapterClassName)
{ report(env, "GameEngineAdapter.onPaidEventNative", "dsss", valueMicros, currencyCode, unitId, adapterClassName); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onPostUserDataNative(JNIEnv *env, jclass c, jboolean success, jint code)
{ report(env, "GameEngineAdapter.onPostUserDataNative", "zi", success, code); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onQueryProductDetailsFailedNative(JNIEnv *env, jclass c, jint errorCode)
{ report(env, "GameEngineAdapter.onQueryProductDetailsFailedNative", "i", errorCode); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onQueryProductDetailsSuccessNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onQueryProductDetailsSuccessNative", ""); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onRemoteConfigLoadedNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onRemoteConfigLoadedNative", ""); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onRewardAdCanceledNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onRewardAdCanceledNative", ""); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onRewardAdClickedNative(JNIEnv *env, jclass c, jstring unitId)
{ report(env, "GameEngineAdapter.onRewardAdClickedNative", "s", unitId); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onRewardAdImpressionNative(JNIEnv *env, jclass c, jstring unitId)
{ report(env, "GameEngineAdapter.onRewardAdImpressionNative", "s", unitId); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onRewardAdLoadFailedNative(JNIEnv *env, jclass c, jint errorCode)
{ report(env, "GameEngineAdapter.onRewardAdLoadFailedNative", "i", errorCode); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onRewardAdLoadedNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onRewardAdLoadedNative", ""); }
JNIEXPORT void JNICALL Java_com_calrodex_gamesdk_BaseSdk_GameEngineAdapter_onRewardAdViewedNative(JNIEnv *env, jclass c)
{ report(env, "GameEngineAdapter.onRewardAdViewedNative", ""); }
