/*
 * Provides the abstract base for ad providers: it holds shared per-format state flags and the
 * activity and layout the ads attach to. Subclasses implement loading, showing and lifecycle for
 * each format. The base supplies the forbid switches, logged getters, and helpers that deliver
 * listener callbacks on the Cocos2d-x GL thread. initWithActivity has to run first, because the
 * helpers call mActivity.runOnGLThread.
 */
package org.cocos2dx.cpp.ads;

import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class BaseAdsDelegate {
    /**
     * Both references are null until initWithActivity assigns them.
     */
    protected Cocos2dxActivity mActivity = null;
    protected FrameLayout mContent = null;
    protected boolean mBannerLoaded = false;
    protected boolean mBannerVisible = false;
    protected boolean mFullLoaded = false;
    protected boolean mRewardLoaded = false;
    protected boolean mRewardShow = false;
    protected boolean mRewardGetState = false;
    protected boolean mFullRewardLoaded = false;
    protected boolean mFullRewardShow = false;
    protected boolean mFullRewardGetState = false;
    protected boolean mBannerAdsForbidState = false;
    protected boolean mFullAdsForbidState = false;
    protected boolean mRewardAdsForbidState = false;
    protected boolean mFullAdsShowState = false;
    protected boolean mVideoAdsShowState = false;
    /**
     * Defaults to true and is changed only through setCanRequest.
     */
    protected boolean _bCanRequest = true;
    /**
     * Returned by getAdsLoadErrorCode; the base never writes it, so it stays 0 unless a subclass
     * sets it.
     */
    protected int mRewardAdsLoadErrorCode = 0;
    /**
     * While this is null, every callback helper below does nothing.
     */
    private AdsListner mAdsListner = null;
    private String TAG = "BaseAdsDelegate";
    /**
     * Hook run at the end of initWithActivity, after mActivity and mContent are set; the default
     * is empty.
     */
    protected void initDelegate() {}
    public abstract void showFullAds();
    public abstract void loadFullAds();
    public abstract void loadRewardAds();
    public abstract void showRewardAds();
    public abstract void loadBannerAds();
    public abstract void setBannerVisible(boolean visible);
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onDestroy();
    public abstract void getRewardAdsState();

    public void setCanRequest(boolean b) {
        _bCanRequest = b;
    }

    /**
     * The forbid flags are only ever set to true here; nothing in this class clears them.
     */
    public void forbidRewardAds() {
        Log.d(TAG, "forbidRewardAds");
        mRewardAdsForbidState = true;
    }
    public void forbidFullAds() {
        Log.d(TAG, "forbidFullAds");
        mFullAdsForbidState = true;
    }
    public void forbidBannerAds() {
        Log.d(TAG, "forbidBannerAds");
        mBannerAdsForbidState = true;
    }
    public final boolean getFullAdsShowState() {
        Log.d(TAG, "getFullAdsShowState:"+String.valueOf(mFullAdsShowState));
        return mFullAdsShowState;
    }
    public final boolean getVideoAdsShowState() {
        Log.d(TAG, "getVideoAdsShowState:"+String.valueOf(mVideoAdsShowState));
        return mVideoAdsShowState;
    }
    public final void setAdsListener(AdsListner listner) {
        Log.d(TAG, "setAdsListener");
        mAdsListner = listner;
    }

    public final boolean isRewardLoaded() {
        Log.d(TAG, "isRewardLoaded:"+String.valueOf(mRewardLoaded));
        return mRewardLoaded;
    }

    public final boolean isBannerAdsLoaded() {
        Log.d(TAG, "isBannerAdsLoaded:"+String.valueOf(mBannerLoaded));
        return mBannerLoaded;
    }
    public final boolean isFullLoaded() {
        Log.d(TAG, "isFullLoaded:"+String.valueOf(mFullLoaded));
        return mFullLoaded;
    }

    /**
     * Assigns the fields before initDelegate so that subclass setup can use the activity and the
     * container.
     */
    public final void initWithActivity(Cocos2dxActivity activity, FrameLayout framelayout) {
        Log.d(TAG, "initWithActivity");
        mActivity = activity;
        mContent = framelayout;
        initDelegate();
    }



    public int getAdsLoadErrorCode() {
        return mRewardAdsLoadErrorCode;
    }


    /**
     * The listener is checked on the calling thread, and the callback then runs on the GL thread
     * so that game code receives it on the engine's thread.
     */
    protected final void rewardAdsLoaded() {
        if(mAdsListner != null) {
            mActivity.runOnGLThread(new Runnable() {
                public void run() {
                    mAdsListner.onRewardAdsLoaded();
                }
            });
        }
    }

    protected final void fullAdsClosed() {
        if(mAdsListner != null) {
            mActivity.runOnGLThread(new Runnable() {
                public void run() {
                    // The flag is cleared only inside this posted task, so it stays true when no
                    // listener is set.
                    mFullLoaded = false;
                    mAdsListner.onFullAdsClose();
                }
            });
        }
    }

    protected final void rewardAdsFinish() {
        if(mAdsListner != null) {
            mActivity.runOnGLThread(new Runnable() {
                public void run() {
                    mAdsListner.onRewardAdsFinish();
                }
            });
        }
    }

    protected final void rewardAdsCancel() {
        if(mAdsListner != null) {
            mActivity.runOnGLThread(new Runnable() {
                public void run() {
                    mAdsListner.onRewardAdsCancel();
                }
            });
        }
    }

    protected final void adsClicked(final String source) {
        if(mAdsListner != null) {
            mActivity.runOnGLThread(new Runnable() {
                public void run() {
                    mAdsListner.onAdsClicked(source);
                }
            });
        }
    }

    /**
     * Returns the pixel height of a 50 dp banner: at density 2.75 that is 50 * 2.75 + 0.5 = 138
     * after truncation. sceneDpiHeight is only logged.
     */
    protected int getBannerViewHeight() {

        DisplayMetrics dm = mActivity.getApplicationContext().getResources().getDisplayMetrics();

        // The cast truncates before widening to float: 2340 px at density 2.75 gives 850.9, stored
        // as 850.0.
        float sceneDpiHeight = (int) (dm.heightPixels / dm.density);
        Log.d("getBannerViewHeight", "sceneDpiHeight >> " + String.valueOf(sceneDpiHeight));
        Log.d("getBannerViewHeight", "dm >> " + dm);
        // 将单位为dp的高度转换成px为单位高度：height(dp)*density(density是相对于160dpi的倍数)
        float scale = dm.density;
        final int INSTALLED_APP_AD_HEIGHT = 50;
        int heightPixel = (int) (INSTALLED_APP_AD_HEIGHT * scale + 0.5f);
        return heightPixel;
    }

    /**
     * state is declared final so that the posted Runnable can capture it.
     */
    protected final void updateRewardAdsState(final boolean state) {
        if(mAdsListner != null) {
            mActivity.runOnGLThread(new Runnable() {
                public void run() {
                    Log.d(TAG, "updateRewardAdsState: "+ String.valueOf(state));
                    mAdsListner.onUpdateRewardAdsState(state);
                }
            });
        }
    }
}
