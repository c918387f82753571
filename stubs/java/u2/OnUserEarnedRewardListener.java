// Stand-in for Google Mobile Ads: told when the player has earned a rewarded ad's reward.
package u2;

import k3.EarnedReward;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(EarnedReward reward);
}
