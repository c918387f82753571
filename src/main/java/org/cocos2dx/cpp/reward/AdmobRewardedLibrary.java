/*
 * Wraps one AdMob rewarded video ad object behind IRewardedVideo. init must run before the other
 * methods: it stores the activity and unit id, skips ad setup on devices that
 * Tools.isExcludeDevice reports, and otherwise fetches the rewarded video instance and attaches
 * mAdmobListener. requestAds and showReardedAd hand their work to the UI thread, while adsClicked
 * and fullAdLoaded post to the reward listener on the GL thread. The loading and loaded flags
 * decide whether a new request is queued.
 */
package org.cocos2dx.cpp.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobRewardedLibrary implements IRewardedVideo {
    static public String Tag = "reward_ads_admob";
    static public String Tag2 = "reward_ads_admob2";
    private Cocos2dxActivity mActivity;
    private boolean mIsAdmobSupport = true;
    private String mAdmobUnitId;
    RewardedListener mRewardListener = null;
    RewardedVideoAd mAdmobVideoAd = null;
    /**
     * requestAds queues nothing while either of these two flags is true.
     */
    boolean mIsRewardedVideoLoading = false;
    boolean mIsRewardedVideoLoaded = false;
    boolean mIsRewardedVideoWatched = false;
    boolean mIsRewardedVideoWatching = false;
    boolean mIsSecondAdmob = false;


    @Override
    public boolean isRewardedAdLoaded() {
        return mIsRewardedVideoLoaded;
    }

    @Override
    public void requestAds() {
        if (!mIsAdmobSupport) {
            return;
        }
        // Work is queued only when neither flag is set; the UI-thread task runs later, not within
        // this call.
        if (!mIsRewardedVideoLoaded && !mIsRewardedVideoLoading) {
            mActivity.runOnUiThread(new b_2(this));
        }
    }

    public void init(Cocos2dxActivity activity, String admobUnitId) {
        mActivity = activity;
        this.mAdmobUnitId = admobUnitId;
        // On an excluded device no ad object is created, so mAdmobVideoAd stays null and the
        // pause, resume and destroy hooks do nothing.
        mIsAdmobSupport = !Tools.isExcludeDevice();

        if (mIsAdmobSupport) {
            mAdmobVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
            mAdmobVideoAd.setRewardedVideoAdListener(mAdmobListener);
        }
    }

    /**
     * Field initializers run at construction, before init is called, so this listener is already
     * non-null when init attaches it.
     */
    private RewardedVideoAdListener mAdmobListener = new e(this);

    @Override
    public void setRewardedListener(RewardedListener listener) {
        mRewardListener = listener;
    }

    @Override
    public void onActivityPause() {
        if (mAdmobVideoAd != null) {
            mAdmobVideoAd.pause(mActivity);
        }
    }

    @Override
    public void onActivityResume() {
        if (mAdmobVideoAd != null) {
            mAdmobVideoAd.resume(mActivity);
        }
    }

    @Override
    public void onActivityDestroy() {
        if (mAdmobVideoAd != null)
            mAdmobVideoAd.destroy(mActivity);
    }

    @Override
    public void showReardedAd() {
        if (!mIsAdmobSupport) {
            return;
        }
        mActivity.runOnUiThread(new a_2(this));
    }

    public void setIsSecondAdmob(boolean isSecondAdmob) {
        this.mIsSecondAdmob = isSecondAdmob;
    }

    public void loadAdmobRewardedAd() {
        // Returns without loading if a load is marked in progress, if init created no ad object,
        // or if the SDK already holds a loaded ad.
        if (mIsRewardedVideoLoading == false && mAdmobVideoAd != null &&
                mAdmobVideoAd.isLoaded() == false) {
            try {
                // The flag is set before loadAd, so a call arriving while the request is pending
                // returns at the check above.
                mIsRewardedVideoLoading = true;
                mAdmobVideoAd.loadAd(mAdmobUnitId,
                        new AdRequest.Builder()
                                .build());
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    public void adsClicked(String s) {
        if (mRewardListener != null) {
            // The listener is reached through a task posted to the GL thread rather than being
            // called directly here.
            mActivity.runOnGLThread(new c_2(this, s));
        }
    }

    public void fullAdLoaded() {
        if (mRewardListener != null) {
            mActivity.runOnGLThread(new d_2(this));
        }

    }
}
