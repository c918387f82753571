// Stand-in for Google Mobile Ads: an interstitial type the code declares a field of but never uses.
package l3;

public class AdmobInterstitialAd {
}
