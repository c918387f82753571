// Stand-in for Google Mobile Ads: the reward a rewarded ad hands the player.
package k3;

public class EarnedReward {
}
