/* Stand-in for the ads SDK's RewardedVideoAdListener, which is not served: the callbacks the app overrides. */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    /** The ad has closed. */
    void H0();

    void I0();

    void J0();

    void Q0();

    /** The viewer has earned the reward. */
    void onRewarded(RewardItem rewardItem);

    void O();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void Q();
}
