// Stand-in for Google Mobile Ads: a rewarded ad; a load always fills at once.
package k3;

import android.app.Activity;
import android.content.Context;

import u2.AdRequest;
import u2.FullScreenAd;
import u2.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        callback.onAdLoaded(new RewardedAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(listener);
    }
}
