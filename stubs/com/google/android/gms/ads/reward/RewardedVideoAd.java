/* Stand-in for the ads SDK's RewardedVideoAd, which is not served: every load fills, on the main looper,
   and showing a loaded ad rewards the listener and then closes. Nothing is drawn. */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {

    private final Handler mainHandler;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        mainHandler.post(() -> loaded = true);
    }

    /** Whether an ad is loaded. */
    public boolean D() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void H() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewarded(new RewardItem());
        listener.H0();
    }

    /** Resume. */
    public void F(Context context) {
    }

    /** Pause. */
    public void J(Context context) {
    }

    /** Destroy: pending loads and the listener are dropped. */
    public void G(Context context) {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
