/* Stand-in for the ads SDK's RewardItem, which is not served: the reward a shown ad gives. */
package com.google.android.gms.ads.reward;

public final class RewardItem {
}
