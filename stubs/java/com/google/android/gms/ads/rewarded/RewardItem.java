// Stand-in for Google Mobile Ads: the reward a rewarded ad hands the player.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
