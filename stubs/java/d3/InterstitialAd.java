// Stand-in for Google Mobile Ads: an interstitial; a load always fills at once.
package d3;

import android.app.Activity;
import android.content.Context;

import u2.AdRequest;
import u2.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        present(null);
    }
}
