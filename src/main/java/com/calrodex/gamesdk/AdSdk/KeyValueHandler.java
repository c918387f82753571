package com.calrodex.gamesdk.AdSdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.calrodex.gamesdk.BaseSdk.BaseSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The KeyValueHandler class provides functionalities to handle key-value pairs for ads.
 * It also serves as a container for methods that retrieve ad unit IDs.
 *
 */
public class KeyValueHandler {

  private static final String TAG = "AdSDK-AdMob-KvHandler";

  /**
   * Storage keys for the last ad revenue per ad type; setTotalAdRev and getTotalAdRev must use the
   * same key for each type.
   */
  private static final String LAST_AD_REV_BANNER = "last_ad_rev_banner";
  private static final String LAST_AD_REV_OPEN = "last_ad_rev_open";
  private static final String LAST_AD_REV_REWARDED = "last_ad_rev_rewarded";
  private static final String LAST_AD_REV_INTERSTITIAL = "last_ad_rev_interstitial";
  private String mKVFullAdId = "";
  private String mKVBannerAdId = "";
  private String mKVRewardedAdId = "";
  private String mKVOpenAdId = "";

  private JSONObject mLocalJsonObject;
  private Activity mActivity = null;
  private boolean isInitialized = false;

  private String mBannerMediationGroup = "";
  private String mRewardedMediationGroup = "";
  private String mInterstitialMediationGroup = "";
  private String mOpenMediationGroup = "";


  private KeyValueHandler() {
  }

  /** Static holder for singleton pattern */
  private static final class InstanceHolder {

    static final KeyValueHandler INSTANCE = new KeyValueHandler();
  }

  public static KeyValueHandler getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Checks if a given double value is within a specified range.
   *
   * @param value The double value to check.
   * @param range The JSONArray representing the range, where the first element is the start
   *     (inclusive) and the second is the end (exclusive).
   * @return true if the value is within the range (startInclusive <= value < endExclusive),
   *     otherwise false.
   */
  private boolean isValueInRange(double value, JSONArray range) {
    // A missing or short range never matches, so its group is skipped.
    if (range == null || range.length() < 2) {
      return false;
    }

    // optDouble gives NaN for a missing or non-numeric bound, and every comparison with NaN is
    // false, so such a range never matches.
    double startInclusive = range.optDouble(0);
    double endExclusive = range.optDouble(1);

    // Half-open interval: for [0, 1.5], the value 0 matches and 1.5 does not, so adjacent ranges
    // can share a boundary.
    return value >= startInclusive && value < endExclusive;
  }

  /**
   * Predicates ad value based on JSON configuration
   *
   * @param totalAdRev The total ad revenue.
   * @param adType The type of ad (e.g., "rewarded").
   */
  private Bundle predicateAdValue(double totalAdRev, String adType) {
    // The config is read only by initializeLocalPreferences; until it succeeds, no key-values are
    // produced.
    if (!isInitialized) {
      Log.e(TAG, "Local json file not initialized.");
      return Bundle.EMPTY;
    }

    try {
      JSONObject adObject = mLocalJsonObject.optJSONObject(adType);

      if (adObject == null) {
        Log.e(TAG, "Ad type " + adType + " not found in JSON.");
        return Bundle.EMPTY;
      }

      Bundle bundle = new Bundle();
      // Low groups are tried before high ones. If neither list matches, "userGroupHigh" is still
      // set to an empty string, so the bundle is not empty.
      String userGroup = searchInUserGroup(totalAdRev, adObject, "userGroupLow");
      if (userGroup.isEmpty()) {
        userGroup = searchInUserGroup(totalAdRev, adObject, "userGroupHigh");
        bundle.putString("userGroupHigh", userGroup);
      } else {
        bundle.putString("userGroupLow", userGroup);
      }
      // The mediation group is cached per type. An unknown type, or a thrown JSONException, leaves
      // the cached value unchanged.
      switch (adType) {
        case "rewarded":
          mRewardedMediationGroup = userGroup;
          break;
        case "interstitial":
          mInterstitialMediationGroup = userGroup;
          break;
        case "open":
          mOpenMediationGroup = userGroup;
          break;
        case "banner":
          mBannerMediationGroup = userGroup;
          break;
      }

      return bundle;
    } catch (JSONException e) {

      Log.e(TAG, "Error in predicateAdValue", e);
      return Bundle.EMPTY;
    }
  }

  private String searchInUserGroup(double totalAdRev, JSONObject adObject, String range)
      throws JSONException {

    // getJSONArray throws if the list is missing, which aborts the whole lookup, high list
    // included.
    JSONArray groups = adObject.getJSONArray(range);

    for (int i = 0; i < groups.length(); i++) {
      JSONObject groupObj = groups.optJSONObject(i);
      if (groupObj != null && isValueInRange(totalAdRev, groupObj.optJSONArray("range"))) {
        // The first matching group wins. A match without "value" yields "", which the caller
        // treats as no match.
        return groupObj.optString("value"); // The KV value
      }
    }
    return "";
  }

  /**
   * Returns the ad unit ID for banners.
   *
   * @return The banner ad unit ID from KV.
   */
  protected String getKVBannerAdId() {
    return this.mKVBannerAdId;
  }

  /**
   * Returns the ad unit ID for full screen ads.
   *
   * @return The full screen ad unit ID from KV.
   */
  protected String getKVFullAdId() {
    return this.mKVFullAdId;
  }

  /**
   * Returns the ad unit ID for app open ad.
   *
   * @return The App open ad unit ID from KV.
   */
  protected String getKVOpenAdId() {
    return this.mKVOpenAdId;
  }

  /**
   * Returns the ad unit ID for rewarded video ads.
   *
   * @return The rewarded video ad unit ID from KV.
   */
  protected String getKVRewardedAdId() {
    return this.mKVRewardedAdId;
  }

  /**
   * Retrieves an initialized Bundled containing key-value pairs for ad targeting.
   *
   * @return A key-value pairs for ad targeting
   */
  protected Bundle getKeyValueBundle(String adType) {
    Bundle extras = new Bundle();
    double totalAdRev = getTotalAdRev(adType);
    Bundle abTestBundle = predicateAdValue(totalAdRev, adType);
    // Bundle.EMPTY is returned on every failure, so the extras are then sent with no custom
    // key-values.
    if (!abTestBundle.isEmpty()) {
      extras.putBundle("admob_custom_keyvals", abTestBundle);
    }
    Log.d(TAG, "getKeyValueBundle: The Extra Bundle is " + extras);
    return extras;
  }

  /**
   * Returns the group from the last getKeyValueBundle call for this type, or "" if none has been
   * computed.
   */
  protected String getMediationGroupName(String adType) {
    switch (adType) {
      case "banner":
        return mBannerMediationGroup;

      case "rewarded":
        return mRewardedMediationGroup;

      case "interstitial":
        return mInterstitialMediationGroup;

      case "open":
        return mOpenMediationGroup;
    }
    return "";
  }

  /**
   * Returns the stored ad revenue for the given ad type.
   *
   * @return The total ad revenue.
   */
  protected double getTotalAdRev(String type) {
    switch (type) {
      case "banner":
        // Defaults to 0.0 until setTotalAdRev stores a value for the type.
        return BaseSdk.getDoubleForKey(LAST_AD_REV_BANNER, 0.0);
      case "open":
        return BaseSdk.getDoubleForKey(LAST_AD_REV_OPEN, 0.0);
      case "rewarded":
        return BaseSdk.getDoubleForKey(LAST_AD_REV_REWARDED, 0.0);
      case "interstitial":
        return BaseSdk.getDoubleForKey(LAST_AD_REV_INTERSTITIAL, 0.0);
    }
    Log.e(TAG, "getTotalAdRev: Unknown ad type: " + type);
    return 0.0;
  }

  /**
   * Initializes the {@link KeyValueHandler}.
   *
   * @param activity The current application/activity context.
   */
  protected void initKeyValueHandler(Activity activity) {
    mActivity = activity;
    initializeLocalPreferences();
  }

  /**
   * Initialize the KV value here, reading from local assets folder.
   */
  protected void initializeLocalPreferences() {
    // initKeyValueHandler must set the activity first.
    if (mActivity == null) {
      Log.e(TAG, "Activity is null, cannot initialize local preferences.");
      return;
    }
    AssetManager assetManager = mActivity.getAssets();
    String filePath = "json/kv_test_config.json";
    try (InputStream is = assetManager.open(filePath)) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int bytesRead;
      while ((bytesRead = is.read(buffer)) != -1) {
        baos.write(buffer, 0, bytesRead);
      }
      // Decoding only after all bytes are read keeps multi-byte UTF-8 characters from being split
      // at 1024-byte buffer boundaries.
      String jsonString = new String(baos.toByteArray(), StandardCharsets.UTF_8);
      mLocalJsonObject = new JSONObject(jsonString);
      // Set only after a successful parse. A failed reload keeps any earlier config and flag.
      isInitialized = true;
      Log.d(TAG, "Local json file loaded.");
    } catch (IOException | JSONException e) {

      Log.e(TAG, "Error parsing local preferences JSON", e);
    }
  }

  protected boolean canStartKVTest(){
    return true;
  }

  /**
   * Sets the total ad revenue for a specific ad type.
   *
   * @param type The type of ad (e.g., "banner", "open", "rewarded", "interstitial").
   * @param totalAdRev The total ad revenue value to set.
   */
  protected void setTotalAdRev(String type, double totalAdRev) {
    switch (type) {
      case "banner":
        BaseSdk.setDoubleForKey(LAST_AD_REV_BANNER, totalAdRev);
        break;
      case "open":
        BaseSdk.setDoubleForKey(LAST_AD_REV_OPEN, totalAdRev);
        break;
      case "rewarded":
        BaseSdk.setDoubleForKey(LAST_AD_REV_REWARDED, totalAdRev);
        break;
      case "interstitial":
        BaseSdk.setDoubleForKey(LAST_AD_REV_INTERSTITIAL, totalAdRev);
        break;
      default:
        // Nothing is stored for an unknown type.
        Log.e(TAG, "setTotalAdRev: Unknown ad type: " + type);
    }
  }
}
